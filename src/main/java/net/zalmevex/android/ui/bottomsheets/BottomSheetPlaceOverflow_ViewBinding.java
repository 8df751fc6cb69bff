/*
 * Attaches click listeners for the directions, edit and delete entries of a
 * BottomSheetPlaceOverflow to views found in the source view. It keeps each view so unbind can
 * later remove its listener. The sheet has no bound fields, so unbind only clears the target and
 * the three listeners and views.
 */
package net.zalmevex.android.ui.bottomsheets;

import binding.ViewFinder;

import android.view.View;

import butterknife.Unbinder;

import net.zalmevex.android.R;

public class BottomSheetPlaceOverflow_ViewBinding implements Unbinder {
  public BottomSheetPlaceOverflow target;

  public View editView;
  public View deleteView;
  public View directionsView;

  public BottomSheetPlaceOverflow_ViewBinding(BottomSheetPlaceOverflow target, View source) {
    this.target = target;

    View view;
    view = ViewFinder.findRequiredView(source, R.id.bottom_sheet_place_overflow_directions, "method 'onDirectionsClicked'");
    directionsView = view;
    view.setOnClickListener(new BottomSheetPlaceOverflow_ViewBinding$DirectionsClickListener(target));
    view = ViewFinder.findRequiredView(source, R.id.bottom_sheet_place_overflow_edit, "method 'onEditClicked'");
    editView = view;
    view.setOnClickListener(new BottomSheetPlaceOverflow_ViewBinding$EditClickListener(target));
    view = ViewFinder.findRequiredView(source, R.id.bottom_sheet_place_overflow_delete, "method 'onDeleteClicked'");
    deleteView = view;
    view.setOnClickListener(new BottomSheetPlaceOverflow_ViewBinding$DeleteClickListener(target));
  }

  @Override
  public void unbind() {
    // This unbind reads the target field directly, and setting it to null below makes any second
    // call throw here.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    target = null;

    directionsView.setOnClickListener(null);
    directionsView = null;
    editView.setOnClickListener(null);
    editView = null;
    deleteView.setOnClickListener(null);
    deleteView = null;
  }
}
