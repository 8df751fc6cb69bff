/*
 * Fills the three view fields of a NotificationsDelegate.NotificationHolder from the inflated
 * notification card, and clears them on unbind. Each lookup throws if the id is missing or the
 * view has the wrong type.
 */
package net.zalmevex.android.ui.member;

import butterknife.internal.Utils;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import net.zalmevex.android.R;
import net.zalmevex.android.ui.widget.imageview.RoundFillImageView;

public class NotificationsDelegate$NotificationHolder_ViewBinding implements Unbinder {
  public NotificationsDelegate.NotificationHolder target;

  public NotificationsDelegate$NotificationHolder_ViewBinding(
      NotificationsDelegate.NotificationHolder target, View source) {
    this.target = target;

    // parent is the card root as a plain View, with no type check; the click listener is set on
    // it.
    target.parent = Utils.findRequiredView(source, R.id.notification_item_card, "field 'parent'");
    target.title = Utils.castView(Utils.findRequiredView(source, R.id.notification_item_card_title, "field 'title'"), R.id.notification_item_card_title, "field 'title'", TextView.class);
    target.icon = Utils.castView(Utils.findRequiredView(source, R.id.notification_item_card_icon, "field 'icon'"), R.id.notification_item_card_icon, "field 'icon'", RoundFillImageView.class);
  }

  @Override
  public final void unbind() {
    NotificationsDelegate.NotificationHolder target = this.target;
    // Unbind can run only once; a second call throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.parent = null;
    target.title = null;
    target.icon = null;
  }
}
