package net.zalmevex.android.activities;

import viewbinding.DebouncingOnClickListener;

/**
 * A {@linkplain butterknife.internal.DebouncingOnClickListener debouncing} {@link android.view.View.OnClickListener}
 * to dispatch clicks to methods in {@link DebugActivity}.
 */
public final class StartRefreshAccountServiceInitiallyClickListener extends DebouncingOnClickListener {
  public final DebugActivity activity;

  public StartRefreshAccountServiceInitiallyClickListener(DebugActivity activity) {
    this.activity = activity;
  }

  /**
   * Because of the debouncing base class, a quick double tap does not call
   * onStartRefreshAccountServiceInitiallyClicked twice.
   */
  @Override public final void a() {
    activity.onStartRefreshAccountServiceInitiallyClicked();
  }
}
