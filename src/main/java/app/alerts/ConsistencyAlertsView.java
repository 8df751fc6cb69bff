/*
 * Builds a card of alert rows about a user's device, location and battery state, from a
 * consistency snapshot plus live checks of this device. The constructor inflates the layout, takes
 * collaborators from the application component, marks whether the shown user is the signed-in one
 * and, given a user, calls refresh. refresh clears the container and adds rows in a fixed order: a
 * connectivity row, then snapshot alerts for another user or device checks for the signed-in one,
 * then a battery row. The view hides itself when no row was added; addSubRows and addActionRow
 * build rows, with addRow doing the shared setup.
 */
package app.alerts;

import app.common.AppUtils;
import compat.ColorCompat;
import app.di.DeviceInfo;
import app.di.SettingsProvider;
import app.account2.ConsistencyRepository;
import app.injection.ConnectivityModule;
import app.injection2.AppComponent;
import app.disposables.CompositeDisposable;
import app.text.StringUtils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.PowerManager;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import net.zalmevex.android.FamilonetApplication;
import net.zalmevex.android.feature.idlemode.IdleModeActivity;
import net.zalmevex.android.feature.vendor.VendorBatteryOptimizationActivity;
import net.zalmevex.android.model.ConsistencyModel;
import net.zalmevex.android.model.UserModel;
import net.zalmevex.android.persistance.DataStore;
import net.zalmevex.android.persistance.PreferencesNew;
import net.zalmevex.android.persistance.consistency.ConsistencyHelper;

/**
 * The LinearLayout is itself the card, and its own visibility, not the container's, follows
 * whether refresh added any row.
 */
public final class ConsistencyAlertsView extends LinearLayout {
    /**
     * Every row is added to and cleared from this container; refresh counts its children to decide
     * visibility.
     */
    public final LinearLayout alertsContainer;
    /** The alert rows' container under the name the timeline adapter reads. */
    public final LinearLayout alertsCardWrapper;
    /**
     * Weak reference to the hosting activity; its get() result is used as a Context for permission
     * checks and activity intents, and cast to Activity for createAppSettingsIntent.
     */
    public final WeakReference contextRef;
    /**
     * Supplies the current user, the active group id for the tracking-mode check, and the stored
     * connectivity flag read by refresh.
     */
    public final DataStore dataStore;
    /**
     * Device queries used only in the signed-in user's branch of refresh: mobile data, network
     * location, GPS, and the application used to reach the Wi-Fi and power services.
     */
    public final DeviceInfo permissionChecker;
    /**
     * Read by refresh to decide whether the vendor battery-optimization row is shown.
     */
    public final PreferencesNew preferences;
    public final ConsistencyRepository featureFlags;
    /**
     * Disposed in onDetachedFromWindow.
     */
    public final CompositeDisposable subscriptions;
    public final UserModel user;
    /**
     * user and consistency are final, so every refresh redraws from the same snapshot given at
     * construction; newer data needs a new view.
     */
    public final ConsistencyModel consistency;
    /**
     * Passed to ConsistencyHelper.isConnectivityAlert when checking another user's connectivity.
     */
    public final SettingsProvider networkMonitor;
    /**
     * True only when the shown user's id equals the stored current user's id; set once in the
     * constructor, it picks the branch in refresh and the header text in addRow.
     */
    public boolean isCurrentUser;

