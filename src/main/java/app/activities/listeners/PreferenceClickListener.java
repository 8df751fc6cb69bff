/*
 * Handles clicks on the preference screen's rows, with the type choosing the row. Type 0 opens the
 * system ringtone picker for notification sounds and preselects the stored sound. Types 1 and 2
 * toggle the vibrate and push switches, and any other value toggles the mail switch.
 */
package app.activities.listeners;

import android.content.Intent;
import android.content.SharedPreferences;
import android.media.RingtoneManager;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.view.View;

import net.zalmevex.android.R;
import net.zalmevex.android.activities.PreferenceActivity;

public final class PreferenceClickListener implements View.OnClickListener {

    public final int type;
    public final PreferenceActivity activity;

    public PreferenceClickListener(PreferenceActivity activity, int type) {
        this.type = type;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        PreferenceActivity host = activity;
        switch (type) {
            case 0: {
                int i0 = PreferenceActivity.DEFAULT_FLAG;
                // Type 2 is RingtoneManager.TYPE_NOTIFICATION, so the picker lists notification
                // sounds and offers the default notification sound as its default entry.
                Uri defaultUri = RingtoneManager.getDefaultUri(2);
                Intent intent = new Intent("android.intent.action.RINGTONE_PICKER");
                intent.putExtra("android.intent.extra.ringtone.TYPE", 2);
                intent.putExtra("android.intent.extra.ringtone.SHOW_DEFAULT", true);
                intent.putExtra("android.intent.extra.ringtone.DEFAULT_URI", defaultUri);
                // SHOW_SILENT adds a silent entry to the picker's list.
                intent.putExtra("android.intent.extra.ringtone.SHOW_SILENT", true);
                SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(host);
                // The stored value has three cases: null preselects the system default sound, an
                // empty string leaves EXISTING_URI unset, and any other string is parsed as the
                // current sound's URI.
                String uriString = prefs.getString("pref_key_notification_sound_uri", null);
                Uri currentUri = null;
                if (uriString == null) {
                    currentUri = RingtoneManager.getDefaultUri(2);
                } else if (!"".equals(uriString)) {
                    currentUri = Uri.parse(uriString);
                }
                if (currentUri != null) {
                    intent.putExtra("android.intent.extra.ringtone.EXISTING_URI", currentUri);
                }
                // The picker is wrapped in a chooser titled with the ringtone dialog title, and
                // its result returns to the activity with request code 0.
                host.startActivityForResult(Intent.createChooser(intent, host.getString(R.string.ringtone_dialog_title)), 0);
                break;
            }
            case 1:
                host.vibrateSwitch.toggle();
                break;
            case 2:
                host.pushSwitch.toggle();
                break;
            default:
                host.mailSwitch.toggle();
                break;
        }
    }
}
