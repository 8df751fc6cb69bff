/*
 * Debug screen that loads tuning values from shared preferences into editable fields and switches,
 * and writes them back when a save button is pressed or a switch is toggled. Time values are shown
 * in seconds but stored in milliseconds, so each load divides by 1000 and each save multiplies by
 * 1000. Saving the heartbeat reschedules it through ZoneProcessorService, and toggling the
 * geofence switch starts GeoFenceUpdateService. A Google API client limited to the Wearable API is
 * connected in onCreate and disconnected in onDestroy, and its callbacks only log.
 */
package net.zalmevex.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.wearable.Wearable;

import net.zalmevex.android.R;
import net.zalmevex.persistance.FamilonetPreferences;
import net.zalmevex.service.GeoFenceUpdateService;
import net.zalmevex.service.ZoneProcessorService;
import net.zalmevex.util.ActionBarUtils;

public class DebugActivity extends BaseActivity {

    EditText heartbeatIntervalInput;
    EditText zoneTimeoutInput;
    private GoogleApiClient apiClient;

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_debug);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        heartbeatIntervalInput = (EditText) findViewById(R.id.edt_heartbeat_interval);
        // With the default of 900000 ms the field shows 900 seconds.
        heartbeatIntervalInput.setText(
                String.valueOf((int) (FamilonetPreferences.getLongValue(this, "prefs_key_heartbeat_interval",
                        900000L) / 1000L)));
        heartbeatIntervalInput.invalidate();

        findViewById(R.id.btn_save_heartbeat_interval).setOnClickListener(
                v -> saveHeartbeatInterval());

        zoneTimeoutInput = (EditText) findViewById(R.id.edt_zoneprocessor_timeout);
        // With the default of 45000 ms the field shows 45 seconds.
        zoneTimeoutInput.setText(
                String.valueOf(FamilonetPreferences.getLongValue(this, "prefs_key_zoneprocessor_timeout",
                        45000L) / 1000L));
        zoneTimeoutInput.invalidate();

        findViewById(R.id.btn_save_zoneprocessor_timeout).setOnClickListener(
                v -> saveZoneProcessorTimeout());

        CompoundButton geofenceApi = (CompoundButton) findViewById(R.id.switch_geofence_api);
        geofenceApi.setChecked(FamilonetPreferences.getBoolValue(this,
                "prefs_key_use_geofence_api", true));
        // The new value is saved first, then GeoFenceUpdateService is started on every toggle,
        // whether the switch was turned on or off.
        geofenceApi.setOnCheckedChangeListener((buttonView, isChecked) -> {
            FamilonetPreferences.saveBoolValue(this, isChecked, "prefs_key_use_geofence_api");
            startService(new Intent(this, GeoFenceUpdateService.class));
        });

        CompoundButton wakeLock = (CompoundButton) findViewById(R.id.switch_wake_lock);
        wakeLock.setChecked(FamilonetPreferences.getBoolValue(this,
                "prefs_key_use_wakelock", true));
        // This switch only persists the flag and starts no service.
        wakeLock.setOnCheckedChangeListener((buttonView, isChecked) ->
                FamilonetPreferences.saveBoolValue(this, isChecked, "prefs_key_use_wakelock"));

        ((TextView) findViewById(R.id.txt_network_state_counter)).setText(
                "Network state changed count: " + FamilonetPreferences.getSharedPreferences(this)
                .getInt("network_state_changed_count", 0));

        ActionBarUtils.setTitle(getSupportActionBar(), "Debug menu");

        // The client is kept in a field because onDestroy must disconnect this same instance.
        apiClient = new GoogleApiClient.Builder(this).addConnectionCallbacks(new GoogleApiClient
                .ConnectionCallbacks() {

            @Override public final void onConnected(Bundle connectionHint) {
                d.a.a_2.b("onConnected: %s", connectionHint);
            }

            @Override public final void onConnectionSuspended(int cause) {
                d.a.a_2.b("onConnectionSuspended: %s", cause);
            }
        })
                .addOnConnectionFailedListener(result -> d.a.a_2.b("onConnectionFailed: %s", result))
                // Request access only to the Wearable API
                .addApi(Wearable.API).build();
        // connect() returns at once; the outcome arrives through the callbacks above, which only
        // log it.
        apiClient.connect();
    }

    @Override public void onDestroy() {
        apiClient.disconnect();
        super.onDestroy();
    }

    @Override public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
        // The toolbar's Up arrow simply closes the screen.
        case android.R.id.home:
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    // The input is entered in seconds and stored in milliseconds
    private void saveHeartbeatInterval() {
        // Empty or non-numeric input throws NumberFormatException, which shows a short toast and
        // leaves both the stored value and the schedule unchanged. For example, input "60" is
        // stored as 60000 ms.
        try {
            FamilonetPreferences.saveLongValue(this,
                    Long.valueOf(heartbeatIntervalInput.getText().toString()) * 1000L,
                    "prefs_key_heartbeat_interval");
            // Rescheduling runs only after a successful save, so a rejected entry keeps the old
            // heartbeat schedule.
            ZoneProcessorService.scheduleHeartbeat(this);
        } catch (NumberFormatException e) {
            Toast.makeText(this, "Ung\u00fcltige Eingabe", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Uses the same seconds-to-milliseconds conversion as the heartbeat, so "45" is stored as
     * 45000; unlike the heartbeat, nothing is rescheduled afterwards. Invalid input shows the same
     * toast and writes nothing.
     */
    private void saveZoneProcessorTimeout() {
        try {
            FamilonetPreferences.saveLongValue(this,
                    Integer.valueOf(zoneTimeoutInput.getText().toString()) * 1000,
                    "prefs_key_zoneprocessor_timeout");
        } catch (NumberFormatException e) {
            Toast.makeText(this, "Ung\u00fcltige Eingabe", Toast.LENGTH_SHORT).show();
        }
    }
}
