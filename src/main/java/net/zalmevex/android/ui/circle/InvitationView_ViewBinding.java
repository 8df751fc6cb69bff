/*
 * Fills the invitation view's fields from the inflated layout and clears them again. The
 * constructor looks up the two text fields, the avatar, the name label and the detail container by
 * id, failing with a message naming the field if one is missing or of the wrong type. It also
 * reads errorMsg from resources.
 */
package net.zalmevex.android.ui.circle;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.zalmevex.android.R;
import net.zalmevex.android.ui.widget.imageview.RoundImageView;

public class InvitationView_ViewBinding implements Unbinder {
    private InvitationView target;

    public InvitationView_ViewBinding(InvitationView target, View source) {
        this.target = target;
        target.edtPhone = Utils.findRequiredViewAsType(source, R.id.edt_phone, "field 'edtPhone'", EditText.class);
        target.edtMail = Utils.findRequiredViewAsType(source, R.id.edt_mail, "field 'edtMail'", EditText.class);
        target.image = Utils.findRequiredViewAsType(source, R.id.img, "field 'image'", RoundImageView.class);
        target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
        target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", LinearLayout.class);
        Context context = source.getContext();
        Resources resources = context.getResources();
        // The string is copied into the field once, and unbind leaves it in place while nulling
        // the views.
        target.errorMsg = resources.getString(R.string.invitation_information_error_msg);
    }

    @Override
    public final void unbind() {
        InvitationView target = this.target;
        // A repeat unbind finds target null and throws.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.edtPhone = null;
        target.edtMail = null;
        target.image = null;
        target.name = null;
        target.container = null;
    }
}
