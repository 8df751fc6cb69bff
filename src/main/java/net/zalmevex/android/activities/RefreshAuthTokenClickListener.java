package net.zalmevex.android.activities;

import viewbinding.DebouncingOnClickListener;

/**
 * A {@linkplain butterknife.internal.DebouncingOnClickListener debouncing} {@link android.view.View.OnClickListener}
 * to dispatch clicks to methods in {@link DebugActivity}.
 */
public final class RefreshAuthTokenClickListener extends DebouncingOnClickListener {
  public final DebugActivity activity;

  public RefreshAuthTokenClickListener(DebugActivity activity) {
    this.activity = activity;
  }

  /**
   * Because of the debouncing base class, a rapid second tap does not request a second
   * onRefreshAuthTokenClicked call.
   */
  @Override public final void a() {
    activity.onRefreshAuthTokenClicked();
  }
}