    /**
     * activity must be non-null; with a null user the layout is still inflated but refresh is not
     * run, so no rows are added.
     */
    public ConsistencyAlertsView(FragmentActivity activity, UserModel user, ConsistencyModel consistency) {
        super(activity);
        this.subscriptions = new CompositeDisposable();
        this.contextRef = new WeakReference(activity);
        // Inflates the layout into this view itself, so the findViewById call below searches this
        // view's own children.
        inflate(activity, 2131558487, this);
        LinearLayout viewById = (LinearLayout) findViewById(2131362137);
        this.alertsContainer = viewById;
        // Both container fields point at the same LinearLayout, so rows added through one are seen
        // through the other.
        this.alertsCardWrapper = viewById;
        this.user = user;
        this.consistency = consistency;
        AppComponent appComponent = FamilonetApplication.fromContext(activity).appComponent;
        this.dataStore = (DataStore) appComponent.dataStoreProvider.get();
        this.networkMonitor = (SettingsProvider) appComponent.settingsProvider.get();
        this.permissionChecker = (DeviceInfo) appComponent.deviceInfo.get();
        this.preferences = (PreferencesNew) appComponent.preferencesNew.get();
        this.featureFlags = appComponent.getUserRepository();
        ConnectivityModule connectivityModule = (ConnectivityModule) appComponent.connectivityModule.get();
        if (user != null) {
            UserModel current = this.dataStore.getCurrentUser();
            // Matching is by id, so a different UserModel instance for the signed-in user still
            // counts; the stored user's id must be non-null for equals to be called.
            if (current != null && current.getId().equals(user.getId())) {
                this.isCurrentUser = true;
            }
            // Runs after isCurrentUser is set, because refresh and addRow both branch on it.
            refresh();
        }
    }

    /**
     * Builds an intent for the system app-details screen of the activity's own package, with data
     * package:<packageName>; FLAG_ACTIVITY_NEW_TASK lets it start outside an activity task.
     */
    public static Intent createAppSettingsIntent(Activity activity) {
        Intent intent = new Intent();
        intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
        return intent;
    }

    /**
     * Inflates one row into linearLayout with text str, a fixed icon and a button labeled str2
     * that is always made visible, even when intent is null; it adds no header and no link
     * handling. RowClickListener gets 1 here, while addRow passes 0.
     */
    public final void addActionRow(LinearLayout linearLayout, String str, String str2, Intent intent) {
        LinearLayout linearLayout2 = (LinearLayout) LayoutInflater.from(getContext()).inflate(2131558489, linearLayout, false);
        ((TextView) linearLayout2.findViewById(2131363024)).setText(str);
        ((ImageView) linearLayout2.findViewById(2131363028)).setImageResource(2131231151);
        Button button = (Button) linearLayout2.findViewById(2131362077);
        button.setVisibility(View.VISIBLE);
        button.setText(str2);
        button.setOnClickListener(new RowClickListener(this, intent, 1));
        linearLayout.addView(linearLayout2);
    }

    /**
     * Inflates layout i2 without attaching it, puts str into the text view i3, appends the row to
     * linearLayout and returns it so callers can fill more of it. With z a header is shown, a
     * fixed string for the signed-in user or one formatted with the user's name otherwise. A
     * non-null intent reveals the button and wires RowClickListener with it.
     */
    public final LinearLayout addRow(LinearLayout linearLayout, String str, int i2, int i3, boolean z, Intent intent) {
        LinearLayout linearLayout2 = (LinearLayout) LayoutInflater.from(getContext()).inflate(i2, linearLayout, false);
        if (z) {
            TextView textView = (TextView) linearLayout2.findViewById(2131362836);
            textView.setVisibility(View.VISIBLE);
            if (this.isCurrentUser) {
                textView.setText(2131886313);
            } else {
                // Uses user's name, so user must be non-null whenever refresh runs.
                textView.setText(getResources().getString(2131886312, this.user.getName()));
            }
        }
        if (intent != null) {
            Button button = (Button) linearLayout2.findViewById(2131362077);
            button.setVisibility(View.VISIBLE);
            button.setOnClickListener(new RowClickListener(this, intent, 0));
        }
        TextView textView2 = (TextView) linearLayout2.findViewById(i3);
        textView2.setText(str);
        if (str.contains("https://")) {
            textView2.setLinkTextColor(ColorCompat.getColor(getContext(), 2131099838));
            Linkify.addLinks(textView2, 1);
        }
        linearLayout.addView(linearLayout2);
        return linearLayout2;
    }

