/*
 * A click listener whose mode picks one of two actions on FamilyMapFragment: mode 0 starts the
 * location permission request, and any other mode opens the member card for the current user from
 * the data store.
 */
package app.zalmevex.map;

import android.view.View;

import analytics.AnalyticsUtils;
import app.common.AppUtils;
import permissions.PermissionHelper;

/** Handles the location permission prompt and the current user's card. */
public final class ClickActionListener implements View.OnClickListener {
    public final int mode;
    public final FamilyMapFragment fragment;

    public ClickActionListener(FamilyMapFragment fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        FamilyMapFragment fragment = this.fragment;
        switch (mode) {
            case 0:
                int i = FamilyMapFragment.DEFAULT_FLAG;
                boolean hasAny = AppUtils.hasAnyLocationPermission(fragment.requireActivity());
                // The flag is true only when no location permission is held yet, and the analytics
                // event is logged only in that case; the request with code 4859 is made either
                // way.
                fragment.isWaitingForLocationPermission = !hasAny;
                if (!hasAny) {
                    AnalyticsUtils.logEvent("location_tracking_popup_shown", null, fragment.analyticsLogger);
                }
                PermissionHelper.request(fragment, 4859);
                return;
            default:
                int i2 = FamilyMapFragment.DEFAULT_FLAG;
                fragment.onMemberCardClicked(fragment.dataStore.getCurrentUser());
                return;
        }
    }
}
