package net.zalmevex.android.activities;

import butterknife.internal.DebouncingOnClickListener;

/**
 * A {@linkplain butterknife.internal.DebouncingOnClickListener debouncing} {@link android.view.View.OnClickListener}
 * to dispatch clicks to methods in {@link ConcreteCheckInActivity}.
 */
public final class CheckInClickListener extends DebouncingOnClickListener {
  public final ConcreteCheckInActivity activity;

  public CheckInClickListener(ConcreteCheckInActivity activity) {
    this.activity = activity;
  }

  /**
   * Because of the debouncing base class, a quick double tap does not call onCheckInClicked twice
   * for one check-in.
   */
  @Override public final void a() {
    activity.onCheckInClicked();
  }
}
