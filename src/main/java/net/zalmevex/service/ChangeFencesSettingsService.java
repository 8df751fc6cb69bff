/*
 * Changes whether one member is subscribed to incoming (direction true) or outgoing events for one
 * zone, first on the server and then in the locally stored settings. startSubscriptionChange packs
 * the request into an intent. onHandleIntent runs on the IntentService worker thread and calls
 * updateSubscription to send the change and record an analytics event. It then edits the matching
 * zone-to-members map of the SettingsModel and stores it. In every case the caller's
 * ResultReceiver gets result code 0 with the member id, flag and direction, plus the exception
 * under KEY_EXCEPTION when a step failed.
 */
package net.zalmevex.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;

import logging.core.Logger;
import net.zalmevex.FamilonetApplication;
import net.zalmevex.analytics.AnalyticsTracker;
import net.zalmevex.api.Familonet;
import net.zalmevex.api.FamilonetException;
import net.zalmevex.model.SettingsModel;
import net.zalmevex.model.UserModel;
import net.zalmevex.persistance.DataStore;

import org.json.JSONException;
import org.json.JSONObject;

public class ChangeFencesSettingsService extends IntentService {

    private final static String KEY_CHECKED = "KEY_CHECKED";
    private final static String KEY_MEMBER_ID = "KEY_MEMBER_ID";
    private final static String KEY_CIRCLE_ID = "KEY_CIRCLE_ID";
    private final static String KEY_RECEIVER = "KEY_RECEIVER";
    private final static String KEY_DIRECTION = "KEY_DIRECTION";
    private final static String KEY_ZONE_ID = "KEY_ZONE_ID";
    /**
     * Public because receivers read the failure from the result bundle under this key; the member,
     * checked and direction values come back under the private keys above.
     */
    public static final String KEY_EXCEPTION = "KEY_EXCEPTION";

    /**
     * Cached in onCreate and used by both onHandleIntent and updateSubscription to reach the
     * DataStore and the API client.
     */
    private FamilonetApplication application;


    public ChangeFencesSettingsService() {
        super(ChangeFencesSettingsService.class.getSimpleName());
    }

    /**
     * circleName travels under KEY_CIRCLE_ID and is only passed on as the analytics context. name
     * is the zone id, used in the request path and as the map key.
     */
    public static void startSubscriptionChange(String memberId, boolean isChecked,boolean direction,
                                          String circleName, String name, Context context, ResultReceiver resultReceiver) {
        Intent intent = new Intent(context, ChangeFencesSettingsService.class);
        intent.putExtra(KEY_MEMBER_ID, memberId);
        intent.putExtra(KEY_CHECKED, isChecked);
        intent.putExtra(KEY_DIRECTION, direction);
        intent.putExtra(KEY_RECEIVER, resultReceiver);
        intent.putExtra(KEY_CIRCLE_ID, circleName);
        intent.putExtra(KEY_ZONE_ID, name);

        context.startService(intent);
        Logger.log("SaveSetting");
    }


    @Override
    public void onCreate() {
        super.onCreate();
        application = (FamilonetApplication) getApplicationContext();

    }

