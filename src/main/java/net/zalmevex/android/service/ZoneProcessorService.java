/*
 * Schedules and triggers zone processing by sending broadcasts to StartZoneProcessorReceiver that
 * carry a trigger_type label. When this IntentService handles an intent, it turns that label into
 * an info text and passes a ScheduledEvent to NotificationHelper.process. Four PendingIntent
 * request codes keep the triggers apart: 0 for the one-shot delayed alarm, 1 for the repeating
 * heartbeat, and 2 and 3 for the server and power-connected broadcasts sent at once. Extras are
 * not compared when PendingIntents are matched, so the request code alone decides which alarm a
 * cancel call hits.
 */
package net.zalmevex.android.service;

import android.app.AlarmManager;
import android.app.IntentService;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import java.util.Calendar;

import net.zalmevex.android.persistance.FamilonetPreferences;
import net.zalmevex.android.receiver.StartZoneProcessorReceiver;
import net.zalmevex.android.zones.NotificationHelper;
import net.zalmevex.android.zones.events.ScheduledEvent;

public class ZoneProcessorService extends IntentService {

    /**
     * Each constant's label is the string stored in the trigger_type extra and compared in
     * onHandleIntent, so changing a label breaks that match for intents that are already pending.
     */
    public enum TriggerType {
        Service("Service"), Alarm("Alarm"), Server("Server"), PowerConnected("PowerConnected");
        private final String label;

        TriggerType(String label) {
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
     * The delay is added to the current wall-clock time, so 60000 at 10:00:00 sets an RTC_WAKEUP
     * alarm for 10:01:00. Cancelling first drops any pending one-shot alarm, so only the latest
     * call takes effect.
     */
    public static void scheduleAlarm(int milliseconds, Context context) {
        e.a.a_2.a("ZoneProcessorService").b("Triggered zone process. Schedule service using alarm manager...");
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.MILLISECOND, milliseconds);

        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        alarmManager.cancel(getServiceIntent(context));
        // On API 23 and later the alarm may fire during Doze; on API 19 to 22 setExact avoids the
        // batching that set() gets there; older versions use set().
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), getServiceIntent(context));
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            alarmManager.setExact(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), getServiceIntent(context));
        } else {
            alarmManager.set(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), getServiceIntent(context));
        }
    }

    public static void triggerFromServer(Context context) {
        e.a.a_2.a("ZoneProcessorService").b("Triggered zone process by server");
        try {
            Intent intent = new Intent(context, StartZoneProcessorReceiver.class);
            intent.putExtra("trigger_type", TriggerType.Server.toString());
            // Request code 2 keeps this apart from getServiceIntent, because extras are not
            // part of PendingIntent matching.
            PendingIntent pending = PendingIntent.getBroadcast(context, 2, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);
            pending.send();
        } catch (PendingIntent.CanceledException exception) {
            e.a.a_2.c(exception);
        }
    }

    public static void triggerFromPowerConnected(Context context) {
        e.a.a_2.a("ZoneProcessorService").b("Triggered zone process by power connected");
        try {
            Intent intent = new Intent(context, StartZoneProcessorReceiver.class);
            intent.putExtra("trigger_type", TriggerType.PowerConnected.toString());
            // Like the server trigger, this uses its own request code, 3, so it never matches the
            // alarm or heartbeat PendingIntent.
            PendingIntent pending = PendingIntent.getBroadcast(context, 3, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);
            pending.send();
        } catch (PendingIntent.CanceledException exception) {
            e.a.a_2.c(exception);
        }
    }

    public static void cancelAlarm(Context context) {
        e.a.a_2.a("ZoneProcessorService").b("Cancel alarm");
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(getServiceIntent(context));
    }

    public static void startHeartbeat(Context context) {
        scheduleHeartbeat(false, context);
    }

    public static void restartHeartbeat(Context context) {
        scheduleHeartbeat(true, context);
    }

    private static void scheduleHeartbeat(boolean shouldStartLate, Context context) {
        e.a.a_2.a("ZoneProcessorService").b("Starting heartbeat...");
        Calendar cal = Calendar.getInstance();

        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        // getAlarmIntent uses FLAG_CANCEL_CURRENT, and cancelling both the token and the alarm
        // clears any earlier heartbeat before the new one is set.
        PendingIntent alarmIntent = getAlarmIntent(context);
        alarmIntent.cancel();
        alarmManager.cancel(alarmIntent);

        long interval = FamilonetPreferences.getLongValue(context, "prefs_key_heartbeat_interval", NotificationHelper.defaultHeartbeatInterval);

        // With shouldStartLate the first beat comes one interval from now, otherwise at once. For
        // example, an interval of 900000 puts the first trigger 15 minutes out for
        // restartHeartbeat and immediately for startHeartbeat, and later triggers come roughly
        // every 15 minutes because the repeat is inexact.
        long triggerTime = shouldStartLate ? interval : 0;
        alarmManager.setInexactRepeating(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis() + triggerTime, interval, getAlarmIntent(context));
    }

    public static void ensureHeartbeat(Context context) {
        // FLAG_NO_CREATE returns null when no PendingIntent with request code 1 exists for this
        // receiver; the missing extra does not affect the match. cancelHeartbeat cancels the token
        // itself, so after it this call schedules a fresh heartbeat.
        PendingIntent pi = PendingIntent.getBroadcast(context, 1, new Intent(context, StartZoneProcessorReceiver.class), PendingIntent.FLAG_NO_CREATE | PendingIntent.FLAG_IMMUTABLE);
        if (pi == null) {
            ZoneProcessorService.scheduleHeartbeat(false, context);
        }
    }

    public static void cancelHeartbeat(Context context) {
        e.a.a_2.a("ZoneProcessorService").b("Cancel heartbeat alarm");
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        PendingIntent pi = getAlarmIntent(context);
        pi.cancel();
        alarmManager.cancel(pi);
    }

    private static PendingIntent getServiceIntent(Context context) {
        Intent gpsAlarmIntent = new Intent(context, StartZoneProcessorReceiver.class);
        gpsAlarmIntent.putExtra("trigger_type", TriggerType.Service.toString());
        return PendingIntent.getBroadcast(context, 0, gpsAlarmIntent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);
    }

    private static PendingIntent getAlarmIntent(Context context) {
        Intent heartbeatAlarmIntent = new Intent(context, StartZoneProcessorReceiver.class);
        heartbeatAlarmIntent.putExtra("trigger_type", TriggerType.Alarm.toString());
        return PendingIntent.getBroadcast(context, 1, heartbeatAlarmIntent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // A null or unrecognized trigger_type keeps the default "Scheduled by service" text.
        // onHandleIntent runs on the IntentService worker thread, one intent at a time.
        String triggerType = intent.getStringExtra("trigger_type");
        String infoText = "Scheduled by service";
        if (triggerType != null) {
            if (triggerType.equals(TriggerType.Alarm.toString())) {
                infoText = "Scheduled by alarm";
            } else if (triggerType.equals(TriggerType.Service.toString())) {
                infoText = "Scheduled by service";
            } else if (triggerType.equals(TriggerType.Server.toString())) {
                infoText = "Scheduled by server";
            } else if (triggerType.equals(TriggerType.PowerConnected.toString())) {
                infoText = "Scheduled by power connected";
            }
        }
        NotificationHelper.process(new ScheduledEvent(infoText), this);
    }
}
