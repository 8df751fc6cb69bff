/*
 * Builds the data sent to one AnalyticsSink from the app's stored state: screen events, a
 * registration event with its counters, and user profile properties. The constructor calls init on
 * the sink, so the sink is ready before any tracking method runs. trackRegistration sends the
 * event, stamps the date, resets two counters and then tells the billing manager the user logged
 * in. trackUserProfile sends identity fields, zone, circle and connection counts, and carrier
 * settings when they load.
 */
package analytics;

import app.circles.UserInteractor;

import app.support.CommonUtils;

import app.billing.BillingManager;

import analytics2.AnalyticsDispatcher;

import appsetup.AppInfo;

import android.app.Application;

import java.util.Date;
import java.util.HashMap;

import net.zalmevex.android.api.Familonet;
import net.zalmevex.android.model.UserModel;
import net.zalmevex.android.persistance.DataStore;
import net.zalmevex.backend.api.dto.SettingsModel;

import org.json.JSONObject;

public final class AnalyticsService {
    public final Application application;
    public final AppInfo eventBus;
    public final DataStore dataStore;
    public final AnalyticsSink analytics;
    public final Familonet familonetApi;
    public final BillingManager session;
    public final AnalyticsDispatcher eventLogger;

    public AnalyticsService(
            Application application,
            AppInfo eventBus,
            DataStore dataStore,
            AnalyticsSink analytics,
            Familonet familonetApi,
            BillingManager session,
            AnalyticsDispatcher eventLogger) {
        this.application = application;
        this.eventBus = eventBus;
        this.dataStore = dataStore;
        this.analytics = analytics;
        this.familonetApi = familonetApi;
        this.session = session;
        this.eventLogger = eventLogger;

        // Runs once per service, so any sink passed in is initialised at construction.
        analytics.init();
    }

    public final void trackScreen(String screenName) {
        // The user id goes to the dispatcher before the screen event, so the event is tied to the
        // current user.
        eventLogger.setUserId(dataStore.getUserId());
        analytics.trackEvent(screenName);
    }

    public final void trackRegistration(boolean isEmail) {
        HashMap hashMap = new HashMap<>();
        // Counts every stored user except one and never goes below zero: 4 users give 3, and 0
        // users give max(-1, 0) = 0.
        int max = Math.max(dataStore.getAllUsers().size() - 1, 0);
        hashMap.put("Type", isEmail ? "Email" : "Anonymous");
        hashMap.put("ConnectionCountTotal", String.valueOf(max));
        this.analytics.trackEventWithProperties("Registered", new JSONObject(hashMap));
        Date date = new Date();
        // The date is taken at call time and stored under the same key as the event.
        this.analytics.setDate("Registered", date);
        AnalyticsSink analyticsSink = this.analytics;
        // A new registration starts these two counters at zero.
        analyticsSink.setCount(0, "PlacesCountTotal");
        analyticsSink.setCount(0, "InviteSentCount");
        // Billing is told about the login only after all analytics calls have been made.
        this.session.onUserLoggedIn();
    }

    public final void trackUserProfile(UserModel userModel) {
        AnalyticsSink analyticsSink = this.analytics;
        // With a null user the identity fields are skipped, but the stage, counts and settings
        // below are still sent.
        if (userModel != null) {
            analyticsSink.setProperty("Name", userModel.getName());
            analyticsSink.setProperty("ZalmevexUserID", userModel.getId());
            UserModel.Gender gender = userModel.getGender();
            if (gender != null) {
                analyticsSink.setProperty("Gender", gender.value);
            }
            Date birthday = userModel.getBirthday();
            if (birthday != null) {
                analyticsSink.setDate("Birthday", birthday);
            }
        }
        // This call has no use for the result and only throws when eventBus is null.
        this.eventBus.getClass();
        analyticsSink.setProperty("Stage", "Release");
        int size = CommonUtils.getDatabase(this.application).getZones().size();
        int circleCount = this.dataStore.getCircleList().size();
        // Uses the same users-minus-one rule as trackRegistration, so both report the same value
        // for ConnectionCountTotal.
        int max = Math.max(this.dataStore.getAllUsers().size() - 1, 0);
        analyticsSink.setCount(size, "PlacesCountTotal");
        analyticsSink.setCount(circleCount, "Groups");
        analyticsSink.setCount(max, "ConnectionCountTotal");
        SettingsModel loadSettings = ((UserInteractor) CommonUtils.getFamilonetDependencies(this.application).userInteractor()).loadSettings();
        // Settings can be null; the three carrier properties are then not sent at all.
        if (loadSettings != null) {
            analyticsSink.setProperty("MCC", loadSettings.getMcc());
            analyticsSink.setProperty("MNC", loadSettings.getMnc());
            analyticsSink.setProperty("Carrier", loadSettings.getCarrier());

        }
    }

    /** The analytics backend whose collection the consent switches on and off. */
    public final AnalyticsSink getTracker() {
        return analytics;
    }
}
