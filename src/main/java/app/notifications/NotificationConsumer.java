package app.notifications;

import androidx.recyclerview.widget.SortedList;

import java.util.Arrays;

import net.zalmevex.android.feature.notificationcenter.NotificationCenterActivity;
import net.zalmevex.android.model.CircleModel;

import app.logging.Logger2;

import reactive.Consumer2;

/**
 * With kind 0, the value is a CircleModel that is stored and loaded. Any other kind treats the
 * value as a Throwable: it is logged and the event pool is emptied.
 */
public final class NotificationConsumer implements Consumer2 {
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

    int i = NotificationCenterActivity.initialIndex;
    Logger2.warn((Throwable)paramObject);
    paramObject = activity.eventPool;
    // Emptying proceeds only while b is null. Otherwise the exception below is thrown.
    if (((SortedList)paramObject).b == null) {
      i = ((SortedList)paramObject).h;
      // When h is already zero, nothing is filled, reset or reported.
      if (i != 0) {
        Arrays.fill(((SortedList)paramObject).a, 0, i, null);
        ((SortedList)paramObject).h = 0;
        ((SortedList)paramObject).f.c(0, i);
      } 
      return;
    }
    throw new IllegalStateException("Data cannot be mutated in the middle of a batch update operation such as addAll or replaceAll.");
  }
}
