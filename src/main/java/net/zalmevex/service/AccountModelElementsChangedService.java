/*
 * Brings the server-side settings record in line with the device. The current app version code,
 * SDK version, locale country, language and time zone ID are compared with the stored
 * SettingsModel. If any one differs, all five are sent together via updateSettings, and the model
 * the server returns is stored locally. An authentication failure gets one resend; any other
 * FamilonetException drops the update silently.
 */
package net.zalmevex.service;

import android.app.IntentService;
import android.content.Intent;
import android.text.TextUtils;

import java.util.Locale;
import java.util.TimeZone;

import net.zalmevex.FamilonetApplication;
import net.zalmevex.api.Familonet;
import net.zalmevex.api.FamilonetException;
import net.zalmevex.model.SettingsModel;
import net.zalmevex.persistance.DataStore;
import net.zalmevex.util.display.LanguageHelper;

public class AccountModelElementsChangedService extends IntentService {

    public AccountModelElementsChangedService() {
        super(AccountModelElementsChangedService.class.getSimpleName());
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        final FamilonetApplication application = (FamilonetApplication)getApplication();
        final Familonet api = application.familonet;
        final DataStore db = DataStore.from(this);
        final SettingsModel currentSettings = db.getSettingsModel();
        // Set by any single mismatch. The AuthException handler also reads it, and only sends
        // again when a request was actually built.
        boolean update = false;

        SettingsModel updateRequest = null;

        try {
            if(!TextUtils.equals(application.getAppVersionCode(), currentSettings.getAppVersion())) { update = true; }
            if(!TextUtils.equals(FamilonetApplication.getSdkVersion(), currentSettings.getOsVersion())) { update = true; }
            if(!TextUtils.equals(Locale.getDefault().getCountry(), currentSettings.getRegion())) { update = true; }
            if(!TextUtils.equals(LanguageHelper.getLanguage(), currentSettings.getLang())) { update = true; }
            if(!TextUtils.equals(TimeZone.getDefault().getID(), currentSettings.getTz())) { update = true; }

            if(update) {
                updateRequest = new SettingsModel();
                updateRequest.setAppVersion(application.getAppVersionCode());
                updateRequest.setOsVersion(FamilonetApplication.getSdkVersion());
                updateRequest.setRegion(Locale.getDefault().getCountry());
                updateRequest.setLang(LanguageHelper.getLanguage());
                updateRequest.setTz(TimeZone.getDefault().getID());

                // Sends the full set of five values, not just the changed ones, keyed by the
                // stored settings id; the returned model replaces the local one.
                SettingsModel updatedSettings = api.updateSettings(updateRequest, currentSettings.getId());
                db.storeModel(updatedSettings);
            }

        } catch(FamilonetException.AuthException ae) {
            if(update) {
                // Defaults to the previously loaded settings, so if the resend also fails, the old
                // model is written back unchanged.
                SettingsModel updatedSettings = currentSettings;
                try {
                    updatedSettings = api.updateSettings(updateRequest, currentSettings.getId());
                } catch(FamilonetException ae2) {
                    // no retries
                }
                db.storeModel(updatedSettings);
            }
        } catch(FamilonetException fe) {
            // don't do anything
        }
    }

}
