package app.dialogs;

import android.content.Context;
import androidx.appcompat.app.AlertDialog;
import io.reactivex.exceptions.Exceptions;

/** Dialog and error helpers of the screens. */
public final class DialogUtils {
    private DialogUtils() {
    }

    /** Rethrows errors no caller may swallow (VirtualMachineError, ThreadDeath, LinkageError). */
    public static void throwIfFatal(Throwable error) {
        Exceptions.throwIfFatal(error);
    }

    /** A message with a title and an OK button. */
    public static void show(Context context, String title, String message) {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }
}
