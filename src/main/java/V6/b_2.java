package V6;

import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

/** Material's alert dialog builder under R8's names: y title, v message, x positive and w negative button, o create. */
public final class b_2 extends MaterialAlertDialogBuilder {
    public b_2(Context context) {
        super(context);
    }

    public b_2 y(int titleId) {
        setTitle(titleId);
        return this;
    }

    public b_2 v(int messageId) {
        setMessage(messageId);
        return this;
    }

    public b_2 x(int textId, DialogInterface.OnClickListener listener) {
        setPositiveButton(textId, listener);
        return this;
    }

    public b_2 w(int textId, DialogInterface.OnClickListener listener) {
        setNegativeButton(textId, listener);
        return this;
    }

    public AlertDialog o() {
        return create();
    }
}
