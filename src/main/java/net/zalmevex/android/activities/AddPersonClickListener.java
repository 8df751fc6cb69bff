package net.zalmevex.android.activities;

import butterknife.internal.DebouncingOnClickListener;

/**
 * A {@linkplain butterknife.internal.DebouncingOnClickListener debouncing} {@link android.view.View.OnClickListener}
 * to dispatch clicks to methods in {@link ConcreteCheckInActivity}.
 */
public final class AddPersonClickListener extends DebouncingOnClickListener {
  /**
   * The activity is held strongly while the listener is attached.
   * ConcreteCheckInActivity_ViewBinding.unbind() detaches it from the button.
   */
  public final ConcreteCheckInActivity activity;

  public AddPersonClickListener(ConcreteCheckInActivity activity) {
    this.activity = activity;
  }

  @Override public final void a() {
    activity.onAddPersonClicked();
  }
}
