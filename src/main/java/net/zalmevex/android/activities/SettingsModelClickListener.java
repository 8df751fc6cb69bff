package net.zalmevex.android.activities;

import viewbinding.DebouncingOnClickListener;

/**
 * A {@linkplain butterknife.internal.DebouncingOnClickListener debouncing} {@link android.view.View.OnClickListener}
 * to dispatch clicks to methods in {@link DebugActivity}.
 */
public final class SettingsModelClickListener extends DebouncingOnClickListener {
  public final DebugActivity activity;

  public SettingsModelClickListener(DebugActivity activity) {
    this.activity = activity;
  }

  /**
   * Because of the debouncing base class, a rapid double tap does not call onSettingsModelClicked
   * twice.
   */
  @Override public final void a() {
    activity.onSettingsModelClicked();
  }
}
