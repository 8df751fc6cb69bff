/*
 * Missing-permission error whose message reports no camera permission.
 */
package net.zalmevex.android.feature.permissions;

public class NoCameraPermission extends MissingPermissionException {
    public NoCameraPermission() {
        super("No Camera Permission");
    }
}
