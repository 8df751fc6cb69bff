/*
 * Acts as the Android Application. onCreate builds the injection graph, installs the log handlers,
 * creates the Familonet client with this object as its server event listener, and restores
 * credentials from the first "net.zalmevex.android" account. Credentials live in AccountManager
 * user data as a JSON string decoded into an AuthenticationModel. addAccount, restoreCredentials,
 * logout and clearLocalData keep that account, the DataStore and both preference files in step.
 * The server event callbacks either re-authenticate through FamilonetAuthenticationHelper or force
 * an automatic logout, and GcmAuthCallback updates the public GCM flags.
 */
package net.zalmevex;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.multidex.MultiDex;
import android.text.TextUtils;
import android.util.Pair;

import com.crashlytics.android.Crashlytics;

import d.a.a_2;

import io.fabric.sdk.android.Fabric;

import java.util.Locale;

import net.zalmevex.analytics.AnalyticsModule;
import net.zalmevex.api.Familonet;
import net.zalmevex.api.FamilonetAuthenticationHelper;
import net.zalmevex.api.FamilonetException;
import net.zalmevex.api.OnServerEventListener;
import net.zalmevex.injection.ApplicationModule;
import net.zalmevex.injection.Injector;
import net.zalmevex.injection.InjectorComponent;
import net.zalmevex.injection.NetworkModule;
import net.zalmevex.injection.ServiceModule;
import net.zalmevex.injection.StorageModule;
import net.zalmevex.server.ServerEventHandler;
import net.zalmevex.server.ServerEventHandlerImpl;
import net.zalmevex.gcm.GcmRegistrationIntentService;
import net.zalmevex.logging.ConsoleLogHandler;
import net.zalmevex.logging.CrashlyticsLogHandler;
import net.zalmevex.reporting.CrashlyticsReporter;
import net.zalmevex.tracking.AnalyticsTracker;
import net.zalmevex.geo.Fences;
import net.zalmevex.model.AuthenticationModel;
import net.zalmevex.model.UserModel;
import net.zalmevex.persistance.DataStore;
import net.zalmevex.persistance.FamilonetPreferences;
import net.zalmevex.service.GeoFenceUpdateService;
import net.zalmevex.service.LogCleanupService;
import net.zalmevex.service.ReceiveTransitionsIntentService;
import net.zalmevex.service.RefreshAccountService;
import net.zalmevex.service.UploadEventsService;
import net.zalmevex.service.UploadTrackingsService;
import net.zalmevex.service.ZoneProcessorService;
import net.zalmevex.service.websocket.WebSocketService;
import net.zalmevex.util.Preconditions;
import net.zalmevex.util.display.AccountChecker;
import net.zalmevex.util.display.DisplayUtil;

import org.json.JSONObject;

/**
 * Application entry point; registers itself as the server event listener and restores credentials
 * from the "net.zalmevex.android" account at startup.
 */
