/*
 * Shows a screen with a switch that turns logging on or off and a button for sending a log, and
 * assembles a plain-text device and build report. onCreate inflates the layout, binds the two
 * views, injects the app info, build info and data store, then restores the saved flag into the
 * switch. Each change of the flag goes through updateLoggingState, which persists it and enables
 * or greys out the send button. buildDeviceInfo reads the injected objects, so it only works after
 * injection in onCreate.
 */
package net.zalmevex.android.activities;

import android.os.Build;
import android.os.Bundle;
import androidx.core.content.ContextCompat;
import androidx.appcompat.widget.Toolbar;
import android.widget.Button;
import android.widget.CompoundButton;

import app.activities.listeners.BaseActivity;
import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.List;
import java.util.Locale;

import javax.inject.Inject;

import net.zalmevex.android.FamilonetApplication;
import net.zalmevex.android.R;
import net.zalmevex.android.devs.AppInfo;
import net.zalmevex.android.devs.component.AppComponent;
import net.zalmevex.android.devs.debug.GitInfo;
import net.zalmevex.android.util.ActionBarUtils;
import net.zalmevex.android.util.consistency.ConsistencyChecker;
import net.zalmevex.android.util.consistency.SessionUtils;
import net.zalmevex.android.model.ConsistencyModel;
import net.zalmevex.android.persistance.DataStore;
import net.zalmevex.android.persistance.FamilonetPreferences;

public class LoggingSettingsActivity extends BaseActivity {

    @BindView(R.id.logging_settings_send)
    Button btnSendLog;

    @BindView(R.id.logging_settings_enable)
    CompoundButton switchEnableLogging;

    @Inject
    AppInfo appInfo;

    @Inject
    GitInfo gitInfo;

    @Inject
    DataStore dataStore;

    @Inject
    AppComponent injector;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the toolbar lookup and ButterKnife.bind, because both
        // search this content view.
        setContentView(R.layout.activity_logging_settings);

        final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        ButterKnife.bind(this);
        // Injection fills appInfo, gitInfo, dataStore and injector; buildDeviceInfo dereferences
        // these, so it must not run before this line.
        FamilonetApplication.get(this).getComponent().inject(this);
        ActionBarUtils.setTitle(getSupportActionBar(), R.string.logging_settings);

        // A saved value under "prefs_key_use_logging" wins; the boolean resource default applies
        // only when nothing has been saved yet.
        boolean mayUseLogging = FamilonetPreferences
                .getBoolValue(this, "prefs_key_use_logging", getResources().getBoolean(R.bool.default_logging));
        // The switch is set before its listener is attached, so restoring the state does not fire
        // the listener; updateLoggingState is called directly below instead.
        switchEnableLogging.setChecked(mayUseLogging);
        switchEnableLogging.setOnCheckedChangeListener(df.a(this));
        btnSendLog.setOnClickListener(dg.a(this));
        // This also writes the flag back, so a first launch stores the default value.
        updateLoggingState(mayUseLogging);
    }

    /**
     * Persists the flag and mirrors it on the send button: enabled with the blue colour when true,
     * disabled with the subline text colour when false.
     */
    final void updateLoggingState(boolean enabled) {
        FamilonetPreferences.saveBoolValue(this, enabled, "prefs_key_use_logging");
        btnSendLog.setEnabled(enabled);
        btnSendLog.setBackgroundColor(ContextCompat.getColor(this, enabled ? R.color.zalmevex_blue : R.color.subline_text_color));
    }

    /**
     * Builds a header line followed by one "Label: value" line per fact, each ending in a newline;
     * the injected fields must already be set.
     */
    final String buildDeviceInfo() {
        StringBuilder sb = new StringBuilder();

        sb.append("Device & Build Info \n");

        sb.append("OS: Android")
                .append(" - ")
                .append(Build.VERSION.RELEASE)
                .append('\n');
        sb.append("Android SDK: ")
                .append(Build.VERSION.SDK_INT)
                .append('\n');
        // version name followed by the build number
        sb.append("App: ")
                .append(appInfo.getVersionName())
                .append('_')
                .append(418)
                .append('\n');

        sb.append("Device Manufacturer: ")
                .append(Build.MANUFACTURER)
                .append('\n');
        sb.append("Device Model: ")
                .append(Build.MODEL)
                .append('\n');
        sb.append("Device Brand: ")
                .append(Build.BRAND)
                .append('\n');
        sb.append("Device Name: ")
                .append(f.a.a.a.a_2.a("unknown"))
                .append('\n');

        sb.append("Language: ")
                .append(Locale.getDefault().getLanguage())
                .append('\n');
        sb.append("Region: ")
                .append(Locale.getDefault().getCountry())
                .append('\n');

        sb.append("Unique User Identifier: ")
                .append(dataStore.getUniqueUserIdentifier())
                .append('\n');

        sb.append("Git Buildtime: ")
                .append(gitInfo.getBuildTime())
                .append('\n');
        sb.append("Git Commit: ")
                .append(gitInfo.getCommit())
                .append('\n');
        sb.append("Git Branch: ")
                .append(gitInfo.getBranch())
                .append('\n');
        // The alert section is added only when the check returns a model and its list is
        // non-empty; otherwise the report ends after the branch line.
        ConsistencyModel model = ConsistencyChecker.check(dataStore, SessionUtils.getSession(this));
        if (model != null) {
            List<String> alerts = model.getAlertsForTracking();
            if (alerts.size() > 0) {
                sb.append("Consistency Alerts: [");
                for (int i = 0; i < alerts.size(); i++) {
                    sb.append(alerts.get(i));
                    // Separators go between items only, so alerts "a" and "b" give "Consistency
                    // Alerts: [a, b] " followed by a newline.
                    if (i != alerts.size() - 1) {
                        sb.append(", ");
                    }
                }
                sb.append("] \n");
            }
        }

        return sb.toString();
    }
}
