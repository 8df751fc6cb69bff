package app.listeners;

import android.content.DialogInterface;

import app.zalmevex.map.LocationPermissionFragment;

/** The group list's dialog buttons by kind; kind 3 ("Allow" of the missing-permission notice) asks for the location permission. */
public final class GroupDialogListener implements DialogInterface.OnClickListener {
    public final LocationPermissionFragment fragment;
    public final int kind;

    public GroupDialogListener(LocationPermissionFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        fragment.checkLocationPermission(true);
    }
}
