/*
 * Binds and unbinds a MemberLayout's eight annotated view fields: bind looks up each required view
 * by id in the source, casts it to the field's type and stores it on the target, and unbind clears
 * the same fields. MemberLayout calls ButterKnife.bind after inflating its layout, which is what
 * makes these ids findable.
 */
package net.zalmevex.ui.member;

import android.view.View;

import butterknife.ButterKnife;

import net.zalmevex.android.R;

// Generated code from Butter Knife. Do not modify!
public class MemberLayout$$ViewBinder<T extends MemberLayout> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails with the quoted field description when an id is absent, so every id
   * here must exist in the layout MemberLayout inflates.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.single_member_image_view, "field 'profileImageView'");
    target.profileImageView = finder.castView(view, R.id.single_member_image_view, "field 'profileImageView'");
    view = finder.findRequiredView(source, R.id.resend_invitation_text_view_button, "field 'resendInvitationTextView'");
    target.resendInvitationTextView = finder.castView(view, R.id.resend_invitation_text_view_button, "field 'resendInvitationTextView'");
    // parentLayout is declared as a plain View, so no cast step is needed.
    view = finder.findRequiredView(source, R.id.single_member_parent, "field 'parentLayout'");
    target.parentLayout = view;
    view = finder.findRequiredView(source, R.id.single_member_name, "field 'userName'");
    target.userName = finder.castView(view, R.id.single_member_name, "field 'userName'");
    view = finder.findRequiredView(source, R.id.single_member_location_state, "field 'locationState'");
    target.locationState = finder.castView(view, R.id.single_member_location_state, "field 'locationState'");
    view = finder.findRequiredView(source, R.id.single_member_location_time, "field 'locationTime'");
    target.locationTime = finder.castView(view, R.id.single_member_location_time, "field 'locationTime'");
    view = finder.findRequiredView(source, R.id.member_tracking_mode_indicator, "field 'memberTrackingModeIndicator'");
    target.memberTrackingModeIndicator = finder.castView(view, R.id.member_tracking_mode_indicator, "field 'memberTrackingModeIndicator'");
    view = finder.findRequiredView(source, R.id.resend_invitation_progress_bar, "field 'resendInvitationProgress'");
    target.resendInvitationProgress = finder.castView(view, R.id.resend_invitation_progress_bar, "field 'resendInvitationProgress'");
  }

  /**
   * Nulls exactly the fields bind set, dropping the target's references to its views.
   */
  @Override public void unbind(T target) {
    target.profileImageView = null;
    target.resendInvitationTextView = null;
    target.parentLayout = null;
    target.userName = null;
    target.locationState = null;
    target.locationTime = null;
    target.memberTrackingModeIndicator = null;
    target.resendInvitationProgress = null;
  }
}
