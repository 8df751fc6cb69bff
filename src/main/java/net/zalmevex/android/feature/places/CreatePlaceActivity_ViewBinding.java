/*
 * Binds the create-place screen by filling twenty-two view fields of a CreatePlaceActivity. It
 * also attaches listeners to six of those views: four click listeners and two focus-change
 * listeners. Where a view serves both a field and a listener, one lookup supplies both. The raw
 * view goes into a binding field for later cleanup, and the cast view goes into the activity
 * field. Each listener is a small static class that holds the activity and calls one of its
 * handler methods. unbind first rejects a second call, then nulls the activity fields, then
 * detaches the six listeners and drops the held views.
 */
package net.zalmevex.android.feature.places;

import viewbinding.DebouncingClickListener;
import binding.ViewFinder;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.google.android.material.textfield.TextInputLayout;

import net.zalmevex.android.R;

public class CreatePlaceActivity_ViewBinding implements Unbinder {
  public CreatePlaceActivity target;

  /**
   * The six View fields below hold the views that carry listeners, kept here as the raw looked-up
   * View so unbind can detach them.
   */
  public View nextView;

  public View saveView;

  public View searchRightView;

  public View searchLeftView;

  public View searchEditTextView;

  public View nameEditTextView;

  public CreatePlaceActivity_ViewBinding(final CreatePlaceActivity target, View source) {
    this.target = target;

    // topScrim, searchContainer, searchRecyclerViewContainer, bottomSheet and the two part
    // containers stay plain View and skip castView.
    target.topScrim = ViewFinder.findRequiredView(source, R.id.activity_create_place_top_scrim, "field 'topScrim'");
    View view;
    // One lookup serves both the nextButton field and the onNextClicked listener, which is why the
    // label names both. The view is then cast for the field and also stored raw in nextView.
    view = ViewFinder.findRequiredView(source, R.id.activity_create_place_next, "field 'nextButton' and method 'onNextClicked'");
    target.nextButton = ViewFinder.castView(view, R.id.activity_create_place_next, "field 'nextButton'", Button.class);
    nextView = view;
    // The listener holds the activity, and unbind removes it through nextView.
    view.setOnClickListener(new CreatePlaceActivity_ViewBinding.NextClickAction(target));
    view = ViewFinder.findRequiredView(source, R.id.activity_create_place_save, "field 'saveButton' and method 'onSaveClicked'");
    target.saveButton = ViewFinder.castView(view, R.id.activity_create_place_save, "field 'saveButton'", Button.class);
    saveView = view;
    view.setOnClickListener(new CreatePlaceActivity_ViewBinding.SaveClickAction(target));
    target.searchContainer = ViewFinder.findRequiredView(source, R.id.activity_create_place_search_container, "field 'searchContainer'");
    view = ViewFinder.findRequiredView(source, R.id.activity_create_place_right_button, "field 'searchRightButton' and method 'onRightButtonClicked'");
    target.searchRightButton = ViewFinder.castView(view, R.id.activity_create_place_right_button, "field 'searchRightButton'", ImageView.class);
    searchRightView = view;
    view.setOnClickListener(new CreatePlaceActivity_ViewBinding.RightButtonClickAction(target));
    view = ViewFinder.findRequiredView(source, R.id.activity_create_place_search_left_button, "field 'searchLeftButton' and method 'onLeftButtonClicked'");
    target.searchLeftButton = ViewFinder.castView(view, R.id.activity_create_place_search_left_button, "field 'searchLeftButton'", ImageView.class);
    searchLeftView = view;
    view.setOnClickListener(new CreatePlaceActivity_ViewBinding.LeftButtonClickAction(target));
    // The search field gets a focus-change listener rather than a click listener. unbind must
    // therefore clear it with setOnFocusChangeListener, not setOnClickListener.
    view = ViewFinder.findRequiredView(source, R.id.activity_create_place_search_edit_text, "field 'searchEditText' and method 'onEditTextFocused'");
    target.searchEditText = ViewFinder.castView(view, R.id.activity_create_place_search_edit_text, "field 'searchEditText'", EditText.class);
    searchEditTextView = view;
    view.setOnFocusChangeListener(new CreatePlaceActivity_ViewBinding.SearchFocusChangeListener(target));
    target.searchRecyclerView = ViewFinder.castView(ViewFinder.findRequiredView(source, R.id.activity_create_place_search_recycler_view, "field 'searchRecyclerView'"), R.id.activity_create_place_search_recycler_view, "field 'searchRecyclerView'", RecyclerView.class);
    target.searchRecyclerViewContainer = ViewFinder.findRequiredView(source, R.id.activity_create_place_search_recycler_view_container, "field 'searchRecyclerViewContainer'");
    target.searchBackgroundLayout = ViewFinder.castView(ViewFinder.findRequiredView(source, R.id.activity_create_place_search_background_layout, "field 'searchBackgroundLayout'"), R.id.activity_create_place_search_background_layout, "field 'searchBackgroundLayout'", LinearLayout.class);
    // LocationMarker is not imported, so the simple name resolves to the class in this file's own
    // package.
    target.locationMarker = ViewFinder.castView(ViewFinder.findRequiredView(source, R.id.activity_create_place_location_circle, "field 'locationMarker'"), R.id.activity_create_place_location_circle, "field 'locationMarker'", LocationMarker.class);
    target.bottomSheet = ViewFinder.findRequiredView(source, R.id.activity_create_place_bottom_sheet, "field 'bottomSheet'");
    target.part1Container = ViewFinder.findRequiredView(source, R.id.activity_create_place_bottom_sheet_1, "field 'part1Container'");
    target.minRadius = ViewFinder.castView(ViewFinder.findRequiredView(source, R.id.activity_create_place_min_radius_text_view, "field 'minRadius'"), R.id.activity_create_place_min_radius_text_view, "field 'minRadius'", TextView.class);
    target.maxRadius = ViewFinder.castView(ViewFinder.findRequiredView(source, R.id.activity_create_place_max_radius_text_view, "field 'maxRadius'"), R.id.activity_create_place_max_radius_text_view, "field 'maxRadius'", TextView.class);
    target.radiusSeekBar = ViewFinder.castView(ViewFinder.findRequiredView(source, R.id.activity_create_place_slider, "field 'radiusSeekBar'"), R.id.activity_create_place_slider, "field 'radiusSeekBar'", SeekBar.class);
    target.part2Container = ViewFinder.findRequiredView(source, R.id.activity_create_place_bottom_sheet_2, "field 'part2Container'");
    target.categoriesContainer = ViewFinder.castView(ViewFinder.findRequiredView(source, R.id.activity_create_place_categories_container, "field 'categoriesContainer'"), R.id.activity_create_place_categories_container, "field 'categoriesContainer'", RecyclerView.class);
    target.colorsContainer = ViewFinder.castView(ViewFinder.findRequiredView(source, R.id.activity_create_place_colors_container, "field 'colorsContainer'"), R.id.activity_create_place_colors_container, "field 'colorsContainer'", RecyclerView.class);
    target.nameTextInputLayout = ViewFinder.castView(ViewFinder.findRequiredView(source, R.id.activity_create_place_name_text_input_layout, "field 'nameTextInputLayout'"), R.id.activity_create_place_name_text_input_layout, "field 'nameTextInputLayout'", TextInputLayout.class);
    // Follows the same pattern as the search field: one lookup, a cast for nameEditText, the raw
    // view kept in nameEditTextView, and a focus listener.
    view = ViewFinder.findRequiredView(source, R.id.activity_create_place_name_edit_text, "field 'nameEditText' and method 'onNameEditTextFocusChange'");
    target.nameEditText = ViewFinder.castView(view, R.id.activity_create_place_name_edit_text, "field 'nameEditText'", EditText.class);
    nameEditTextView = view;
    view.setOnFocusChangeListener(new CreatePlaceActivity_ViewBinding.NameFocusChangeListener(target));
    target.toolbar = ViewFinder.castView(ViewFinder.findRequiredView(source, R.id.toolbar, "field 'toolbar'"), R.id.toolbar, "field 'toolbar'", Toolbar.class);
  }

