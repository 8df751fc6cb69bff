package net.zalmevex.android.myspin;

import io.reactivex.functions.Consumer;

/** A change of the signed-in account refreshes the car screen. */
final class MemberSourceConsumer implements Consumer<Object> {
  private final MyspinActivity activity;

  MemberSourceConsumer(MyspinActivity activity) {
    this.activity = activity;
  }

  @Override public void accept(Object members) {
    activity.updateViews();
  }
}
