/*
 * Fetches the current GCM token from InstanceID and, when it differs from the last token sent or
 * the caller forces it, sends it to the server as a settings update and stores the returned
 * settings. Intents are handled one at a time on the IntentService worker thread, which allows the
 * blocking token and API calls. The last sent token lives in default shared preferences under
 * "last-gcm-token"; it is written only after a successful update and removed on failure so the
 * next run resends it. No update is made until a settings model exists in the DataStore.
 */
package net.zalmevex.gcm;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.google.android.gms.iid.InstanceID;

import logging.log.Logger;

import java.io.IOException;

import net.zalmevex.FamilonetApplication;
import net.zalmevex.android.R;
import net.zalmevex.api.Familonet;
import net.zalmevex.api.FamilonetException;
import net.zalmevex.model.SettingsModel;
import net.zalmevex.persistance.DataStore;

public class GcmRegistrationIntentService extends IntentService {

    private DataStore dataStore;
    private Familonet api;

    public GcmRegistrationIntentService() {
        super("GcmRegistrationIntentService");
    }

    /**
     * Passing force as true sends the token even if it equals the last one sent.
     */
    public static void start(@NonNull Context context, boolean force) {
        Intent intent = new Intent(context, GcmRegistrationIntentService.class);
        intent.putExtra("extra-force", force);
        context.startService(intent);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Fields are set here because onCreate runs before onHandleIntent.
        FamilonetApplication application = FamilonetApplication.getInstanceFrom(getApplicationContext());
        dataStore = DataStore.from(application);
        api = application.familonet;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Only delegates and logs the start mode returned by IntentService.
        int result = super.onStartCommand(intent, flags, startId);
        Logger.debug("onStartCommand %s", result);
        return result;
    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        Logger.debug("onHandleIntent");

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);

        try {
            // Blocking network call that may throw IOException, caught below.
            String newToken = InstanceID.getInstance(this).getToken(getString(R.string.gcm_sender_id), "GCM", null);
            String lastToken = prefs.getString("last-gcm-token", null);
            Logger.debug("lastToken: %s, new token %s", lastToken, newToken);

            boolean tokenChanged = !TextUtils.equals(lastToken, newToken);
            // A null intent is treated as not forced.
            boolean forceUpdate = intent != null && intent.getBooleanExtra("extra-force", false);
            boolean haveSettings = dataStore.getSettingsModel() != null;

            Logger.debug("changed: %s, force: %s, settings exist: %s", tokenChanged, forceUpdate, haveSettings);

            // Example: last token "a", new token "a", force false gives no request; a new token
            // "b" or force true sends it, but only if settings exist.
            if (haveSettings && (forceUpdate || tokenChanged)) {
                Logger.debug("updating settings...");
                // The update model carries only the token; the server's full response replaces the
                // stored settings.
                SettingsModel update = new SettingsModel();
                update.setGcm(newToken);
                SettingsModel settings = dataStore.getSettingsModel();
                // The stored settings' id selects which server record is updated.
                SettingsModel respModel = api.updateSettings(update, settings.getId());
                dataStore.storeModel(respModel);
                Logger.debug("settings updated, token sent");

                // Persist the token sent to server.
                prefs.edit().putString("last-gcm-token", newToken).apply();
            }
        } catch (IOException | FamilonetException e) {
            // Both token fetch and API failures land here.
            Logger.error(e, "Failed to complete token refresh");
            // Forget the stored token so that the next run sends it again.
            prefs.edit().remove("last-gcm-token").apply();
        }
    }

}
