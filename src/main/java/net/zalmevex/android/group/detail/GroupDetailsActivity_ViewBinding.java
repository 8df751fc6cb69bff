/*
 * Wires the group details screen's views into the activity's fields and clears them again on
 * request. The constructor looks up each of six views by id in the source view and assigns it,
 * cast to the field's type, to the activity. unbind later sets those same fields back to null. The
 * constructor must run before the activity reads the fields, and unbind may run only once per
 * instance.
 */
package net.zalmevex.android.group.detail;

import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

import binding.ViewFinder;
import net.zalmevex.android.R;
import net.zalmevex.android.ui.widget.GroupDetailsHeaderView;

public class GroupDetailsActivity_ViewBinding implements Unbinder {
    /**
     * The bound activity. unbind sets it to null so that a second unbind can be detected.
     */
    public GroupDetailsActivity target;

    public GroupDetailsActivity_ViewBinding(GroupDetailsActivity target, View source) {
        this.target = target;

        // Each lookup passes the id twice, once to find the view and once to cast it, along with a
        // label for that field alone.
        target.toolbar = ViewFinder.castView(ViewFinder.findRequiredView(source, R.id.toolbar, "field 'toolbar'"), R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.collapsingToolbarLayout = ViewFinder.castView(ViewFinder.findRequiredView(source, R.id.collapsing_toolbar, "field 'collapsingToolbarLayout'"), R.id.collapsing_toolbar, "field 'collapsingToolbarLayout'", CollapsingToolbarLayout.class);
        target.appBarLayout = ViewFinder.castView(ViewFinder.findRequiredView(source, R.id.group_details_appbar, "field 'appBarLayout'"), R.id.group_details_appbar, "field 'appBarLayout'", AppBarLayout.class);
        target.toolbarHeader = ViewFinder.castView(ViewFinder.findRequiredView(source, R.id.toolbar_header, "field 'toolbarHeader'"), R.id.toolbar_header, "field 'toolbarHeader'", GroupDetailsHeaderView.class);
        // Both toolbarHeader and expandingHeader are GroupDetailsHeaderView, but they come from
        // different ids, so they are two separate views.
        target.expandingHeader = ViewFinder.castView(ViewFinder.findRequiredView(source, R.id.group_detail_header_container, "field 'expandingHeader'"), R.id.group_detail_header_container, "field 'expandingHeader'", GroupDetailsHeaderView.class);
        target.avatar = ViewFinder.castView(ViewFinder.findRequiredView(source, R.id.group_detail_backdrop, "field 'avatar'"), R.id.group_detail_backdrop, "field 'avatar'", ImageView.class);
    }

    /**
     * Copies target to a local and clears the field first, so a second call sees null and throws
     * IllegalStateException instead of clearing again.
     */
    @Override
    public final void unbind() {
        GroupDetailsActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;

            target.toolbar = null;
            target.collapsingToolbarLayout = null;
            target.appBarLayout = null;
            target.toolbarHeader = null;
            target.expandingHeader = null;
            target.avatar = null;
        }
    }
}
