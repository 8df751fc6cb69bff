package net.zalmevex.android.activities;

import butterknife.internal.DebouncingOnClickListener;

/**
 * A {@linkplain butterknife.internal.DebouncingOnClickListener debouncing} {@link android.view.View.OnClickListener}
 * to dispatch clicks to methods in {@link AlarmActivity}.
 */
public final class CountdownCancelClickListener extends DebouncingOnClickListener {
  public final AlarmActivity activity;

  public CountdownCancelClickListener(AlarmActivity activity) {
    this.activity = activity;
  }

  /**
   * Because of the debouncing base class, a rapid repeated tap does not run onClickCountDownCancel
   * twice.
   */
  @Override public final void a() {
    activity.onClickCountDownCancel();
  }
}
