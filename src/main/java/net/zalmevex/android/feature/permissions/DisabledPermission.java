/*
 * Missing-permission error whose message says permissions are disabled.
 */
package net.zalmevex.android.feature.permissions;

public class DisabledPermission extends MissingPermissionException {

    public DisabledPermission() {
        super("Disabled permissions");
    }
}
