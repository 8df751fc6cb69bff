/*
 * Schedules itself about 31 seconds ahead with an alarm. When run, it calls onWakeup on
 * NotificationHelper.processTask and wakes one thread waiting on NotificationHelper.lock; if there
 * is no processTask, it reports an ErrorEvent instead.
 */
package net.zalmevex.android.service;

import android.app.AlarmManager;
import android.app.IntentService;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.util.Calendar;

import net.zalmevex.android.FamilonetApplication;
import net.zalmevex.android.zones.NotificationHelper;
import net.zalmevex.android.zones.events.ErrorEvent;

public class ZoneProcessorWakeupService extends IntentService {

    public ZoneProcessorWakeupService() {
        // The worker thread gets the same name as ZoneProcessorService's.
        super("ZoneProcessorService");
    }

    public static void scheduleWakeup(Context context) {
        e.a.a_2.a("ZPWakeupService").b("Schedule wakeupService using alarm manager...");
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.MILLISECOND, 31000);

        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        alarmManager.cancel(getWakeupIntent(context));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // The 30000 ms window lets the system fire anywhere from 31 to 61 seconds after
            // scheduling.
            alarmManager.setWindow(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), 30000L, getWakeupIntent(context));
        } else {
            alarmManager.set(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), getWakeupIntent(context));
        }
    }

    private static PendingIntent getWakeupIntent(Context context) {
        Intent gpsAlarmIntent = new Intent(context, ZoneProcessorWakeupService.class);
        // This targets the service directly through getService, so although it uses request code 0
        // it does not match ZoneProcessorService's broadcast PendingIntent.
        return PendingIntent.getService(context, 0, gpsAlarmIntent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);
    }

    @SuppressFBWarnings(value = {"NN_NAKED_NOTIFY", "NO_NOTIFY_NOT_NOTIFYALL"}, justification = "old code")
    @Override
    protected void onHandleIntent(Intent intent) {
        if (NotificationHelper.processTask == null) {
            NotificationHelper.process(new ErrorEvent("processTask is null in WakeupService"), FamilonetApplication.get(this));
        } else {
            NotificationHelper.processTask.onWakeup();
            if (NotificationHelper.isWaiting()) {
                // notify() may only be called while holding the lock's monitor, and it wakes a
                // single waiting thread.
                synchronized (NotificationHelper.lock) {
                    NotificationHelper.lock.notify();
                }
            }
        }
    }
}
