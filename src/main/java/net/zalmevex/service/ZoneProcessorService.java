/*
 * Turns several kinds of wake-up into one Fences.trigger call, carrying a ScheduleTrigger that
 * describes where the run came from. The static helpers schedule or send broadcasts to
 * StartZoneProcessorReceiver, each with a "trigger_type" extra set to a TriggerType label. The
 * request code tells them apart: 0 for one-shot scheduled runs, 1 for the repeating heartbeat, 2
 * for server triggers and 3 for power connected. PendingIntent matching ignores extras, so these
 * separate codes keep scheduling or cancelling one kind from touching another. onHandleIntent
 * reads the extra back and maps it to a description.
 */
package net.zalmevex.service;

import android.app.AlarmManager;
import android.app.IntentService;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import java.util.Calendar;
import java.util.Date;

import util.logging.Logger;
import net.zalmevex.geo.Fences;
import net.zalmevex.geo.Trigger;
import net.zalmevex.persistance.FamilonetPreferences;
import net.zalmevex.receiver.StartZoneProcessorReceiver;

public class ZoneProcessorService extends IntentService {

    /**
     * Each label equals its constant's name. toString returns it, and that string is both written
     * as the extra and compared in onHandleIntent.
     */
    public enum TriggerType {
        Service("Service"),
        Alarm("Alarm"),
        Server("Server"),
        PowerConnected("PowerConnected");

        private final String label;

        TriggerType(final String label) {
            this.label = label;
        }

        @Override
        public final String toString() {
            return label;
        }
    }

    public ZoneProcessorService() {
        super("ZoneProcessorService");
    }

    /**
     * startWithinDelay is in milliseconds from now. For example, 5000 fires five seconds after the
     * call. Cancelling first keeps only one scheduled run pending, so repeated calls push the run
     * later. A zero or negative delay gives a past time, which AlarmManager delivers at once.
     */
    public static void scheduleZoneProcess(final int startWithinDelay, final Context context) {
        Logger.forTag("ZoneProcessorService").info("Triggered zone process. Schedule service using alarm manager...");

        final Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.MILLISECOND, startWithinDelay);

