/*
 * Connects twelve view fields of a GroupActivity to views found under a given root view, and
 * clears them again through the Unbinder contract. The constructor looks up each view by resource
 * id. Where the field's type is narrower than View, it also casts the view to that type. No
 * listeners are attached, so unbind only has to null the same twelve fields. The binding keeps the
 * activity in target until unbind, and a second unbind call throws instead of running again.
 */
package net.zalmevex.android.activities;

import binding.ViewFinder;

import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;

import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;
import com.vanniktech.emoji.EmojiEditText;

import net.zalmevex.android.R;
import net.zalmevex.android.ui.widget.TabBar;

public class GroupActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields this binding fills. unbind sets it to null, and that null is how a
   * repeated unbind is detected.
   */
  public GroupActivity target;

  public GroupActivity_ViewBinding(GroupActivity target, View source) {
    // Stored before any lookup so that unbind can later reach the activity and clear what was set
    // here.
    this.target = target;

    // indicatorLogging and writeMessageBar stay plain View, so they skip the castView step. The
    // string argument names the field that the id serves.
    target.indicatorLogging = ViewFinder.findRequiredView(source, R.id.main_loggin_indicator, "field 'indicatorLogging'");
    // castView takes the found view, the same id and label, and the expected class, and returns
    // the view as that type for the typed field.
    target.coordinatorLayout = ViewFinder.castView(ViewFinder.findRequiredView(source, R.id.main_coordinator_layout, "field 'coordinatorLayout'"), R.id.main_coordinator_layout, "field 'coordinatorLayout'", CoordinatorLayout.class);
    target.fabAddMember = ViewFinder.castView(ViewFinder.findRequiredView(source, R.id.main_fab_add_member, "field 'fabAddMember'"), R.id.main_fab_add_member, "field 'fabAddMember'", ExtendedFloatingActionButton.class);
    target.addPlaceButton = ViewFinder.castView(ViewFinder.findRequiredView(source, R.id.main_fab_add_place, "field 'addPlaceButton'"), R.id.main_fab_add_place, "field 'addPlaceButton'", ExtendedFloatingActionButton.class);
    target.writeMessageEdittext = ViewFinder.castView(ViewFinder.findRequiredView(source, R.id.chat_bottom_message_edittext, "field 'writeMessageEdittext'"), R.id.chat_bottom_message_edittext, "field 'writeMessageEdittext'", EmojiEditText.class);
    target.viewPager = ViewFinder.castView(ViewFinder.findRequiredView(source, R.id.main_viewpager, "field 'viewPager'"), R.id.main_viewpager, "field 'viewPager'", ViewPager.class);
    target.tabbar = ViewFinder.castView(ViewFinder.findRequiredView(source, R.id.main_tabbar, "field 'tabbar'"), R.id.main_tabbar, "field 'tabbar'", TabBar.class);
    target.toolbar = ViewFinder.castView(ViewFinder.findRequiredView(source, R.id.toolbar, "field 'toolbar'"), R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.writeMessageBar = ViewFinder.findRequiredView(source, R.id.chat_bottom_message_bar, "field 'writeMessageBar'");
    target.writeMessageEmojiButton = ViewFinder.castView(ViewFinder.findRequiredView(source, R.id.chat_bottom_message_bar_emoji, "field 'writeMessageEmojiButton'"), R.id.chat_bottom_message_bar_emoji, "field 'writeMessageEmojiButton'", ImageView.class);
    target.imgSendMsg = ViewFinder.castView(ViewFinder.findRequiredView(source, R.id.chat_bottom_message_bar_send, "field 'imgSendMsg'"), R.id.chat_bottom_message_bar_send, "field 'imgSendMsg'", ImageView.class);
    target.imgCheckin = ViewFinder.castView(ViewFinder.findRequiredView(source, R.id.chat_bottom_message_bar_checkin, "field 'imgCheckin'"), R.id.chat_bottom_message_bar_checkin, "field 'imgCheckin'", ImageView.class);
  }

  @Override
  public final void unbind() {
    // Copied to a local so the field can be cleared first. A second call then sees null and throws
    // IllegalStateException instead of touching the activity again.
    GroupActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Releases every view reference set in the constructor, one per field, so the activity no
    // longer holds these views through its fields.
    target.indicatorLogging = null;
    target.coordinatorLayout = null;
    target.fabAddMember = null;
    target.addPlaceButton = null;
    target.writeMessageEdittext = null;
    target.viewPager = null;
    target.tabbar = null;
    target.toolbar = null;
    target.writeMessageBar = null;
    target.writeMessageEmojiButton = null;
    target.imgSendMsg = null;
    target.imgCheckin = null;
  }
}
