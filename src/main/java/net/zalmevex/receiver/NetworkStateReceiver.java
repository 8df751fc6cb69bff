/*
 * On each network change, and only when an account and a current user exist, counts the event and
 * fires an app trigger when Wi-Fi goes from disconnected to connected. It starts the event upload
 * service if the device is connected, queued events exist, and a stored interval has passed since
 * the last start from here.
 */
package net.zalmevex.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.Date;

import app.logging.Logger;

import net.zalmevex.FamilonetApplication;
import net.zalmevex.geo.Fences;
import net.zalmevex.geo.Trigger;
import net.zalmevex.persistance.ChatHelper;
import net.zalmevex.persistance.DataStore;
import net.zalmevex.persistance.FamilonetPreferences;
import net.zalmevex.service.UploadEventsService;
import net.zalmevex.util.display.AccountChecker;
import net.zalmevex.util.display.NetworkUtils;

public class NetworkStateReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(final Context context, final Intent intent) {
        FamilonetApplication app = FamilonetApplication.getInstanceFrom(context);
        DataStore dataStore = DataStore.from(context);

        if (AccountChecker.hasAccount(app) && dataStore.getCurrentUser() != null) {
            // The counter only grows when an account exists, and it tags the log lines below.
            int counter = FamilonetPreferences.increaseNetworkStateChangedCounter(context);
            boolean mayConnectedInternet = NetworkUtils.isWifiConnected(context);
            // The stored previous state limits the trigger to the transition: two connected
            // broadcasts in a row fire it once.
            if (mayConnectedInternet && !FamilonetPreferences.getLastWifiConnectedState(context)) {
                Fences.processTrigger(new Trigger.AppTrigger(new Date(), "Wifi connected"));
            }
            // Saved on every pass so the next broadcast compares against this one.
            FamilonetPreferences.saveLastWifiConnectedState(context, mayConnectedInternet);
            // Holds NetworkUtils.isConnected, not the Wi-Fi check above.
            boolean isConnectedToWifi = NetworkUtils.isConnected(context);
            boolean hasEvents = ChatHelper.hasEventModels("queued_event_models");
            if (isConnectedToWifi && hasEvents) {
                long lastTime = FamilonetPreferences.getLastStartedEventUploaderFromNetworkStateReceiverTime(context);
                long interval = FamilonetPreferences.getEventUploaderInterval(context, "event_uploader_network_interval");
                // Example: a last start at 10000 ms with an interval of 60000 ms allows a new
                // start only once the clock passes 70000 ms.
                boolean mayCheck = lastTime + interval < System.currentTimeMillis();
                if (mayCheck) {
                    ChatHelper.log("NetworkStateReceiver:" + counter +
                                           ", onReceive, is online and last_start+interval is lower than current_time, so start UploadService");
                    // doubleUploaderInterval works on the same key the throttle reads, and the
                    // start time is stored only after the upload is requested.
                    ChatHelper.doubleUploaderInterval("event_uploader_network_interval");
                    UploadEventsService.startUploadIfQueued(app);
                    FamilonetPreferences.saveLastStartedEventUploaderFromNetworkStateReceiverTime(context);
                } else {
                    ChatHelper.log("NetworkStateReceiver:" + counter +
                                           ", onReceive, is online but last_start+interval is greater than current_time, so do nothing");
                }
            } else {
                ChatHelper.log("NetworkStateReceiver:" + counter + ", onReceive, isConnected:" + isConnectedToWifi + "; hasEvents:" + hasEvents);
            }

        } else {
            Logger.debug("onReceive - no account exist");
        }
    }

}