        final AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(buildServicePendingIntent(context));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            alarmManager.setExact(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), buildServicePendingIntent(context));
        } else {
            alarmManager.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), buildServicePendingIntent(context));
        }
    }

    public static void triggerByServer(final Context context) {
        Logger.forTag("ZoneProcessorService").info("Triggered zone process by server");
        try {
            final Intent serviceIntent = new Intent(context, StartZoneProcessorReceiver.class);
            serviceIntent.putExtra("trigger_type", TriggerType.Server.toString());
            // Sent right away instead of through an alarm. Request code 2 keeps this apart from
            // buildServicePendingIntent on the same receiver.
            final PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 2, serviceIntent, PendingIntent.FLAG_ONE_SHOT);

            //trigger zone processor
            pendingIntent.send();
        } catch (final PendingIntent.CanceledException e) {
            Logger.error(e, e.getMessage());
        }
    }

    public static void triggerByPowerConnected(final Context context) {
        Logger.forTag("ZoneProcessorService").info("Triggered zone process by power connected");
        try {
            final Intent serviceIntent = new Intent(context, StartZoneProcessorReceiver.class);
            serviceIntent.putExtra("trigger_type", TriggerType.PowerConnected.toString());
            // Follows the same pattern as triggerByServer, but request code 3 keeps it apart from
            // the other three intents on this receiver.
            final PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 3, serviceIntent, PendingIntent.FLAG_ONE_SHOT);

            //trigger zone processor
            pendingIntent.send();
        } catch (final PendingIntent.CanceledException e) {
            Logger.error(e, e.getMessage());
        }
    }

    public static void cancelAlarm(final Context context) {
        Logger.forTag("ZoneProcessorService").info("Cancel alarm");
        final AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(buildServicePendingIntent(context));
    }

    public static void startHeartbeatNow(final Context context) {
        // The first heartbeat fires right away, while startHeartbeatDelayed waits one full
        // interval first.
        startHeartbeat(false, context);
    }

    public static void startHeartbeatDelayed(final Context context) {
        startHeartbeat(true, context);
    }

    private static void startHeartbeat(final boolean firstAlarmDelayed, final Context context) {
        Logger.forTag("ZoneProcessorService").info("Starting heartbeat...");

        final Calendar calendar = Calendar.getInstance();
        final AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        final PendingIntent pendingIntentInner = buildAlarmPendingIntent(context);
        // buildAlarmPendingIntent uses FLAG_CANCEL_CURRENT, so fetching it already cancels the
        // previous one. The new one is then cancelled too, and any alarm matching it is removed
        // before a fresh one is built for the repeating alarm.
        pendingIntentInner.cancel();
        alarmManager.cancel(pendingIntentInner);

        // Get heart beat interval time
        long heartbeatInterval = FamilonetPreferences.getLongValue(context, "prefs_key_heartbeat_interval", AlarmManager.INTERVAL_FIFTEEN_MINUTES);
        alarmManager.setInexactRepeating(AlarmManager.RTC_WAKEUP,
                calendar.getTimeInMillis() + (firstAlarmDelayed ? heartbeatInterval : 0),
                heartbeatInterval,
                buildAlarmPendingIntent(context));
    }

    public static void ensureHeartbeat(final Context context) {
        // FLAG_NO_CREATE returns null when no PendingIntent with request code 1 for this receiver
        // exists. Extras do not take part in the match, so this finds the heartbeat intent.
        // Because cancelHeartbeat cancels that PendingIntent, a later call here restarts the
        // heartbeat.
        PendingIntent pendingIntentInner = PendingIntent.getBroadcast(context, 1,
                new Intent(context, StartZoneProcessorReceiver.class),
                PendingIntent.FLAG_NO_CREATE);
        if (pendingIntentInner == null) {
            startHeartbeat(false, context);
        }
    }

    public static void cancelHeartbeat(final Context context) {
        Logger.forTag("ZoneProcessorService").info("Cancel heartbeat alarm");
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        PendingIntent pendingIntentInner = buildAlarmPendingIntent(context);
        // Both steps are needed: cancel() removes the PendingIntent so ensureHeartbeat sees none,
        // and alarmManager.cancel removes the scheduled alarm.
        pendingIntentInner.cancel();
        alarmManager.cancel(pendingIntentInner);
    }

    private static PendingIntent buildServicePendingIntent(final Context context) {
        final Intent serviceIntent = new Intent(context, StartZoneProcessorReceiver.class);
        serviceIntent.putExtra("trigger_type", TriggerType.Service.toString());
        return PendingIntent.getBroadcast(context, 0, serviceIntent, PendingIntent.FLAG_ONE_SHOT);
    }

    private static PendingIntent buildAlarmPendingIntent(final Context context) {
        final Intent serviceIntent = new Intent(context, StartZoneProcessorReceiver.class);
        serviceIntent.putExtra("trigger_type", TriggerType.Alarm.toString());
        return PendingIntent.getBroadcast(context, 1, serviceIntent, PendingIntent.FLAG_CANCEL_CURRENT);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // Also used when the extra is missing or matches no label.
        String from = "Scheduled by service";

        String triggerTypeString = intent.getStringExtra("trigger_type");
        if (triggerTypeString != null) {
            if (triggerTypeString.equals(TriggerType.Alarm.toString())) {
                from = "Scheduled by alarm";
            } else if (triggerTypeString.equals(TriggerType.Service.toString())) {
                from = "Scheduled by service";
            } else if (triggerTypeString.equals(TriggerType.Server.toString())) {
                from = "Scheduled by server";
            } else if (triggerTypeString.equals(TriggerType.PowerConnected.toString())) {
                from = "Scheduled by power connected";
            }
        }

        Fences.trigger(new Trigger.ScheduleTrigger(new Date(), from));
    }
}