public class FamilonetApplication
        extends Application
        implements OnServerEventListener {

    /**
     * Assigned once in onCreate from the builder below, so it is null until onCreate has run.
     */
    public Injector applicationComponent;

    public enum FontVariant {LIGHT}

    public boolean authInProgress;
    /**
     * Read together with gcmAuthPending by isGcmReady; GcmAuthCallback sets both when a GCM
     * authentication ends.
     */
    public boolean gcmAuthorized = false;
    public boolean gcmAuthPending = false;
    public boolean syncEnabled = true;
    public boolean serviceEnabled = true;
    /**
     * Set to true by localeReceiver on every system locale change; nothing in this class sets it
     * back to false.
     */
    public boolean localeChanged = false;
    @Deprecated
    private static FamilonetApplication sInstance;
    /**
     * Loaded in onCreate, so getFont(LIGHT) returns null before that.
     */
    private static Typeface fontLight;
    public Familonet familonet;
    @NonNull public final ServerEventHandler serverEventHandler = new ServerEventHandlerImpl(this);
    private BroadcastReceiver localeReceiver = new BroadcastReceiver() {
        @Override
        public final void onReceive(final Context context, final Intent intent) {
            FamilonetApplication.this.localeChanged = true;
        }
    };

    /**
     * Typeface factory.  Use the enum to retrieve a custom font.
     */
    public static Typeface getFont(final FontVariant fontVariant) {
        switch (fontVariant) {
            case LIGHT:
                return fontLight;
            default:
                throw new IllegalArgumentException("getFont without given font variant");
        }
    }

    @Deprecated
    public static FamilonetApplication getInstance() {
        return sInstance;
    }

    @NonNull
    public static FamilonetApplication getInstanceFrom(@NonNull final Context context) {
        // The application context is cast, so a process whose Application is another class gets a
        // ClassCastException here.
        Preconditions.checkNotNull(context, "context is null");
        final FamilonetApplication application =
                (FamilonetApplication) context.getApplicationContext();
        return Preconditions.checkNotNull(application, "application context is null");
    }

    /**
     * stopServiceAlarms covers only the zone processor and log cleanup alarms; the websocket alarm
     * is started without being stopped first.
     */
    public static void startServiceAlarms(Context context) {

        // Stop the running alarms first
        stopServiceAlarms(context);

        a_2.b("Starting service alarms");

        ZoneProcessorService.startAlarm(context);
        LogCleanupService.startAlarm(context);
        WebSocketService.startAlarm(context);
    }

    /**
     * Only these two alarms are paused; the websocket alarm keeps running.
     */
    public static void pauseServiceAlarms(Context context) {

        LogCleanupService.pauseAlarm(context);
        ZoneProcessorService.pauseAlarm(context);
    }

    private static void stopServiceAlarms(Context context) {

        a_2.b("Stopping service alarms");

        ZoneProcessorService.stopAlarm(context);
        LogCleanupService.stopAlarm(context);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        Fabric.with(this, new Crashlytics());

        // Build the dependency graph, falling back to default modules where none is set
        InjectorComponent.Builder builder = InjectorComponent.builder();
        builder.applicationModule = new ApplicationModule(this);
        // Each module left null on the builder gets a default instance before the component is
        // built.
        if (builder.storageModule == null) {
            builder.storageModule = new StorageModule();
        }
        if (builder.applicationModule == null) {
            throw new IllegalStateException("applicationModule must be set");
        }
        if (builder.networkModule == null) {
            builder.networkModule = new NetworkModule();
        }
        if (builder.serviceModule == null) {
            builder.serviceModule = new ServiceModule();
        }
        if (builder.analyticsModule == null) {
            builder.analyticsModule = new AnalyticsModule();
        }
        applicationComponent = new InjectorComponent(builder);

        Crashlytics.setString("Locale", Locale.getDefault().toString());

        // Initialize the logger
        a_2.a(new ConsoleLogHandler());
        a_2.a(new CrashlyticsLogHandler(this, new CrashlyticsReporter()));


        // sInstance and familonet must be set before upgradeStoredData, because restoreCredentials
        // may call familonet.setCredentials, familonet.resetCredentials or logout.
        sInstance = this;
        familonet = new Familonet(this, AnalyticsTracker.from(this));
        familonet.setOnServerEventListener(this);
        upgradeStoredData();
        DisplayUtil.initialize(this);
        fontLight = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Light.ttf");

        SharedPreferences prefs = FamilonetPreferences.getSharedPreferences(this);

        // On first launch the stored value is null, so isUpdating is true. It is also true when
        // the version code changes, for example stored "41" against current "42". clearLocalData
        // wipes this preference, so the launch after a logout counts as updating too.
        boolean isUpdating = !TextUtils.equals(getAppVersionCode(),
                prefs.getString("Last_App_Version", null));

        if (isUpdating) {
            FamilonetPreferences.getSharedPreferences(this).edit()
                    .putString("Last_App_Version", getAppVersionCode()).apply();
            startService(new Intent(this, GeoFenceUpdateService.class));
        }

        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_LOCALE_CHANGED);
        // onTerminate unregisters this receiver and logs any exception instead of throwing it.
        registerReceiver(localeReceiver, intentFilter);
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        try {
            unregisterReceiver(localeReceiver);
        } catch (Exception e) {
            a_2.b(e, e.getMessage());
        }
    }

    /**
     * Existing accounts of this type, all models and all settings are wiped before the new account
     * is added. upgradeStoredData then restores credentials from it as accounts[0]. The secret is
     * stored as the "key_account_extra" user data, which restoreCredentials parses as a JSON
     * object. The account gets a null password.
     */
    public final void addAccount(final String displayName, final String userId, final String secret) {
        removeAccounts();
        DataStore.from(this).deleteAllModels();
        DataStore.from(this).deleteAllSettings();
        final Account account = new Account(displayName, "net.zalmevex.android");
        final AccountManager am = AccountManager.get(this);
        Bundle bundle = new Bundle(1);
        bundle.putString("key_account_extra", secret);
        bundle.putString("userid", userId);
        am.addAccountExplicitly(account, null, bundle);
        upgradeStoredData();
    }

    private void upgradeStoredData() {
        // This runs on every start and after addAccount: GCM registration is started and
        // credentials are restored even when no account exists.
        GcmRegistrationIntentService.start(this,false);
        restoreCredentials();

        if (!AccountChecker.hasAccount(this)) {
            // We don't upgrade if no account is attached
            return;
        }

        // Example: an oldVersion of 150 with a current user clears the DataStore and then stores
        // 300. An oldVersion of 250 only stores 300. An oldVersion of 300 returns at once.
        int oldVersion = FamilonetPreferences.getOldAppVersion(this);
        final int newVersion = 300;
        if (oldVersion == newVersion) {
            // We don't need to upgrade
            return;
        }

        final UserModel currentUser = DataStore.from(this).getCurrentUser();
        if (currentUser != null && oldVersion < 200) {
            DataStore.from(this).clear();
        }

        FamilonetPreferences.saveCurrentAppVersion(this, newVersion);
    }

    public final void restoreCredentials() {
        final AccountManager am = AccountManager.get(this);
        final Account[] accounts = am.getAccountsByType("net.zalmevex.android");
        // Only the first account is read; when there is none, the credentials are left as they
        // are.
        if (accounts.length > 0) {

            Account account = accounts[0];

            AuthenticationModel authenticationModel = new AuthenticationModel();

            try {
                String extra = am.getUserData(account,
                        "key_account_extra");

                // Null or malformed user data throws here. The exception is logged and not
                // rethrown, and the model is then checked as it stands.
                authenticationModel.decode(new JSONObject(extra));

            } catch (Exception e) {
                a_2.b(e, e.getMessage());
            }

            // Both the user and the auth id must be non-empty for the credentials to be set.
            if (!TextUtils.isEmpty(authenticationModel.getUser())
                    && !TextUtils.isEmpty(authenticationModel.getAuthId())) {

                familonet.setCredentials(authenticationModel.getUser(), authenticationModel.getAuthId());

            } else {

                // getStoredCredentials checks the account name and password. When it returns null,
                // logout(true) removes the account and clears all local data; otherwise only
                // familonet's credentials are reset.
                if (getStoredCredentials() == null) {
                    // This takes the automatic-logout path, without a server session destroy and
                    // with the "auto" tracking event.
                    logout(true);
                } else {
                    familonet.resetCredentials();
                }

            }
        }
    }

    /**
     * Returns null unless the first account has both a non-empty name and a non-empty
     * AccountManager password.
     */
    public final Pair<String, String> getStoredCredentials() {
        final AccountManager am = AccountManager.get(this);
        final Account[] accounts = am.getAccountsByType("net.zalmevex.android");
        if (accounts.length > 0) {
            Account acc = accounts[0];
            final String userName = acc.name;
            final String userPass = am.getPassword(acc);
            if (!TextUtils.isEmpty(userName) && !TextUtils.isEmpty(userPass)) {
                return new Pair<>(userName, userPass);
            }
        }
        return null;
    }

    /**
     * Stops the services, clears the local data and, on a manual logout, destroys the server session.
     */
    public final void logout(boolean auto) {
        // The user is read before clearLocalData wipes the DataStore, and the event is tracked
        // before the tracker is reset, so the logout event still carries the user's circles. With
        // no current user, no event is sent.
        final UserModel user = DataStore.from(this).getCurrentUser();
        if (user != null) {
            if (auto) {
                AnalyticsTracker.from(this).trackEvent("Logged out (auto)", user.getCircles());
            } else {
                AnalyticsTracker.from(this).trackEvent("Logged out (manual)", user.getCircles());
            }
        }

        AnalyticsTracker.from(this).reset();

        stopServiceAlarms(this);
        stopService(new Intent(this, GeoFenceUpdateService.class));
        stopService(new Intent(this, ReceiveTransitionsIntentService.class));
        stopService(new Intent(this, RefreshAccountService.class));
        stopService(new Intent(this, UploadTrackingsService.class));
        stopService(new Intent(this, WebSocketService.class));

        // Besides stopping the services, this also stops the upload and zone alarms, resets zone
        // processor state, removes the fences and disables event uploads.
        UploadTrackingsService.stopAlarm(this);
        ZoneProcessorService.reset(this);
        ZoneProcessorService.stopAlarm(this);
        Fences.removeAll();
        UploadEventsService.setEnabled(false, this);

        clearLocalData();
        startService(new Intent(getApplicationContext(), GeoFenceUpdateService.class));

        // The session destroy runs last and asynchronously. familonet's credentials are not reset
        // in this method but in DestroySessionTask.onPostExecute, after the server call, so an
        // automatic logout leaves them in place.
        if (!auto) {
            new DestroySessionTask(this).execute();
        }
    }

    /**
     * Removes the accounts first, then the DataStore contents, then both preference files.
     * commit() writes synchronously, so the preferences are empty when this returns. Clearing
     * FamilonetPreferences also drops "Last_App_Version".
     */
    public final void clearLocalData() {

        removeAccounts();

        final DataStore dataStore = DataStore.from(this);
        if (dataStore != null) {
            dataStore.clear();
        }

        // Clear the app's own preferences
        FamilonetPreferences.getSharedPreferences(this).edit().clear().commit();

        // Clear the user preferences
        PreferenceManager.getDefaultSharedPreferences(this).edit().clear().commit();
    }

    public final void removeAccounts() {

        final AccountManager am = AccountManager.get(this);
        final Account[] accounts = am.getAccountsByType("net.zalmevex.android");

        if (accounts == null) return;
        if (accounts.length == 0) return;

        for (Account user : accounts) {
            // Removes the account at once, so callers such as addAccount see it gone.
            am.removeAccountExplicitly(user);
        }
    }

    /**
     * Local data is cleared before the CREDENTIALS_INVALID broadcast is sent, so receivers see the
     * logged-out state.
     */
    @Override
    public void onCredentialsInvalid() {
        // Uses the automatic-logout path, so no server session destroy is attempted before
        // listeners are told.
        logout(true);

        Intent intent = new Intent("net.zalmevex.android.CREDENTIALS_INVALID");
        sendBroadcast(intent);
    }

    @Override
    public boolean onIDHasChangedException() {

        // Returns true only when authenticate completes without a FamilonetException. The
        // DataStore is cleared first in either case, and "account_id" is saved from familonet only
        // after a successful authenticate.
        boolean resultOK = false;

        DataStore.from(this).clear();

        try {
            FamilonetAuthenticationHelper.authenticate(
                    FamilonetAuthenticationHelper.AuthenticationBundle.build(this)
                    , familonet,
                    true);

            DataStore.from(this).saveSetting("account_id", familonet.getUserId());

            resultOK = true;

        } catch (FamilonetException e) {
            a_2.b(e, e.getMessage());
        }

        return resultOK;
    }

    @Override
    public boolean onAuthenticationFailedException() throws FamilonetException.SimultaneousLoginException {

        boolean resultOK = false;

        // Same flow but with build(this, true) and no DataStore clear. SimultaneousLoginException
        // must be caught before its FamilonetException parent; it is rethrown to the caller, while
        // any other FamilonetException is logged and yields false.
        try {
            FamilonetAuthenticationHelper.authenticate(
                    FamilonetAuthenticationHelper.AuthenticationBundle.build(this, true)
                    , familonet,
                    true);

            resultOK = true;

        } catch (final FamilonetException.SimultaneousLoginException e) {
            throw e;

        } catch (FamilonetException e) {
            a_2.b(e, e.getMessage());
        }

        return resultOK;
    }

    public final boolean isGcmReady() {
        // True only when gcmAuthorized is set and no authentication is pending; for example,
        // pending=false with authorized=true gives true.
        return !gcmAuthPending && gcmAuthorized;
    }

    /**
     * Returns the SDK version of the phone.
     */
    public static String getSdkVersion() {
        return String.valueOf(Build.VERSION.SDK_INT);
    }

    /**
     * Returns the current (Android) version of the application.
     */
    public final String getAppVersionCode() {
        // Returns "" rather than null when the package lookup fails; onCreate compares that value
        // against the stored version.
        try {
            return String.valueOf(getPackageManager().getPackageInfo(getPackageName(), 0).versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            a_2.b(e, e.getMessage());
        }
        return "";
    }

    /**
     * Returns the version name of the application (versionName in the AndroidManifest.xml file).
     */
    public final String getAppVersionName() {
        try {
            return String.valueOf(getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            a_2.b(e, e.getMessage());
        }
        return "";
    }

    public final String getAndroidId() {
        return Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * Returns the Maps API Key
     */
    public final String getMapsApiKey() {
        // Returns null when the lookup fails or the manifest has no meta-data. ai.metaData is null
        // in that case, and the NullPointerException is swallowed along with any other exception.
        // getStaticMapApiKey works the same way.
        String key = null;
        try {
            ApplicationInfo ai = getPackageManager()
                    .getApplicationInfo(this.getPackageName(), PackageManager.GET_META_DATA);
            key = ai.metaData.getString("com.google.android.maps.v2.API_KEY");
        } catch (Exception ignored) {
        }
        return key;
    }

    /**
     * Returns the Static Map Key
     */
    public final String getStaticMapApiKey() {
        String key = null;
        try {
            ApplicationInfo ai = getPackageManager()
                    .getApplicationInfo(this.getPackageName(), PackageManager.GET_META_DATA);
            key = ai.metaData.getString("com.google.staticmap.API_KEY");
        } catch (Exception ignored) {
        }
        return key;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // This must run in attachBaseContext, before onCreate, so that classes in the secondary
        // dex files can be loaded.
        MultiDex.install(this);
    }

}
