/*
 * Signals a missing read-contacts permission, passing a fixed message to
 * MissingPermissionException.
 */
package net.zalmevex.android.feature.permissions;

public class NoReadContactsPermission extends MissingPermissionException {

	public NoReadContactsPermission() {
		super("No Read Contacts Permission");
	}

}
