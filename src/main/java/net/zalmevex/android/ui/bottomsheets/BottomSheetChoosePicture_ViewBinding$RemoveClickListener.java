/*
 * Click listener for the picture sheet's remove entry; its doClick override calls onRemoveClicked
 * on the sheet passed to the constructor.
 */
package net.zalmevex.android.ui.bottomsheets;

import viewbinding.DebouncingClickListener;

public final class BottomSheetChoosePicture_ViewBinding$RemoveClickListener extends DebouncingClickListener {
  public final BottomSheetChoosePicture picture;

  public BottomSheetChoosePicture_ViewBinding$RemoveClickListener(BottomSheetChoosePicture picture) {
    super();
    this.picture = picture;
  }

  @Override
  public final void doClick() {
    picture.onRemoveClicked();
  }
}
