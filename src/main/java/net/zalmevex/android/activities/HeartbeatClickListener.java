package net.zalmevex.android.activities;

import viewbinding.DebouncingOnClickListener;

/**
 * A {@linkplain butterknife.internal.DebouncingOnClickListener debouncing} {@link android.view.View.OnClickListener}
 * to dispatch clicks to methods in {@link DebugActivity}.
 */
public final class HeartbeatClickListener extends DebouncingOnClickListener {
  public final DebugActivity activity;

  public HeartbeatClickListener(DebugActivity activity) {
    this.activity = activity;
  }

  /**
   * This calls runHeartbeat directly. Debouncing keeps a rapid repeated tap from triggering a
   * second heartbeat run.
   */
  @Override public final void a() {
    activity.runHeartbeat();
  }
}
