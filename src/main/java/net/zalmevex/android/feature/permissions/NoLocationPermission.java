/*
 * Missing-permission error for absent location permission; the place screen shows it before
 * closing.
 */
package net.zalmevex.android.feature.permissions;

public class NoLocationPermission extends MissingPermissionException {

    public NoLocationPermission() {
        super("No Location permission");
    }
}
