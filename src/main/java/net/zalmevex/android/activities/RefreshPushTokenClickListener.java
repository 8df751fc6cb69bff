package net.zalmevex.android.activities;

import viewbinding.DebouncingOnClickListener;

/**
 * A {@linkplain butterknife.internal.DebouncingOnClickListener debouncing} {@link android.view.View.OnClickListener}
 * to dispatch clicks to methods in {@link DebugActivity}.
 */
public final class RefreshPushTokenClickListener extends DebouncingOnClickListener {
  public final DebugActivity activity;

  public RefreshPushTokenClickListener(DebugActivity activity) {
    this.activity = activity;
  }

  /**
   * Because of the debouncing base class, a rapid double tap does not call
   * onRefreshPushTokenClicked twice in a row.
   */
  @Override public final void a() {
    activity.onRefreshPushTokenClicked();
  }
}
