/*
 * About 31 seconds after scheduleWakeup, wakes the running Fences process task and notifies one
 * thread waiting on Fences.lock. When no process task exists, it fires an AppTrigger instead.
 * Scheduling cancels any pending wakeup first, and from KITKAT on allows a 30-second window, so
 * the alarm falls between 31 and 61 seconds after the call.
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
import net.zalmevex.receiver.StartZoneProcessorWakeupReceiver;

public class ZoneProcessorWakeupService extends IntentService {

    public ZoneProcessorWakeupService() {
        super("ZoneProcessorService");
    }

    public static void scheduleWakeup(final Context context) {
        Logger.forTag("ZPWakeupService").info("Schedule wakeupService using alarm manager...");

        final Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.MILLISECOND, 31000);

        final AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(buildWakeupPendingIntent(context));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            alarmManager.setWindow(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), 30000, buildWakeupPendingIntent(context));
        } else {
            alarmManager.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), buildWakeupPendingIntent(context));
        }
    }

    private static PendingIntent buildWakeupPendingIntent(final Context context) {
        final Intent serviceIntent = new Intent(context, StartZoneProcessorWakeupReceiver.class);
        return PendingIntent.getBroadcast(context, 0, serviceIntent, PendingIntent.FLAG_ONE_SHOT);
    }

    @Override
    protected void onHandleIntent(final Intent intent) {
        if(Fences.processTask==null) {
            Fences.trigger(new Trigger.AppTrigger(new Date(), "processTask is null in WakeupService"));
            return;
        }

        Fences.processTask.wakeUp();
        if(Fences.isWaiting()) {
            // notify must be called while holding the lock's monitor, or it throws
            // IllegalMonitorStateException. It wakes only one waiting thread.
            synchronized(Fences.lock) {
                Fences.lock.notify();
            }
        }
    }
}
