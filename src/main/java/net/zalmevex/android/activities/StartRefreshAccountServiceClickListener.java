package net.zalmevex.android.activities;

import viewbinding.DebouncingOnClickListener;

/**
 * A {@linkplain butterknife.internal.DebouncingOnClickListener debouncing} {@link android.view.View.OnClickListener}
 * to dispatch clicks to methods in {@link DebugActivity}.
 */
public final class StartRefreshAccountServiceClickListener extends DebouncingOnClickListener {
  public final DebugActivity activity;

  public StartRefreshAccountServiceClickListener(DebugActivity activity) {
    this.activity = activity;
  }

  /**
   * Because of the debouncing base class, a rapid second tap does not call
   * onStartRefreshAccountServiceClicked an extra time.
   */
  @Override public final void a() {
    activity.onStartRefreshAccountServiceClicked();
  }
}
