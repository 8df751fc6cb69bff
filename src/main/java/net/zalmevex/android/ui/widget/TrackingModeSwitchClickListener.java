/*
 * A DebouncingClickListener whose doClick calls onLayoutClicked on the TrackingModeSwitch it was
 * given.
 */
package net.zalmevex.android.ui.widget;

import viewbinding.DebouncingClickListener;

public final class TrackingModeSwitchClickListener extends DebouncingClickListener {
  public final TrackingModeSwitch trackingModeSwitch;

  public TrackingModeSwitchClickListener(TrackingModeSwitch trackingModeSwitch) {
    this.trackingModeSwitch = trackingModeSwitch;
  }

  @Override
  public final void doClick() {
    trackingModeSwitch.onLayoutClicked();
  }
}
