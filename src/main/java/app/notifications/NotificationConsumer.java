/*
 * RxJava consumer for the notification center with two roles chosen by kind. Kind 0 receives a
 * CircleModel, stores it on the activity and loads its notifications; any other kind treats the
 * value as a Throwable, logs it and empties the event list.
 */
package app.notifications;

import androidx.recyclerview.widget.SortedList;


import net.zalmevex.android.feature.notificationcenter.NotificationCenterActivity;
import net.zalmevex.android.model.CircleModel;

import app.logging.Logger2;

import io.reactivex.functions.Consumer;

public final class NotificationConsumer implements Consumer {
  public final NotificationCenterActivity activity;
  
  public final int kind;
  
  public NotificationConsumer(NotificationCenterActivity paramNotificationCenterActivity, int paramInt) {
    this.kind = paramInt;
    this.activity = paramNotificationCenterActivity;
  }
  
  @Override
  public final void accept(Object paramObject) {
    switch (this.kind) {
      case 0:
        activity.circle = (CircleModel)paramObject;
        activity.loadCircleNotifications((CircleModel)paramObject);
        return;
    }

    Logger2.warn((Throwable)paramObject);
    // On an error the list is emptied; clear() refuses during a batch update.
    ((SortedList)activity.eventPool).clear();
  }
}
