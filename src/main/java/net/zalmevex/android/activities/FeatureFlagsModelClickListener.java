package net.zalmevex.android.activities;

import viewbinding.DebouncingOnClickListener;

/**
 * A {@linkplain butterknife.internal.DebouncingOnClickListener debouncing} {@link android.view.View.OnClickListener}
 * to dispatch clicks to methods in {@link DebugActivity}.
 */
public final class FeatureFlagsModelClickListener extends DebouncingOnClickListener {
  public final DebugActivity activity;

  public FeatureFlagsModelClickListener(DebugActivity activity) {
    this.activity = activity;
  }

  /**
   * The target is onFeatureFlagsModelClicked, not onFeatureFlagsClicked. Keep this name matched
   * with the method on DebugActivity.
   */
  @Override public final void a() {
    activity.onFeatureFlagsModelClicked();
  }
}
