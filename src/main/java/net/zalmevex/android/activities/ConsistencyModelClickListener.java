package net.zalmevex.android.activities;

import viewbinding.DebouncingOnClickListener;

/**
 * A {@linkplain butterknife.internal.DebouncingOnClickListener debouncing} {@link android.view.View.OnClickListener}
 * to dispatch clicks to methods in {@link DebugActivity}.
 */
public final class ConsistencyModelClickListener extends DebouncingOnClickListener {
  public final DebugActivity activity;

  public ConsistencyModelClickListener(DebugActivity activity) {
    this.activity = activity;
  }

  /**
   * This calls updateConsistencyModel, not an on...Clicked method, so the activity method must
   * keep exactly this name.
   */
  @Override public final void a() {
    activity.updateConsistencyModel();
  }
}
