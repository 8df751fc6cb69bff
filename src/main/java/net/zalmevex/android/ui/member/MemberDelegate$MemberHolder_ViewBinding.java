/*
 * Binds the member holder's overlay to the view with id single_member_parent, found in the given
 * view without a cast, and clears it on unbind.
 */
package net.zalmevex.android.ui.member;

import binding.ViewFinder;

import android.view.View;

import butterknife.Unbinder;

import net.zalmevex.android.R;

public class MemberDelegate$MemberHolder_ViewBinding implements Unbinder {
    public MemberDelegate.MemberHolder target;

    public MemberDelegate$MemberHolder_ViewBinding(MemberDelegate.MemberHolder target, View source) {
        this.target = target;

        target.overlay = ViewFinder.findRequiredView(source, R.id.single_member_parent, "field 'overlay'");
    }

    @Override
    public final void unbind() {
        MemberDelegate.MemberHolder target = this.target;
        // unbind can be called once; a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.overlay = null;
    }
}
