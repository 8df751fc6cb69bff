/*
 * Click handler for the create-place screen; the kind given at construction decides which button
 * it serves. Kind 0 validates the title and saves a zone at the map centre. Kind 1 expands the
 * details panel, creating its transitions and animator on first use and keeping them on the
 * activity for later clicks. Kind 2 clears the search input or requests the current location. Any
 * other kind toggles the search mode.
 */
package app.places;

import android.content.res.Resources;
import android.view.View;

import app.animation.RevealAnimation;
import app.animation.ViewTransition;
import permission.PermissionUtils;
import dialogs.LoadingDialog;
import app.map.ZoneMapFragment;
import com.google.android.gms.maps.GoogleMap;
import app.util2.AppUtils;

import com.google.android.gms.maps.model.CameraPosition;

import net.zalmevex.android.R;
import net.zalmevex.android.feature.places.CreatePlaceActivity;

public final class CreatePlaceClickListener implements View.OnClickListener {
    public final int kind;
    public final CreatePlaceActivity activity;

    public CreatePlaceClickListener(CreatePlaceActivity activity, int i) {
        kind = i;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // Stays null when the map is not ready, which stops the save.
        CameraPosition cameraPosition = null;
        // Index used to skip leading whitespace in the title.
        int i = 0;
        CreatePlaceActivity activity = this.activity;
        switch (kind) {
            case 0:
                // Only a title that contains at least one non-whitespace character reaches the
                // length check. An empty or all-whitespace title ends the loop and falls through
                // to the error below. For example, "   " shows the error, while " Home" is saved
                // untrimmed with its leading space.
                String obj = activity.titleInput.getText().toString();
                String str = obj;
                if (str != null) {
                    while (i < str.length()) {
                        if (Character.isWhitespace(str.charAt(i))) {
                            i++;
                        } else if (obj.length() <= activity.getResources().getInteger(R.integer.place_title_max_length)) {
                            // After the title passes, the save needs a camera position. A title
                            // longer than place_title_max_length, or a map with no position yet,
                            // returns without any error or dialog.
                            GoogleMap map = activity.mapFragment.map;
                            if (map != null) {
                                cameraPosition = map.getCameraPosition();
                            }
                            if (cameraPosition != null) {
                                // The loading dialog is stored on the activity before saveZone
                                // starts, using the title and the camera target.
                                activity.placesClient = LoadingDialog.show(activity);
                                activity.presenter.saveZone(obj, cameraPosition.target);
                                return;
                            }
                            return;
                        } else {
                            return;
                        }
                    }
                }
                activity.titleInput.setError(activity.getString(R.string.error_enter_text));
                return;
            case 1: {
                // Each transition and the panel animator are built on the first expand only and
                // reused afterwards.
                if (activity.headerTransition == null) {
                    activity.headerTransition = new ViewTransition(activity.headerView);
                }
                if (activity.footerTransition == null) {
                    activity.footerTransition = new ViewTransition(activity.footerView);
                }
                if (activity.contentTransition == null) {
                    activity.contentTransition = new ViewTransition(activity.contentView);
                }
                if (activity.panelAnimator == null) {
                    Resources resources = activity.getResources();
                    // The panel height is the screen height in pixels minus one dimension
                    // resource. A second dimension resource is passed to the animator alongside
                    // it.
                    int panelHeight = resources.getDisplayMetrics().heightPixels
                            - resources.getDimensionPixelSize(2131165909);
                    activity.panelAnimator = new PanelAnimator(activity.detailsPanel, panelHeight, resources.getDimensionPixelSize(2131165907));
                }
                View collapsedView = activity.collapsedView;
                View expandedView = activity.expandedView;
                // The collapsed view fades out to GONE while the expanded view fades in, then the
                // three transitions and the reveal animation start together.
                AppUtils.fadeOut(collapsedView, View.GONE);
                AppUtils.fadeIn(expandedView);
                activity.footerTransition.start();
                activity.headerTransition.start();
                activity.contentTransition.start();
                PanelAnimator animator = activity.panelAnimator;
                ((View) animator.view).startAnimation((RevealAnimation) animator.animation);
                // The expanded state is recorded both through setExpanded and directly in the
                // field.
                activity.setExpanded(true);
                activity.expanded = true;
                return;
            }
            case 2:
                // While search has focus, this button clears the query and hides its own icon.
                // Otherwise it acts as a locate-me button.
                if (activity.searchFocused) {
                    // Clear search input
                    activity.searchInput.setText(null);
                    activity.searchInput.setHint(null);
                    activity.searchIcon.setVisibility(View.GONE);
                } else {
                    // Forward to current location
                    ZoneMapFragment fragment = activity.mapFragment;
                    // The location request is told whether any location permission is currently
                    // granted.
                    fragment.locationPresenter.requestLocation(PermissionUtils.hasAnyLocationPermission(fragment.getContext()));
                }
                return;
            default:
                // Toggles the search mode according to whether search is currently focused.
                if (activity.searchFocused) {
                    activity.hideSearch(false);
                } else {
                    activity.showSearch(true);
                }
                return;
        }
    }
}
