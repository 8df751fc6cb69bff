/*
 * Click listener for the place overflow's edit entry; its doClick override calls onEditClicked on
 * the sheet passed to the constructor.
 */
package net.zalmevex.android.ui.bottomsheets;

import viewbinding.DebouncingClickListener;

public final class BottomSheetPlaceOverflow_ViewBinding$EditClickListener extends DebouncingClickListener {
  public final BottomSheetPlaceOverflow overflow;

  public BottomSheetPlaceOverflow_ViewBinding$EditClickListener(BottomSheetPlaceOverflow overflow) {
    super();
    this.overflow = overflow;
  }

  @Override
  public final void doClick() {
    overflow.onEditClicked();
  }
}