  @Override
  public final void unbind() {
    // Without this check, a second unbind would call setOnClickListener on a nextView that is
    // already null. The null check on target stops that first with IllegalStateException.
    CreatePlaceActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears all twenty-two activity fields. The listener views are handled afterwards through the
    // binding's own fields, which these lines do not touch.
    target.topScrim = null;
    target.nextButton = null;
    target.saveButton = null;
    target.searchContainer = null;
    target.searchRightButton = null;
    target.searchLeftButton = null;
    target.searchEditText = null;
    target.searchRecyclerView = null;
    target.searchRecyclerViewContainer = null;
    target.searchBackgroundLayout = null;
    target.locationMarker = null;
    target.bottomSheet = null;
    target.part1Container = null;
    target.minRadius = null;
    target.maxRadius = null;
    target.radiusSeekBar = null;
    target.part2Container = null;
    target.categoriesContainer = null;
    target.colorsContainer = null;
    target.nameTextInputLayout = null;
    target.nameEditText = null;
    target.toolbar = null;

    // Each listener is detached with the same kind of setter that attached it, and then the held
    // view is dropped. After this, none of the six views keeps a listener created by this binding.
    nextView.setOnClickListener(null);
    nextView = null;
    saveView.setOnClickListener(null);
    saveView = null;
    searchRightView.setOnClickListener(null);
    searchRightView = null;
    searchLeftView.setOnClickListener(null);
    searchLeftView = null;
    searchEditTextView.setOnFocusChangeListener(null);
    searchEditTextView = null;
    nameEditTextView.setOnFocusChangeListener(null);
    nameEditTextView = null;
  }

