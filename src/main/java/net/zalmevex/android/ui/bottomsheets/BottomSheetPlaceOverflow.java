/*
 * Overflow bottom sheet with directions, edit and delete entries for a place. onCreateDialog
 * inflates the sheet layout into the dialog and binds the click handlers to it. Each handler first
 * dismisses the sheet, then disposes its matching handle if one was set. With no handle set, a
 * click only dismisses the sheet.
 */
package net.zalmevex.android.ui.bottomsheets;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import net.zalmevex.android.R;

import disposable.DisposableHandle;

public class BottomSheetPlaceOverflow extends BottomSheetDialogFragment {

  public DisposableHandle deleteSubscription;
  public DisposableHandle editSubscription;
  public DisposableHandle directionsSubscription;

  @OnClick
  public void onDirectionsClicked() {
    dismiss();
    if (directionsSubscription != null) directionsSubscription.dispose();
  }

  @OnClick
  public void onEditClicked() {
    dismiss();
    if (editSubscription != null) editSubscription.dispose();
  }

  @OnClick
  public void onDeleteClicked() {
    dismiss();
    if (deleteSubscription != null) deleteSubscription.dispose();
  }

  @NonNull
  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {
    BottomSheetDialog dialog = (BottomSheetDialog) super.onCreateDialog(savedInstanceState);
    View contentView = View.inflate(getContext(), R.layout.bottom_sheet_place_overflow, null);
    // No fields are bound here, only the three click handlers.
    ButterKnife.bind(this, contentView);
    dialog.setContentView(contentView);
    return dialog;
  }
}
