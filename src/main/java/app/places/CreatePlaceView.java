/*
 * View contract that CreatePlacePresenter casts getView() to before reaching the activity.
 */
package app.places;

import presentation.fragment.ActivityView;

public interface CreatePlaceView extends ActivityView {
}
