package net.zalmevex.android.activities;

import butterknife.internal.DebouncingOnClickListener;

/**
 * A {@linkplain butterknife.internal.DebouncingOnClickListener debouncing} {@link android.view.View.OnClickListener}
 * to dispatch clicks to methods in {@link AlarmActivity}.
 */
public final class DeactivateClickListener extends DebouncingOnClickListener {
  /**
   * This reference stays live for as long as the listener is set on the view, until unbind()
   * detaches it.
   */
  public final AlarmActivity activity;

  public DeactivateClickListener(AlarmActivity activity) {
    this.activity = activity;
  }

  @Override public final void a() {
    activity.onClickDeactivated();
  }
}
