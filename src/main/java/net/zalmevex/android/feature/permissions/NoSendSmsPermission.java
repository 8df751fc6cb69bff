/*
 * Signals a missing send-SMS permission, passing a fixed message to MissingPermissionException.
 */
package net.zalmevex.android.feature.permissions;

public class NoSendSmsPermission extends MissingPermissionException {

	public NoSendSmsPermission() {
		super("No Send Sms Permission");
	}
}
