/*
 * Forwards each debounced click to DebugActivity's onAndroidAppDetailsClicked through the
 * overridden a() callback, using the activity passed to the constructor.
 */
package net.zalmevex.android.activities;

import viewbinding.DebouncingOnClickListener;

public final class AndroidAppDetailsClickListener extends DebouncingOnClickListener {
  public final DebugActivity activity;

  public AndroidAppDetailsClickListener(DebugActivity activity) {
    this.activity = activity;
  }

  @Override public final void a() {
    activity.onAndroidAppDetailsClicked();
  }
}
