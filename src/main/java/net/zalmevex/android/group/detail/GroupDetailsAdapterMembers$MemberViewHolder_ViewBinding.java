/*
 * Binds the five views of a member row into MemberViewHolder when the holder is built, and nulls
 * them all on unbind. The row root, title, premium badge, avatar and remove icon are each found by
 * id in the item view. The constructor must finish before the member adapter binds data into the
 * holder.
 */
package net.zalmevex.android.group.detail;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import binding.ViewFinder;
import net.zalmevex.android.R;
import net.zalmevex.android.ui.widget.imageview.ZalmevexAvatarView;

public final class GroupDetailsAdapterMembers$MemberViewHolder_ViewBinding implements Unbinder {
    public GroupDetailsAdapterMembers.MemberViewHolder target;

    public GroupDetailsAdapterMembers$MemberViewHolder_ViewBinding(GroupDetailsAdapterMembers.MemberViewHolder target, View source) {
        this.target = target;

        // The row root is kept as a plain View with no cast, since the adapter only sets a click
        // listener on it.
        target.view = ViewFinder.findRequiredView(source, R.id.group_details_adapter_member, "field 'view'");
        target.title = ViewFinder.castView(ViewFinder.findRequiredView(source, R.id.group_details_adapter_member_title, "field 'title'"), R.id.group_details_adapter_member_title, "field 'title'", TextView.class);
        // The badge is cast to ImageView. The adapter toggles its visibility and clickability for
        // each member.
        target.premiumImageView = ViewFinder.castView(ViewFinder.findRequiredView(source, R.id.group_details_adapter_member_premium_image_view, "field 'premiumImageView'"), R.id.group_details_adapter_member_premium_image_view, "field 'premiumImageView'", ImageView.class);
        // The left image must be a ZalmevexAvatarView, because the member adapter calls setIcon on
        // it and loads the avatar into it.
        target.leftImage = ViewFinder.castView(ViewFinder.findRequiredView(source, R.id.group_details_adapter_member_left_image, "field 'leftImage'"), R.id.group_details_adapter_member_left_image, "field 'leftImage'", ZalmevexAvatarView.class);
        // The right image serves as the remove control, which the adapter shows or hides for each
        // row.
        target.rightImage = ViewFinder.castView(ViewFinder.findRequiredView(source, R.id.group_details_adapter_member_right_image, "field 'rightImage'"), R.id.group_details_adapter_member_right_image, "field 'rightImage'", ImageView.class);
    }

    @Override
    public final void unbind() {
        // this.target is cleared before the five fields, so a second unbind throws
        // IllegalStateException.
        GroupDetailsAdapterMembers.MemberViewHolder target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;

            target.view = null;
            target.title = null;
            target.premiumImageView = null;
            target.leftImage = null;
            target.rightImage = null;
        }
    }
}
