package net.zalmevex.android.myspin;

import io.reactivex.functions.Consumer;

/** A change of the location settings refreshes the car screen (account and GPS hints). */
final class TrackingEventConsumer implements Consumer<Object> {
  private final MyspinActivity activity;

  TrackingEventConsumer(MyspinActivity activity) {
    this.activity = activity;
  }

  @Override public void accept(Object event) {
    activity.updateViews();
  }
}
