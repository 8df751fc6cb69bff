package app.listeners;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;
import androidx.fragment.app.Fragment;

/** The answer to the place map's "location is off" question (kind 1: OK opens the device's location settings). */
public final class LocationPermissionClickListener implements DialogInterface.OnClickListener {
    public final Fragment fragment;
    public final int kind;

    public LocationPermissionClickListener(Fragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        fragment.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
    }
}
