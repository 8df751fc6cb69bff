package net.zalmevex.android.activities;

import butterknife.internal.DebouncingOnClickListener;

/**
 * A {@linkplain butterknife.internal.DebouncingOnClickListener debouncing} {@link android.view.View.OnClickListener}
 * to dispatch clicks to methods in {@link AlarmActivity}.
 */
public final class EmergencyCallClickListener extends DebouncingOnClickListener {
  public final AlarmActivity activity;

  public EmergencyCallClickListener(AlarmActivity activity) {
    this.activity = activity;
  }

  /**
   * Because of the debouncing base class, a rapid repeated tap does not start onCLickEmergencyCall
   * a second time.
   */
  @Override public final void a() {
    activity.onCLickEmergencyCall();
  }
}
