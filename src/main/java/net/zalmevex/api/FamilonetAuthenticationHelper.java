/*
 * Signs the app in to the backend with the device's identity and keeps the server-side settings
 * record in step with the device's app version, OS version, region, language and time zone.
 * authenticate runs under one static lock and skips the work when already authenticated unless
 * forced. On any FamilonetException it clears the stored tokens before rethrowing.
 * AuthenticationBundle collects the identity values from the application.
 */
package net.zalmevex.api;

import android.text.TextUtils;

import java.util.Locale;
import java.util.TimeZone;

import net.zalmevex.FamilonetApplication;
import net.zalmevex.model.SettingsModel;
import net.zalmevex.persistance.DataStore;
import net.zalmevex.util.display.LanguageHelper;

public class FamilonetAuthenticationHelper {

    /**
     * Class-wide monitor shared by both overloads, so sign-in and the settings sync never run on
     * two threads at once, whatever Familonet instance is passed.
     */
    private static final Object lock = new Object();

    public static void authenticate(AuthenticationBundle bundle, Familonet familonet)
            throws FamilonetException {
        authenticate(bundle, familonet, false);
    }

    public static void authenticate(AuthenticationBundle bundle,
                                    Familonet familonet,
                                    boolean force)
            throws FamilonetException {
        synchronized (lock) {
            // Checked inside the lock, so a caller that waited on the first one sees the new state
            // and returns without signing in again.
            if (force || !familonet.authenticated()) {
                try {
                    familonet.authenticate(
                            bundle.deviceID,
                            bundle.autoLogin,
                            bundle.os,
                            bundle.os_version,
                            bundle.app_version);
                    FamilonetApplication application = FamilonetApplication.getInstanceFrom(familonet.getContext());
                    SettingsModel old = DataStore.from(application).getSettingsModel();
                    // TextUtils.equals treats two nulls as equal. Example: after only the time
                    // zone changes, only getTz differs, so one update carrying all five current
                    // values is sent.
                    if (old == null || !TextUtils.equals(bundle.app_version, old.getAppVersion()) ||
                            !TextUtils.equals(bundle.os_version, old.getOsVersion()) ||
                            !TextUtils.equals(Locale.getDefault().getCountry(), old.getRegion()) ||
                            !TextUtils.equals(LanguageHelper.getLanguage(), old.getLang()) ||
                            !TextUtils.equals(TimeZone.getDefault().getID(), old.getTz())) {
                        SettingsModel model = new SettingsModel();
                        model.setAppVersion(bundle.app_version);
                        model.setOsVersion(bundle.os_version);
                        model.setRegion(Locale.getDefault().getCountry());
                        model.setLang(LanguageHelper.getLanguage());
                        model.setTz(TimeZone.getDefault().getID());

                        // With nothing stored the update goes out with a null id, otherwise under
                        // the stored record's id; the server's reply replaces the local copy.
                        SettingsModel updated = old == null ?
                                familonet.updateSettings(model, null) :
                                familonet.updateSettings(model, old.getId());
                        DataStore.from(application).storeModel(updated);
                    }

                } catch (FamilonetException err) {
                    // Also reached when sign-in succeeded but the settings update failed, so the
                    // tokens are cleared in that case too.
                    familonet.resetAuthenticationTokens();
                    throw err;
                }
            }
        }
    }

    /**
     * Identity values sent at sign-in; os is always the literal "android".
     */
    public static class AuthenticationBundle {
        private final String os;
        private final String os_version;
        private final String app_version;
        private final String deviceID;
        private final boolean autoLogin;
        public AuthenticationBundle(FamilonetApplication application, boolean autoLogin) {
            os = "android";
            os_version = FamilonetApplication.getSdkVersion();
            app_version = application.getAppVersionCode();
            deviceID = application.getAndroidId();
            this.autoLogin = autoLogin;
        }

        public static AuthenticationBundle build(FamilonetApplication application, boolean autoLogin) {
            return new AuthenticationBundle(application, autoLogin);
        }

        public static AuthenticationBundle build(FamilonetApplication application) {
            return new AuthenticationBundle(application, true);
        }
    }
}
