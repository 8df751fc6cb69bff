/*
 * Marker view type for the screen. The error handlers cast it to PlaceSettingsActivity to show
 * dialogs.
 */
package placesettings;

import presentation.fragment.ActivityView;

public interface PlaceSettingsView extends ActivityView {
}
