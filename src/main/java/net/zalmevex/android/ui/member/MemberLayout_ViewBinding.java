/*
 * Connects a member row's child views to the public fields of a MemberLayout, and later
 * disconnects them. The constructor finds each required view by id under source, checks its type,
 * and assigns it to the matching field. It also reads one colour from source's context into
 * textColor. unbind clears the view fields and works only once.
 */
package net.zalmevex.android.ui.member;

import butterknife.internal.Utils;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.Unbinder;

import net.zalmevex.android.R;
import net.zalmevex.android.ui.widget.RelativeTimeTextView;
import net.zalmevex.android.ui.widget.imageview.ZalmevexAvatarView;

public class MemberLayout_ViewBinding implements Unbinder {
  public MemberLayout target;

  public MemberLayout_ViewBinding(MemberLayout target, View source) {
    this.target = target;

    // findRequiredView throws if source has no view with this id, and castView throws if the view
    // is not a ZalmevexAvatarView; the quoted field text only appears in those exception messages.
    target.profileImageView = Utils.castView(Utils.findRequiredView(source, R.id.single_member_image_view, "field 'profileImageView'"), R.id.single_member_image_view, "field 'profileImageView'", ZalmevexAvatarView.class);
    // parentLayout is stored as a plain View, so it is looked up but its type is not checked.
    target.parentLayout = Utils.findRequiredView(source, R.id.single_member_parent, "field 'parentLayout'");
    target.userName = Utils.castView(Utils.findRequiredView(source, R.id.single_member_name, "field 'userName'"), R.id.single_member_name, "field 'userName'", TextView.class);
    target.premiumImageView = Utils.castView(Utils.findRequiredView(source, R.id.premium_image_view, "field 'premiumImageView'"), R.id.premium_image_view, "field 'premiumImageView'", ImageView.class);
    target.locationState = Utils.castView(Utils.findRequiredView(source, R.id.single_member_location_state, "field 'locationState'"), R.id.single_member_location_state, "field 'locationState'", TextView.class);
    target.locationStateIcon = Utils.castView(Utils.findRequiredView(source, R.id.single_member_location_state_icon, "field 'locationStateIcon'"), R.id.single_member_location_state_icon, "field 'locationStateIcon'", ImageView.class);
    target.locationTime = Utils.castView(Utils.findRequiredView(source, R.id.single_member_location_time, "field 'locationTime'"), R.id.single_member_location_time, "field 'locationTime'", RelativeTimeTextView.class);

    // The colour is read through the inflated view's own context, so it follows that context's
    // resources and theme.
    Context context = source.getContext();
    target.textColor = ContextCompat.getColor(context, R.color.text_color);
  }

  @Override
  public final void unbind() {
    MemberLayout target = this.target;
    // A second call throws, because target was already set to null by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.profileImageView = null;
    target.parentLayout = null;
    target.userName = null;
    target.premiumImageView = null;
    target.locationState = null;
    target.locationStateIcon = null;
    // textColor is an int, not a view reference, so unbind leaves it as it is.
    target.locationTime = null;
  }
}
