/*
 * Wires a BottomSheetChoosePicture to its content view. The constructor binds the title and remove
 * text views to the sheet's fields and attaches one click listener each to the remove, gallery and
 * camera views. It keeps those views so unbind can detach the listeners. unbind throws
 * IllegalStateException if the binding was already cleared; otherwise it nulls the target, the
 * sheet's view fields and the kept views.
 */
package net.zalmevex.android.ui.bottomsheets;

import binding.ViewFinder;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import net.zalmevex.android.R;

public class BottomSheetChoosePicture_ViewBinding implements Unbinder {
  public BottomSheetChoosePicture target;

  public View camView;
  public View removeView;
  public View galleryView;

  public BottomSheetChoosePicture_ViewBinding(BottomSheetChoosePicture target, View source) {
    this.target = target;

    View view;
    target.title = ViewFinder.castView(ViewFinder.findRequiredView(source, R.id.bottom_sheet_choose_picture_title, "field 'title'"), R.id.bottom_sheet_choose_picture_title, "field 'title'", TextView.class);
    // The remove view is both the removeIcon field and the target for onRemoveClicked, so it is
    // looked up once and used for both the cast and the listener.
    view = ViewFinder.findRequiredView(source, R.id.bottom_sheet_choose_picture_remove, "field 'removeIcon' and method 'onRemoveClicked'");
    target.removeIcon = ViewFinder.castView(view, R.id.bottom_sheet_choose_picture_remove, "field 'removeIcon'", TextView.class);
    removeView = view;
    view.setOnClickListener(new BottomSheetChoosePicture_ViewBinding$RemoveClickListener(target));
    view = ViewFinder.findRequiredView(source, R.id.bottom_sheet_choose_picture_gallery, "method 'onGalleryClicked'");
    galleryView = view;
    view.setOnClickListener(new BottomSheetChoosePicture_ViewBinding$GalleryClickListener(target));
    view = ViewFinder.findRequiredView(source, R.id.bottom_sheet_choose_picture_cam, "method 'onCamClicked'");
    camView = view;
    view.setOnClickListener(new BottomSheetChoosePicture_ViewBinding$CamClickListener(target));
  }

  @Override
  public void unbind() {
    BottomSheetChoosePicture target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.title = null;
    target.removeIcon = null;

    removeView.setOnClickListener(null);
    removeView = null;
    galleryView.setOnClickListener(null);
    galleryView = null;
    camView.setOnClickListener(null);
    camView = null;
  }
}
