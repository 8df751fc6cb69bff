/*
 * Click listener for the place overflow's directions entry; its doClick override calls
 * onDirectionsClicked on the sheet passed to the constructor.
 */
package net.zalmevex.android.ui.bottomsheets;

import viewbinding.DebouncingClickListener;

public final class BottomSheetPlaceOverflow_ViewBinding$DirectionsClickListener extends DebouncingClickListener {
  public final BottomSheetPlaceOverflow overflow;

  public BottomSheetPlaceOverflow_ViewBinding$DirectionsClickListener(BottomSheetPlaceOverflow overflow) {
    super();
    this.overflow = overflow;
  }

  @Override
  public final void doClick() {
    overflow.onDirectionsClicked();
  }
}
