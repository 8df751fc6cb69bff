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

    /** A yes/no question (the chat's delete of selected messages); the positive button runs the action. */
    public static void showConfirmDialog(Context context, String title, String message, String positive, String negative,
                                         kotlin.jvm.functions.Function0<?> onConfirm) {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(positive, (dialog, which) -> onConfirm.invoke())
                .setNegativeButton(negative, null)
                .show();
    }
}
