package net.zalmevex.android.activities;

import viewbinding.DebouncingOnClickListener;

/**
 * A {@linkplain butterknife.internal.DebouncingOnClickListener debouncing} {@link android.view.View.OnClickListener}
 * to dispatch clicks to methods in {@link DebugActivity}.
 */
public final class UserModelClickListener extends DebouncingOnClickListener {
  /**
   * The activity is held strongly while this listener is set on the user-model row.
   * DebugActivity_ViewBinding.unbind() removes it.
   */
  public final DebugActivity activity;

  public UserModelClickListener(DebugActivity activity) {
    this.activity = activity;
  }

  @Override public final void a() {
    activity.onUserModelClicked();
  }
}
