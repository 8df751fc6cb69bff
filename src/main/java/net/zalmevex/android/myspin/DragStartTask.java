package net.zalmevex.android.myspin;

import android.view.View;

import net.zalmevex.android.utils.ProgressAnimator;

/** After the driver drags the map away, the nav button offers to follow the car again. */
final class DragStartTask {
  static Runnable create(final MyspinMemberFragment fragment) {
    return new Runnable() {
      @Override public void run() {
        ProgressAnimator.animateVisibility(fragment.navButton, View.VISIBLE);
      }
    };
  }
}
