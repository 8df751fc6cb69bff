/*
 * Wires the invitation row's views into the holder's fields and clears them again. The constructor
 * looks up each of the seven views by id in the inflated row and assigns it straight to the
 * holder's package-visible field, and unbind nulls those same fields and may run only once.
 */
package net.zalmevex.android.group.picker;

import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.zalmevex.android.R;
import net.zalmevex.android.ui.widget.imageview.RoundImageView;

public class GroupPickerInvitationAdapterDelegate$InvitationViewHolder_ViewBinding implements Unbinder {
  private GroupPickerInvitationAdapterDelegate.InvitationViewHolder target;

  public GroupPickerInvitationAdapterDelegate$InvitationViewHolder_ViewBinding(GroupPickerInvitationAdapterDelegate.InvitationViewHolder target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the row layout or the view has another type;
    // the quoted field text only labels that error.
    target.txtGroupName = Utils.findRequiredViewAsType(source, R.id.invitation_item_name, "field 'txtGroupName'", TextView.class);
    target.txtMembercount = Utils.findRequiredViewAsType(source, R.id.invitation_item_member_count, "field 'txtMembercount'", TextView.class);
    target.txtLatestMember = Utils.findRequiredViewAsType(source, R.id.invitation_item_latest_member, "field 'txtLatestMember'", TextView.class);
    target.imgvGroupImage = Utils.findRequiredViewAsType(source, R.id.invitation_item_image, "field 'imgvGroupImage'", RoundImageView.class);
    target.btnAccept = Utils.findRequiredViewAsType(source, R.id.invitation_item_btn_accept, "field 'btnAccept'", Button.class);
    target.btnDismiss = Utils.findRequiredViewAsType(source, R.id.invitation_item_btn_dismiss, "field 'btnDismiss'", Button.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.invitation_item_progress, "field 'progressBar'", ProgressBar.class);
  }

  @Override
  public final void unbind() {
    GroupPickerInvitationAdapterDelegate.InvitationViewHolder target = this.target;
    // A second unbind finds target already null and fails fast instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtGroupName = null;
    target.txtMembercount = null;
    target.txtLatestMember = null;
    target.imgvGroupImage = null;
    target.btnAccept = null;
    target.btnDismiss = null;
    target.progressBar = null;
  }
}