    /**
     * Ignores the argument and always asks for redelivery, so an intent whose handling was cut off
     * by process death is delivered again instead of being lost.
     */
    @Override
    public void setIntentRedelivery(boolean enabled) {
        // redelivery is always enabled
        super.setIntentRedelivery(true);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        String memberId = intent.getStringExtra(KEY_MEMBER_ID);
        boolean isActive = intent.getBooleanExtra(KEY_CHECKED, false);
        boolean direction = intent.getBooleanExtra(KEY_DIRECTION, false);
        ResultReceiver resultReceiver = intent.getParcelableExtra(KEY_RECEIVER);
        String circleName = intent.getStringExtra(KEY_CIRCLE_ID);
        String zoneId = intent.getStringExtra(KEY_ZONE_ID);
        Bundle bundle = new Bundle();

        try {
            // Server first: if this throws, the stored settings are left untouched and the
            // exception goes back through the result bundle.
            isActive = updateSubscription(memberId, isActive,direction,circleName,zoneId);
            Logger.log("change sent (member %s checked %s dir %s", memberId, isActive,direction);

            // change is sent successfully,  store in settings model
            UserModel currentUser = DataStore.from(application).getCurrentUser();
            if(null!=currentUser) {
                final SettingsModel settingsModel = DataStore.from(application).getSettingsModel();

                // A mutable copy of the zone's member array, because Arrays.asList alone gives a
                // fixed-size list; a zone with no entry starts empty.
                ArrayList<String> zoneSubscriptions = new ArrayList<String>();

                Map<String,String[]> allZoneSubs;
                if(direction){
                    allZoneSubs=settingsModel.getZoneSubscriptionsIn();
                }else{
                    allZoneSubs=settingsModel.getZoneSubscriptionsOut();
                }
                String[] zoneSubs = allZoneSubs.get(zoneId);
                if (zoneSubs!=null) zoneSubscriptions.addAll(Arrays.asList(zoneSubs));
                boolean alreadySubscried = zoneSubscriptions.contains(memberId);

                // For incoming events about another member, the list is edited the opposite way:
                // checking removes the member and unchecking adds them. Every other case,
                // including the current user's own entry and all outgoing events, adds on check
                // and removes on uncheck. Example: direction in, member m2 other than the user,
                // checked, list [m2] becomes []. The contains test keeps duplicates out.
                if (!TextUtils.equals(memberId, currentUser.getId()) && direction) {
                    if (isActive && alreadySubscried) {
                        zoneSubscriptions.remove(memberId);
                    } else if (!isActive && !alreadySubscried) {
                        zoneSubscriptions.add(memberId);
                    }
                } else {
                    if (isActive && !alreadySubscried) {
                        zoneSubscriptions.add(memberId);
                    } else if (!isActive && alreadySubscried) {
                        zoneSubscriptions.remove(memberId);
                    }
                }

                // Writes the edited array back into the same direction's map under the zone id
                // before the whole model is stored.
                if(direction){
                    Map<String, String[]> map = settingsModel.getZoneSubscriptionsIn();
                    map.put(zoneId, zoneSubscriptions.toArray(new String[zoneSubscriptions.size()]));
                    settingsModel.setZoneSubscriptionsIn(map);
                }else{
                    Map<String, String[]> map = settingsModel.getZoneSubscriptionsOut();
                    map.put(zoneId, zoneSubscriptions.toArray(new String[zoneSubscriptions.size()]));
                    settingsModel.setZoneSubscriptionsOut(map);
                }
                settingsModel.store();
                Logger.log("change stored member %s, checked %s, dir %s", memberId, isActive,direction);
                logSubscriptions(application);
            }
        } catch (Exception e) {
            // Also catches the RuntimeException from a failed analytics payload and any failure of
            // the local store, which both happen after the server may already have accepted the
            // change.
            bundle.putSerializable(KEY_EXCEPTION, e);
        }

        bundle.putString(KEY_MEMBER_ID, memberId);
        bundle.putBoolean(KEY_CHECKED, isActive);
        bundle.putBoolean(KEY_DIRECTION, direction);
        // Sent whether or not a step failed, so callers must look for KEY_EXCEPTION to tell
        // failure from success; isActive is the requested value, because updateSubscription
        // returns its input.
        resultReceiver.send(0, bundle);
    }

    private boolean updateSubscription(String memberId, boolean isActive,boolean direction,String circleId,String zoneId) throws FamilonetException {

        final DataStore datastore = DataStore.from(application);
        final Familonet api = application.familonet;
        final UserModel currentUser = datastore.getCurrentUser();
        if (null==currentUser) throw new FamilonetException.DataException();

        // Relative setting path; for example direction true, zone z7, member m3 gives "in/z7/m3/",
        // sent with the body {"subscribe": true} or false.
        String url = (direction ? "in/" : "out/") + zoneId + "/" + memberId + "/";
        JSONObject jObj = new JSONObject();
        try {
            jObj.put("subscribe", isActive);
            api.updateCertainSetting(url,jObj);

        } catch (JSONException e) {
            throw new FamilonetException(e);
        }

        AnalyticsTracker tracker = AnalyticsTracker.getInstance(application);
        try {
            JSONObject analyticsModel = new JSONObject();
            analyticsModel.put("Direction", (direction) ? "in" : "out");
            analyticsModel.put("New", isActive ? "subscribed" : "unsubscribed");
            // Reached only once updateCertainSetting has returned; a JSON failure here is rethrown
            // unchecked and lands in onHandleIntent's generic catch.
            tracker.trackEvent("Subscription changed", analyticsModel, circleId);
        } catch (JSONException jsonex) {
            throw new RuntimeException("could not track subscription change", jsonex);
        }
        return isActive;
    }

    /**
     * Logs each map as its key set followed by every member array with a trailing "|". For example
     * {z1: [a, b]} logs "([z1]) [a, b]|".
     */
    public static void logSubscriptions(FamilonetApplication application) {
        final SettingsModel settingsModel = DataStore.from(application).getSettingsModel();

        Map<String,String[]> subsIn = settingsModel.getZoneSubscriptionsIn();
        StringBuilder subValuesIn = new StringBuilder( );
        for(String[] subsOfMember : subsIn.values() ) {
            subValuesIn.append(Arrays.toString(subsOfMember));
            subValuesIn.append("|");
        }
        Logger.log("getZoneSubscriptionsIn: (%s) %s", subsIn.keySet().toString(), subValuesIn.toString());

        StringBuilder subValuesOut = new StringBuilder( );
        Map<String,String[]> subsOut = settingsModel.getZoneSubscriptionsOut();
        for(String[] subsOfMember : subsOut.values() ) {
            subValuesOut.append(Arrays.toString(subsOfMember));
            subValuesOut.append("|");
        }
        Logger.log("getZoneSubscriptionsOut: (%s) %s", subsOut.keySet().toString(), subValuesOut.toString());
    }


}
