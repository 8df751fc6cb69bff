/*
 * Keeps the log directory to a fixed set of file names and runs this pruning about once a day
 * through a repeating alarm. Each run keeps the names from LogFileHelper.getFileName for indexes 0
 * to 6 and deletes every other plain file in the directory. The static methods manage the alarm,
 * which broadcasts to StartLogCleanupReceiver. They all build the same broadcast PendingIntent,
 * with request code 0, so scheduling, checking and stopping act on one alarm.
 */
package net.zalmevex.service;

import android.app.AlarmManager;
import android.app.IntentService;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import net.zalmevex.FamilonetApplication;
import net.zalmevex.logs.LogFileHelper;
import net.zalmevex.receiver.StartLogCleanupReceiver;

public class LogCleanupService extends IntentService {

    public LogCleanupService() {
        super(LogCleanupService.class.getSimpleName());
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        d.a.a_2.b("Service started");
        FamilonetApplication application = FamilonetApplication.getInstanceFrom(this);

        List<String> validFilenames = new ArrayList<>();
        // Seven allowed names, for indexes 0 through 6; a log file whose name is not among them is
        // deleted.
        for (int i = 0; i < 7; i++) {
            validFilenames.add(LogFileHelper.getFileName(i));
        }

        File directory = LogFileHelper.getLogDirectory(application);
        File[] files = directory.listFiles();
        List<File> filesToDelete = new ArrayList<File>();
        // listFiles returns null when the directory is missing or cannot be read, in which case
        // nothing is deleted.
        if (files != null) {
            for (File file : files) {
                if (!file.isDirectory() && !validFilenames.contains(file.getName())) {
                    filesToDelete.add(file);
                }
            }
        }

        for (File file : filesToDelete) {
            try {
                // File.delete reports failure by returning false, which is ignored, so a file that
                // cannot be deleted is simply skipped.
                file.delete();
            } catch (Exception e) {
                d.a.a_2.b(e, e.getMessage());
            }
        }
    }

    /**
     * Sets this service as regular alarm, replacing an existing one.
     * To only set it if there isn't already an existing alarm running, use
     * {@link LogCleanupService#scheduleIfNeeded(Context)}.
     *
     * @param context Context
     */
    public static void startRegularCleanup(Context context) {
        d.a.a_2.b("Starting regularly...");

        Calendar currentCal = Calendar.getInstance();
        AlarmManager alarmMgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        // stop existing alarm
        PendingIntent alarmIntent = getCleanupIntent(context);
        // Both the PendingIntent and the alarm are cancelled, so no earlier schedule survives
        // alongside the new one.
        alarmIntent.cancel();
        alarmMgr.cancel(alarmIntent);

        // schedule daily cleanup
        alarmMgr.setInexactRepeating(
                AlarmManager.RTC,
                currentCal.getTimeInMillis(),
                AlarmManager.INTERVAL_DAY,
                getCleanupIntent(context)
        );
    }

    /**
     * Schedule this service if there isn't already an existing alarm running for this service.
     *
     * @param context Context
     */
    public static void scheduleIfNeeded(Context context) {
        // FLAG_NO_CREATE returns null when no matching PendingIntent exists. The intent and
        // request code match getCleanupIntent, so null here means cleanup is not scheduled.
        PendingIntent alarmIntent = PendingIntent.getBroadcast(context, 0, new Intent(context, StartLogCleanupReceiver.class), PendingIntent.FLAG_NO_CREATE);
        if (alarmIntent == null) {
            // There is no existing alarm running for this service so start!
            startRegularCleanup(context);
        }
    }

    public static void stopRegularCleanup(Context context) {
        d.a.a_2.b("Stop regularly");
        AlarmManager alarmMgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        PendingIntent mAlarmIntent = getCleanupIntent(context);
        // Cancelling the PendingIntent as well as the alarm makes scheduleIfNeeded see no schedule
        // and start a new one.
        mAlarmIntent.cancel();
        alarmMgr.cancel(mAlarmIntent);
    }

    private static PendingIntent getCleanupIntent(Context context){
        Intent logServiceIntent = new Intent(context, StartLogCleanupReceiver.class);
        // FLAG_CANCEL_CURRENT replaces any existing matching PendingIntent with a new one.
        return PendingIntent.getBroadcast(context, 0, logServiceIntent, PendingIntent.FLAG_CANCEL_CURRENT);
    }
}
