/*
 * Gives the logging screen its send action: each click lists the current log files, turns them
 * into content URIs, and starts a chooser with one intent carrying the files and the device info
 * text. Instances come only from the static factory a, since the constructor is private.
 */
package net.zalmevex.android.activities;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.core.content.FileProvider;

import java.io.File;
import java.util.ArrayList;

import net.zalmevex.android.FamilonetApplication;

/**
 * The send button of LoggingSettingsActivity: sends the device and build info with the log files
 * (content URIs of the log files' provider) to an app the user picks.
 */
final class dg implements View.OnClickListener {
    /**
     * Must match the authority the log FileProvider is registered under, or getUriForFile throws.
     */
    static final String LOG_FILES_AUTHORITY = "net.zalmevex.android.logger.fileprovider";

    private final LoggingSettingsActivity activity;

    private dg(LoggingSettingsActivity activity) {
        this.activity = activity;
    }

    static View.OnClickListener a(LoggingSettingsActivity activity) {
        return new dg(activity);
    }

    @Override
    public void onClick(View view) {
        ArrayList<Uri> files = new ArrayList<>();
        // The files are listed at click time, so logs written after the screen opened are
        // included; with no files, the stream list is sent empty.
        for (File file : FamilonetApplication.get(activity).getComponent().getLoggingProvider().get().existingLogFiles()) {
            files.add(FileProvider.getUriForFile(activity, LOG_FILES_AUTHORITY, file));
        }
        // The read-grant flag lets the receiving app open the content URIs without holding its own
        // permission.
        Intent send = new Intent(Intent.ACTION_SEND_MULTIPLE)
                .setType("text/plain")
                .putExtra(Intent.EXTRA_SUBJECT, "Logs")
                .putExtra(Intent.EXTRA_TEXT, activity.buildDeviceInfo())
                .putParcelableArrayListExtra(Intent.EXTRA_STREAM, files)
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(Intent.createChooser(send, "Send logs"));
    }
}
