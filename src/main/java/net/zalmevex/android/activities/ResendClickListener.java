package net.zalmevex.android.activities;

import butterknife.internal.DebouncingOnClickListener;

/**
 * A {@linkplain butterknife.internal.DebouncingOnClickListener debouncing} {@link android.view.View.OnClickListener}
 * to dispatch clicks to methods in {@link AlarmActivity}.
 */
public final class ResendClickListener extends DebouncingOnClickListener {
  /**
   * The activity is held strongly while attached to the resend button.
   * AlarmActivity_ViewBinding.unbind() removes the listener.
   */
  public final AlarmActivity activity;

  public ResendClickListener(AlarmActivity activity) {
    this.activity = activity;
  }

  @Override public final void a() {
    activity.onClickAlarmResend();
  }
}
