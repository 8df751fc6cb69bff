package net.zalmevex.android.activities;

import viewbinding.DebouncingOnClickListener;

/**
 * A {@linkplain butterknife.internal.DebouncingOnClickListener debouncing} {@link android.view.View.OnClickListener}
 * to dispatch clicks to methods in {@link DebugActivity}.
 */
public final class GeofencingProcessorClickListener extends DebouncingOnClickListener {
  public final DebugActivity activity;

  public GeofencingProcessorClickListener(DebugActivity activity) {
    this.activity = activity;
  }

  /**
   * Because of the debouncing base class, a rapid repeated tap does not run
   * onGeofencingProcessorClicked twice.
   */
  @Override public final void a() {
    activity.onGeofencingProcessorClicked();
  }
}
