package calls;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import androidx.appcompat.app.AlertDialog;

/**
 * The alarm screen's emergency-call dialog: the help text, and a button with the emergency number
 * that opens the phone dialer on it.
 */
public final class DialogUtils {
    private DialogUtils() {
    }

    public static AlertDialog show(final Activity activity, final String number, String message) {
        return new AlertDialog.Builder(activity)
                .setMessage(message)
                .setPositiveButton(number, (dialog, which) -> activity.startActivity(
                        new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", number, null))))
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }
}
