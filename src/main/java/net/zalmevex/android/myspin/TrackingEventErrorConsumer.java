package net.zalmevex.android.myspin;

import io.reactivex.functions.Consumer;

import net.zalmevex.android.rx.LogErrorConsumer;

final class TrackingEventErrorConsumer {
  static Consumer<Throwable> create() {
    return LogErrorConsumer.create();
  }
}
