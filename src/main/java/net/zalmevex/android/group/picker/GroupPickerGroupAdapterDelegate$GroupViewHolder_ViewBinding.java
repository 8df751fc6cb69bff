/*
 * Connects a group row's view holder to the views of its inflated layout and later releases them.
 * The constructor looks up seven views by id in source. It casts six of them to the declared type
 * of the matching holder field, passing the field name along as a description for the lookup. The
 * divider is stored as a plain View with no cast. unbind reverses this once, clearing the holder's
 * fields so it no longer refers to the layout's views.
 */
package net.zalmevex.android.group.picker;

import binding.ViewFinder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import net.zalmevex.android.R;
import net.zalmevex.android.ui.widget.imageview.ZalmevexAvatarView;

public class GroupPickerGroupAdapterDelegate$GroupViewHolder_ViewBinding implements Unbinder {
  /**
   * Kept until unbind so the holder's fields can be cleared then; null afterwards.
   */
  public GroupPickerGroupAdapterDelegate.GroupViewHolder target;

  public GroupPickerGroupAdapterDelegate$GroupViewHolder_ViewBinding(
      GroupPickerGroupAdapterDelegate.GroupViewHolder target, View source) {
    this.target = target;

    target.txtGroupName = ViewFinder.castView(ViewFinder.findRequiredView(source, R.id.group_item_name, "field 'txtGroupName'"), R.id.group_item_name, "field 'txtGroupName'", TextView.class);
    target.txtLatestEventMember = ViewFinder.castView(ViewFinder.findRequiredView(source, R.id.group_item_latest_member, "field 'txtLatestEventMember'"), R.id.group_item_latest_member, "field 'txtLatestEventMember'", TextView.class);
    target.premiumImageView = ViewFinder.castView(ViewFinder.findRequiredView(source, R.id.group_premium_image_view, "field 'premiumImageView'"), R.id.group_premium_image_view, "field 'premiumImageView'", ImageView.class);
    target.txtLatestEventAction = ViewFinder.castView(ViewFinder.findRequiredView(source, R.id.group_item_latest_member_action, "field 'txtLatestEventAction'"), R.id.group_item_latest_member_action, "field 'txtLatestEventAction'", TextView.class);
    target.txtLatestEventTime = ViewFinder.castView(ViewFinder.findRequiredView(source, R.id.group_item_latest_event_time, "field 'txtLatestEventTime'"), R.id.group_item_latest_event_time, "field 'txtLatestEventTime'", TextView.class);
    target.zalmevexAvatarView = ViewFinder.castView(ViewFinder.findRequiredView(source, R.id.group_item_image, "field 'zalmevexAvatarView'"), R.id.group_item_image, "field 'zalmevexAvatarView'", ZalmevexAvatarView.class);
    target.dividerView = ViewFinder.findRequiredView(source, R.id.group_picker_divider, "field 'dividerView'");
  }

  @Override
  public final void unbind() {
    GroupPickerGroupAdapterDelegate.GroupViewHolder target = this.target;
    // Clearing target before the fields are nulled makes unbind single-use: a second call finds
    // target null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtGroupName = null;
    target.txtLatestEventMember = null;
    target.premiumImageView = null;
    target.txtLatestEventAction = null;
    target.txtLatestEventTime = null;
    target.zalmevexAvatarView = null;
    target.dividerView = null;
  }
}
