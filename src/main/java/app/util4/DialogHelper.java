package app.util4;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

import kotlin.jvm.functions.Function0;

/** A confirm dialog: title, message, and the positive button runs the action (the negative one only closes). */
public final class DialogHelper {
    private DialogHelper() {
    }

    public static void show(Context context, String title, String message, String positive, String negative, Function0<?> action) {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(positive, (dialog, which) -> action.invoke())
                .setNegativeButton(negative, null)
                .show();
    }
}
