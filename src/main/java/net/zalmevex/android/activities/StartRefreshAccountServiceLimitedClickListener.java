package net.zalmevex.android.activities;

import viewbinding.DebouncingOnClickListener;

/**
 * A {@linkplain butterknife.internal.DebouncingOnClickListener debouncing} {@link android.view.View.OnClickListener}
 * to dispatch clicks to methods in {@link DebugActivity}.
 */
public final class StartRefreshAccountServiceLimitedClickListener extends DebouncingOnClickListener {
  public final DebugActivity activity;

  public StartRefreshAccountServiceLimitedClickListener(DebugActivity activity) {
    this.activity = activity;
  }

  /**
   * Because of the debouncing base class, a quick repeated tap does not call
   * onStartRefreshAccountServiceLimitedClicked twice.
   */
  @Override public final void a() {
    activity.onStartRefreshAccountServiceLimitedClicked();
  }
}