  /**
   * Forwards a click on the next button to onNextClicked. SaveClickAction, RightButtonClickAction
   * and LeftButtonClickAction do the same for onSaveClicked, onRightButtonClicked and
   * onLeftButtonClicked.
   */
  public static final class NextClickAction extends DebouncingClickListener {
    private final CreatePlaceActivity activity;

    NextClickAction(CreatePlaceActivity activity) {
      this.activity = activity;
    }

    @Override
    public void onDebouncedClick() {
      activity.onNextClicked();
    }
  }

  public static final class SaveClickAction extends DebouncingClickListener {
    private final CreatePlaceActivity activity;

    SaveClickAction(CreatePlaceActivity activity) {
      this.activity = activity;
    }

    @Override
    public void onDebouncedClick() {
      activity.onSaveClicked();
    }
  }

  public static final class RightButtonClickAction extends DebouncingClickListener {
    private final CreatePlaceActivity activity;

    RightButtonClickAction(CreatePlaceActivity activity) {
      this.activity = activity;
    }

    @Override
    public void onDebouncedClick() {
      activity.onRightButtonClicked();
    }
  }

  public static final class LeftButtonClickAction extends DebouncingClickListener {
    private final CreatePlaceActivity activity;

    LeftButtonClickAction(CreatePlaceActivity activity) {
      this.activity = activity;
    }

    @Override
    public void onDebouncedClick() {
      activity.onLeftButtonClicked();
    }
  }

  /**
   * Unlike the click actions, this class implements View.OnFocusChangeListener directly with no
   * base class, so each focus-change callback goes straight to the activity.
   */
  public static final class SearchFocusChangeListener implements View.OnFocusChangeListener {
    private final CreatePlaceActivity activity;

    SearchFocusChangeListener(CreatePlaceActivity activity) {
      this.activity = activity;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
      activity.onEditTextFocused(hasFocus);
    }
  }

  /**
   * Works like SearchFocusChangeListener but calls onNameEditTextFocusChange for the name field.
   */
  public static final class NameFocusChangeListener implements View.OnFocusChangeListener {
    private final CreatePlaceActivity activity;

    NameFocusChangeListener(CreatePlaceActivity activity) {
      this.activity = activity;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
      activity.onNameEditTextFocusChange(hasFocus);
    }
  }
}