    /**
     * Adds a parent row with icon i2, then one child row per string in list inside the parent's
     * nested container. The header appears only when list is non-empty; children use another
     * layout with no header and no button. For example, three strings give one parent plus three
     * children, while an empty list gives a lone row.
     */
    public final void addSubRows(LinearLayout linearLayout, String str, int i2, List list, Intent intent) {
        LinearLayout linearLayout2 = addRow(linearLayout, str, 2131558489, 2131363024, !list.isEmpty(), intent);
        ((ImageView) linearLayout2.findViewById(2131363028)).setImageResource(i2);
        LinearLayout linearLayout3 = (LinearLayout) linearLayout2.findViewById(2131362969);
        Iterator it = list.iterator();
        while (it.hasNext()) {
            addRow(linearLayout3, (String) it.next(), 2131558488, 2131362139, false, null);
        }
    }

    /**
     * Rebuilds the whole card from the stored snapshot and live device state; it can be called
     * again to redraw.
     */
    public final void refresh() {
        DataStore dataStore = this.dataStore;
        DeviceInfo deviceInfo = this.permissionChecker;
        // Clearing first keeps repeated calls from stacking duplicate rows.
        this.alertsContainer.removeAllViews();
        ConsistencyModel consistency = this.consistency;
        // With no snapshot no rows are added, so the view ends up GONE.
        if (consistency != null) {
            // A tracking mode of "never" for the active group skips every connectivity, location
            // and device row, but the battery check below still runs.
            if (!"never".equals(this.user.getTrackingMode(dataStore.getActiveGroupId()))) {
                // The stored setting is parsed with Boolean.parseBoolean, so only "true" in any
                // case turns this row on; a missing setting gives false.
                if (this.isCurrentUser && Boolean.parseBoolean(dataStore.loadSetting("connectivity_alert_flag"))) {
                    String string = getResources().getString(2131886323);
                    List asList = Arrays.asList(new String[]{
                            getResources().getString(2131886318),
                            getResources().getString(2131886333)
                    });
                    addSubRows(this.alertsContainer, string, 2131231149, asList, null);
                }
                // For another user a connectivity alert replaces all the per-feature alerts,
                // because the else-if branch runs only when it is absent.
                if (!this.isCurrentUser && ConsistencyHelper.isConnectivityAlert(consistency, this.networkMonitor)) {
                    String string11 = getResources().getString(2131886322, this.user.getName());
                    List asList2 = Arrays.asList(new String[]{
                            getResources().getString(2131886334),
                            getResources().getString(2131886316),
                            getResources().getString(2131886317),
                            getResources().getString(2131886329),
                            getResources().getString(2131886335),
                            getResources().getString(2131886314),
                            getResources().getString(2131886330, getResources().getString(2131886309))
                    });
                    addSubRows(this.alertsContainer, string11, 2131231149, asList2, null);
                } else if (!this.isCurrentUser) {
                    // Every row in this branch comes from the snapshot alone; the addSubRows calls
                    // pass a null intent, so their rows get no button.
                    if (ConsistencyHelper.isLocationServicesAlert(consistency)) {
                        String string12 = getResources().getString(2131886328, this.user.getName());
                        // An empty sub-list gives a single row with no header and no child rows.
                        List emptyList10 = Collections.EMPTY_LIST;
                        addSubRows(this.alertsContainer, string12, 2131231150, emptyList10, null);
                    }
                    if (ConsistencyHelper.isLocationAccuracyAuthorizationAlert(consistency)) {
                        String string13 = getResources().getString(2131886311, this.user.getName());
                        List emptyList11 = Collections.EMPTY_LIST;
                        addSubRows(this.alertsContainer, string13, 2131231150, emptyList11, null);
                    }
                    if (ConsistencyHelper.isLocationQualityAlert(consistency)) {
                        // The location-quality alert for another user gets three child rows, and
                        // so a header; its title string takes no name argument.
                        ArrayList arrayList = new ArrayList();
                        arrayList.add(getResources().getString(2131886336));
                        arrayList.add(getResources().getString(2131886319));
                        arrayList.add(getResources().getString(2131886335));
                        String string14 = getResources().getString(2131886326);
                        addSubRows(this.alertsContainer, string14, 2131231152, arrayList, null);
                    }
                    if (ConsistencyHelper.isPushNotificationAlert(consistency)) {
                        String string15 = getResources().getString(2131886335);
                        List emptyList12 = Collections.EMPTY_LIST;
                        addSubRows(this.alertsContainer, string15, 2131231150, emptyList12, null);
                    }
                    if (ConsistencyHelper.isGpsAlert(consistency)) {
                        String string16 = getResources().getString(2131886324, this.user.getName());
                        List emptyList13 = Collections.EMPTY_LIST;
                        addSubRows(this.alertsContainer, string16, 2131231150, emptyList13, null);
                    }
                    if (ConsistencyHelper.isWifiAlert(consistency)) {
                        String string17 = getResources().getString(2131886338, this.user.getName());
                        List emptyList14 = Collections.EMPTY_LIST;
                        addSubRows(this.alertsContainer, string17, 2131231155, emptyList14, null);
                    }
                    if (ConsistencyHelper.isBackgroundAppRefreshAlert(consistency)) {
                        String string18 = getResources().getString(2131886315, this.user.getName());
                        List emptyList15 = Collections.EMPTY_LIST;
                        addSubRows(this.alertsContainer, string18, 2131231154, emptyList15, null);
                    }
                    if (ConsistencyHelper.isBatteryOptimizationAlert(consistency)) {
                        String string19 = getResources().getString(2131886321, this.user.getName());
                        List emptyList16 = Collections.EMPTY_LIST;
                        addSubRows(this.alertsContainer, string19, 2131231148, emptyList16, null);
                    }
                    if (ConsistencyHelper.isVendorBatteryOptimizationAlert(consistency)) {
                        String string20 = getResources().getString(2131886337, this.user.getName());
                        List emptyList17 = Collections.EMPTY_LIST;
                        addSubRows(this.alertsContainer, string20, 2131231148, emptyList17, null);
                    }
                    if (ConsistencyHelper.isApproximateLocationPermissionAlert(consistency)) {
                        // addActionRow shows its button even though the intent passed here is
                        // null.
                        addActionRow(this.alertsContainer, getResources().getString(2131887029, this.user.getName()), getResources().getString(2131886203), null);
                    }
                } else {
                    if (ConsistencyHelper.isLocationServicesAlert(consistency)) {
                        // Foreground-only permission gets one message and no location permission
                        // at all gets another; with full permission no row is added even though
                        // the snapshot alert is set.
                        if (AppUtils.hasForegroundLocationPermission((Context) this.contextRef.get()) && !AppUtils.hasFullLocationPermission((Context) this.contextRef.get())) {
                            String string2 = getResources().getString(2131887123);
                            List emptyList = Collections.EMPTY_LIST;
                            Intent appSettingsIntent = createAppSettingsIntent((Activity) this.contextRef.get());
                            addSubRows(this.alertsContainer, string2, 2131231151, emptyList, appSettingsIntent);
                        } else if (!AppUtils.hasForegroundLocationPermission((Context) this.contextRef.get()) && !AppUtils.hasFullLocationPermission((Context) this.contextRef.get())) {
                            String string3 = getResources().getString(2131886253);
                            List emptyList2 = Collections.EMPTY_LIST;
                            Intent appSettingsIntent2 = createAppSettingsIntent((Activity) this.contextRef.get());
                            addSubRows(this.alertsContainer, string3, 2131231151, emptyList2, appSettingsIntent2);
                        }
                    }
                    if (ConsistencyHelper.isLocationQualityAlert(consistency)) {
                        String string4 = getResources().getString(2131886327);
                        List emptyList3 = Collections.EMPTY_LIST;
                        addSubRows(this.alertsContainer, string4, 2131231152, emptyList3, null);
                    }
                    // The mobile-data row opens the data roaming settings screen.
                    if (!deviceInfo.isMobileDataEnabled()) {
                        String string5 = getResources().getString(2131886332);
                        List emptyList4 = Collections.EMPTY_LIST;
                        Intent intent = new Intent("android.settings.DATA_ROAMING_SETTINGS");
                        addSubRows(this.alertsContainer, string5, 2131231153, emptyList4, intent);
                    }
                    // Wi-Fi state is read live from WifiManager obtained from the application
                    // context.
                    if (!((WifiManager) deviceInfo.application.getApplicationContext().getSystemService("wifi")).isWifiEnabled()) {
                        String string6 = getResources().getString(2131886339);
                        List emptyList5 = Collections.EMPTY_LIST;
                        Intent intent2 = new Intent("android.settings.WIFI_SETTINGS");
                        addSubRows(this.alertsContainer, string6, 2131231155, emptyList5, intent2);
                    }
                    // Both the network-location row and the GPS row below open the location source
                    // settings screen.
                    if (!deviceInfo.isNetworkLocationEnabled()) {
                        String string7 = getResources().getString(2131886331);
                        List emptyList6 = Collections.EMPTY_LIST;
                        Intent intent3 = new Intent("android.settings.LOCATION_SOURCE_SETTINGS");
                        addSubRows(this.alertsContainer, string7, 2131231153, emptyList6, intent3);
                    }
                    if (!deviceInfo.isGpsEnabled()) {
                        String string8 = getResources().getString(2131886325);
                        List emptyList7 = Collections.EMPTY_LIST;
                        Intent intent4 = new Intent("android.settings.LOCATION_SOURCE_SETTINGS");
                        addSubRows(this.alertsContainer, string8, 2131231150, emptyList7, intent4);
                    }
                    // Checks the fixed package name net.zalmevex.android rather than the context's
                    // package name.
                    if (!((PowerManager) deviceInfo.application.getSystemService("power")).isIgnoringBatteryOptimizations("net.zalmevex.android")) {
                        String string9 = getResources().getString(2131886501);
                        List emptyList8 = Collections.EMPTY_LIST;
                        // The button opens IdleModeActivity in the hosting activity's context.
                        Intent intent5 = new Intent((Context) this.contextRef.get(), IdleModeActivity.class);
                        addSubRows(this.alertsContainer, string9, 2131231148, emptyList8, intent5);
                    }
                    // Decided by a stored preference rather than by a device query.
                    if (this.preferences.shouldShowVendorBatteryOptimization()) {
                        String string10 = getResources().getString(2131886506);
                        List emptyList9 = Collections.EMPTY_LIST;
                        Intent intent6 = new Intent((Context) this.contextRef.get(), VendorBatteryOptimizationActivity.class);
                        addSubRows(this.alertsContainer, string10, 2131231148, emptyList9, intent6);
                    }
                    // When only approximate location is granted, the row's button opens this app's
                    // settings.
                    if (AppUtils.isApproximateLocationOnly(getContext())) {
                        addActionRow(this.alertsContainer, getResources().getString(2131887077), getResources().getString(2131887124), createAppSettingsIntent((Activity) this.contextRef.get()));
                    }
                }
            }
            // The battery row is checked for every user and tracking mode, as long as a snapshot
            // exists; getBattery() must then be non-null.
            if (ConsistencyHelper.isBatteryAlert(consistency)) {
                Resources resources = getResources();
                StringBuilder builder = new StringBuilder();
                // The battery fraction is scaled to a whole percent by truncation, e.g. 0.157 ×
                // 100 = 15.7 gives 15; the result of appendWithSuffix with "%" is the format
                // argument.
                String string21 = resources.getString(2131886320,
                        StringUtils.appendWithSuffix((int) (consistency.getBattery().doubleValue() * 100.0d), "%", builder));
                List emptyList18 = Collections.EMPTY_LIST;
                addSubRows(this.alertsContainer, string21, 2131231147, emptyList18, null);
            }
        }
        // Hides the whole view when no rows were added, e.g. for an untracked user with no battery
        // alert.
        setVisibility(this.alertsContainer.getChildCount() <= 0 ? View.GONE : View.VISIBLE);
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Releases the held subscriptions once the view leaves its window.
        this.subscriptions.dispose();
    }
}
