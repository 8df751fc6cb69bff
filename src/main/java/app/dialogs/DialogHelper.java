package app.dialogs;

import android.content.Context;

import kotlin.jvm.functions.Function0;

/** The album screens' confirm dialog (the name they import): app.util4.DialogHelper's. */
public final class DialogHelper {
    private DialogHelper() {
    }

    public static void showConfirmDialog(Context context, String title, String message, String positive, String negative, Function0<?> action) {
        app.util4.DialogHelper.show(context, title, message, positive, negative, action);
    }
}
