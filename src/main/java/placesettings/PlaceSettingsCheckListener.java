/*
 * Handles checkbox and switch changes for two screens, with kind deciding what target and extra
 * are. Kinds 0 and 1 take a PlaceSettingsHelper and a MemberItem. They store the new in or out
 * flag on the item, then ask the zone alert API to set that member's alert for the current user
 * and zone. The call is tied to the presenter's disposables, and failures are reported through
 * ResultErrorHandler. Any other kind takes a PreferenceActivity and SharedPreferences and saves
 * notification settings according to the switch id.
 */
package placesettings;

import app.api.Zone;

import zones.ZoneAlertApi;
import zones.ZoneAlertApiImpl;

import app.continuation.ApiCall;

import android.content.SharedPreferences;
import android.widget.CompoundButton;

import analytics.Analytics;

import entrypoints.Injection;

import rxutils.DisposableUtils;

import net.zalmevex.android.R;
import net.zalmevex.android.activities.PreferenceActivity;
import net.zalmevex.android.feature.places.settings.PlaceSettingsActivity;
import net.zalmevex.android.model.ZoneModel;
import net.zalmevex.backend.api.dto.SettingsModel;
import android.view.View;

public final class PlaceSettingsCheckListener implements CompoundButton.OnCheckedChangeListener {
    public final int kind;
    public final Object extra;
    public final Object target;

    public PlaceSettingsCheckListener(int i, Object target, Object extra) {
        this.kind = i;
        this.target = target;
        this.extra = extra;
    }

    @Override // android.widget.CompoundButton.OnCheckedChangeListener
    public final void onCheckedChanged(CompoundButton compoundButton, boolean z) {
        Object obj = this.extra;
        Object obj2 = this.target;
        switch (this.kind) {
            case 0: {
                PlaceSettingsHelper placeSettingsHelper = (PlaceSettingsHelper) obj2;
                placeSettingsHelper.getClass();
                ((MemberItem) obj).inAllowed = z;
                String memberId = ((MemberItem) obj).user.getId();
                PlaceSettingsActivity activity = placeSettingsHelper.inHolder.activity;
                PlaceSettingsPresenter presenter = activity.presenter;
                ZoneModel zoneModel = activity.zone;
                ZoneAlertApi zoneAlertApi = Injection.from(presenter.app).zoneAlertApi();
                String userId = presenter.dataStore.getCurrentUser().getId();
                Zone direction = Zone.IN;
                String zoneId = zoneModel.id();
                ResultErrorHandler errorHandler = new ResultErrorHandler(presenter, 0);
                ApiCall apiCall = ((ZoneAlertApiImpl) zoneAlertApi).setMemberAlert(userId, direction, zoneId, memberId, z, errorHandler);
                // Registering the call with the presenter lets onDetach clear it along with the
                // rest of the screen's work.
                DisposableUtils.addTo(presenter.disposables, apiCall);
                return;
            }
            case 1: {
                PlaceSettingsHelper placeSettingsHelper2 = (PlaceSettingsHelper) obj2;
                placeSettingsHelper2.getClass();
                ((MemberItem) obj).outAllowed = z;
                String memberId = ((MemberItem) obj).user.getId();
                // Same steps as kind 0, but with the out holder, the OUT direction and error
                // handler kind 1.
                PlaceSettingsActivity activity = placeSettingsHelper2.outHolder.activity;
                PlaceSettingsPresenter presenter = activity.presenter;
                ZoneModel zoneModel = activity.zone;
                ZoneAlertApi zoneAlertApi = Injection.from(presenter.app).zoneAlertApi();
                String userId = presenter.dataStore.getCurrentUser().getId();
                Zone direction = Zone.OUT;
                String zoneId = zoneModel.id();
                ResultErrorHandler errorHandler = new ResultErrorHandler(presenter, 1);
                ApiCall apiCall = ((ZoneAlertApiImpl) zoneAlertApi).setMemberAlert(userId, direction, zoneId, memberId, z, errorHandler);
                DisposableUtils.addTo(presenter.disposables, apiCall);
                return;
            }
            default:
                PreferenceActivity preferenceActivity = (PreferenceActivity) obj2;
                preferenceActivity.getClass();
                int id = compoundButton.getId();
                if (id == R.id.vibrate_switch) {
                    // Vibration is stored only in SharedPreferences, with no request.
                    Analytics.setBoolean((SharedPreferences) obj, "pref_key_notification_vibrate", z);
                } else if (id == R.id.push_switch) {
                    preferenceActivity.pushProgress.setVisibility(View.VISIBLE);
                    // The settings model carries mail first, then push, and the unchanged mail
                    // switch keeps its current state: turning push on with mail off sends (false,
                    // true). The progress view is shown first and handed to saveAlertSettings
                    // along with the switch.
                    preferenceActivity.saveAlertSettings(new SettingsModel(Boolean.valueOf(preferenceActivity.mailSwitch.isChecked()), Boolean.valueOf(z)), z, preferenceActivity.pushSwitch, preferenceActivity.pushProgress);
                } else if (id == R.id.mail_switch) {
                    preferenceActivity.mailProgress.setVisibility(View.VISIBLE);
                    // Mirror of the push case: the new value fills the mail slot, and push keeps
                    // the current switch state.
                    preferenceActivity.saveAlertSettings(new SettingsModel(Boolean.valueOf(z), Boolean.valueOf(preferenceActivity.pushSwitch.isChecked())), z, preferenceActivity.mailSwitch, preferenceActivity.mailProgress);
                }
                // Switches with any other id are ignored.
                return;
        }
    }
}
