package net.zalmevex.android.activities;

import butterknife.internal.DebouncingOnClickListener;

/**
 * A {@linkplain butterknife.internal.DebouncingOnClickListener debouncing} {@link android.view.View.OnClickListener}
 * to dispatch clicks to methods in {@link ConcreteCheckInActivity}.
 */
public final class AddImageClickListener extends DebouncingOnClickListener {
  public final ConcreteCheckInActivity activity;

  public AddImageClickListener(ConcreteCheckInActivity activity) {
    this.activity = activity;
  }

  /**
   * Because of the debouncing base class, a fast repeated tap does not run onAddImageClicked more
   * than once.
   */
  @Override public final void a() {
    activity.onAddImageClicked();
  }
}
