/*
 * Lets the user turn logging on or off and mail the log file. The switch state is kept in the
 * boolean preference "prefs_key_use_logging", and updateLoggingState saves it and enables the send
 * button only while logging is on. Sending builds a mail intent with the log file attached and a
 * text body from buildDeviceInfo. That body also holds build data from an injected Paperwork
 * provider and any consistency alerts for the current user. onCreate must bind the views and run
 * injection before the listeners or sendLogFile can use them.
 */
package net.zalmevex.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Locale;

import javax.inject.Inject;

import hu.supercluster.paperwork.Paperwork;
import net.zalmevex.FamilonetApplication;
import net.zalmevex.android.R;
import net.zalmevex.logging.LogFileProvider;
import net.zalmevex.model.ConsistencyModel;
import net.zalmevex.model.UserModel;
import net.zalmevex.persistance.FamilonetPreferences;
import net.zalmevex.util.ActionBarUtils;
import net.zalmevex.util.display.LocationEventHelper;

/**
 * Activity to access / modify logging settings, trigger sending the log file
 */
public class LoggingSettingsActivity extends BaseActivity {

    /**
     * Filled by ButterKnife.bind in onCreate; updateLoggingState sets whether it is enabled and
     * its background color.
     */
    @Bind(R.id.logging_settings_send)
    Button btnSendLog;

    /**
     * Shows the saved logging flag; each toggle goes through updateLoggingState.
     */
    @Bind(R.id.logging_settings_enable)
    CompoundButton switchEnableLogging;

    /**
     * Filled by the injection in onCreate; buildDeviceInfo calls a() on it to get the build info
     * it prints.
     */
    @Inject
    a.a_2<Paperwork> buildInfoProvider;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_logging_settings);
        // setup appcompat toolbar
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Must come before the switch and button are used below, or both fields are still null.
        ButterKnife.bind(this);

        // Fills buildInfoProvider, which buildDeviceInfo needs when a log is sent.
        getApp().applicationComponent.inject(this);

        ActionBarUtils.setupWithTitleRes(getSupportActionBar(), R.string.logging_settings);

        // Falls back to the default_logging resource when the key has never been saved.
        final boolean useLogging = FamilonetPreferences.getBoolValue(this,
                "prefs_key_use_logging",
                getResources().getBoolean(R.bool.default_logging));
        // The listener is attached only after this call, so restoring the saved state does not
        // fire updateLoggingState.
        switchEnableLogging.setChecked(useLogging);
        switchEnableLogging.setOnCheckedChangeListener((buttonView, isChecked) -> updateLoggingState(isChecked));
        btnSendLog.setOnClickListener(v -> sendLogFile());
        // Applies the state once by hand, since no listener ran; this also writes the value back,
        // so a default gets saved.
        updateLoggingState(useLogging);
    }

    /**
     * Builds the mail body as one "Label: value" line per item: OS, SDK, app version, device,
     * locale, then four Paperwork keys. A consistency line is added only when a ConsistencyModel
     * exists for the current user and has alerts. For example, alerts a and b give "Consistency
     * Alerts: [a, b] \n".
     */
    final String buildDeviceInfo() {
        StringBuilder s = new StringBuilder();
        s.append("Device & Build Info \n");
        FamilonetApplication app = getApp();
        Paperwork info = buildInfoProvider.a();

        s.append("OS: ").append("Android - ").append(Build.VERSION.RELEASE).append("\n");
        s.append("Android SDK: ").append(Build.VERSION.SDK_INT).append("\n");
        s.append("App: ").append(app.getAppVersionName()).append('_').append(app.getAppVersionCode()).append("\n");
        s.append("Device Manufacturer: ").append(Build.MANUFACTURER).append("\n");
        s.append("Device Model: ").append(Build.MODEL).append("\n");
        s.append("Device Brand: ").append(Build.BRAND).append("\n");
        s.append("Device Name: ").append(e.a.a.a.a_2.a("unknown")).append("\n");
        s.append("Language: ").append(Locale.getDefault().getLanguage()).append("\n");
        s.append("Region: ").append(Locale.getDefault().getCountry()).append("\n");

        // Buildinfo paperwork
        s.append("Git Buildtime: ").append(info.get("buildTime")).append("\n");
        s.append("Git Commit: ").append(info.get("gitCommit")).append("\n");
        s.append("Git Tag: ").append(info.get("gitTag")).append("\n");
        s.append("Git Info: ").append(info.get("gitInfo")).append("\n");

        // consistency information
        ConsistencyModel consistencyInfo = LocationEventHelper.findConsistency(getDataStore(), getDataStore().getUserId());
        if (consistencyInfo != null) {

            ArrayList<String> alertsForTracking = consistencyInfo.getAlertsForTracking();
            if (alertsForTracking.size() > 0) {
                s.append("Consistency Alerts: [");
                // Puts ", " after each alert except the last, so one alert x gives "[x]".
                for (int j = 0; j < alertsForTracking.size(); j++) {
                    String alert = alertsForTracking.get(j);
                    s.append(alert);
                    if (j != alertsForTracking.size() - 1) {
                        s.append(", ");
                    }
                }
                s.append("] \n");
            }
        }

        return s.toString();
    }

    /**
     * Called from onCreate and from the switch; persists the flag, then enables the button and
     * colors it blue when on, grey when off.
     */
    final void updateLoggingState(boolean useLogging) {
        FamilonetPreferences.saveBoolValue(this, useLogging, "prefs_key_use_logging");
        btnSendLog.setEnabled(useLogging);
        if (useLogging) {
            btnSendLog.setBackgroundColor(ContextCompat.getColor(this, R.color.zalmevex_blue_4_base));
        } else {
            btnSendLog.setBackgroundColor(ContextCompat.getColor(LoggingSettingsActivity.this, R.color.zalmevex_light_grey));
        }
    }

    // opens a mail chooser with the log file attached and the device info as text
    private void sendLogFile() {
        // With no current user, nothing happens and the user gets no feedback.
        UserModel currentUser = getDataStore().getCurrentUser();
        if (currentUser != null) {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("message/rfc822");
            intent.putExtra(Intent.EXTRA_EMAIL, new String[]{"support@app.example"});
            intent.putExtra(Intent.EXTRA_SUBJECT, "Logfiles for " + currentUser.getName());
            String errorText = "";
            try {
                File logFile = LogFileProvider.getLogFile(getApp());
                // A missing or unreadable file shows an error toast and closes the whole screen
                // without sending.
                if (!logFile.exists() || !logFile.canRead()) {
                    Toast.makeText(this, R.string.error_general_undefined, Toast.LENGTH_SHORT).show();
                    finish();
                    return;
                }
                intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(logFile));
            } catch (IOException exception) {
                Toast.makeText(this, R.string.error_general_undefined, Toast.LENGTH_SHORT).show();
                d.a.a_2.b(exception, exception.getMessage());
                errorText = "\n\n\n An error occured while attaching the file: " + exception.getMessage();
            }
            intent.putExtra(Intent.EXTRA_TEXT, buildDeviceInfo() + errorText);
            startActivity(Intent.createChooser(intent,
                    getResources().getString(R.string.actionbar_title_send_mail) + "..."));
        }
    }

}
