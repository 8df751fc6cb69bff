package progress;

import android.content.Context;

/** The modal spinner of the check-in screen while the check-in is sent (dialogs.LoadingDialog). */
public class LoadingDialog extends dialogs.LoadingDialog {

    public LoadingDialog(Context context) {
        super(context);
    }

    /** Shows a new spinner. */
    public static LoadingDialog open(Context context) {
        LoadingDialog dialog = new LoadingDialog(context);
        dialog.show();
        return dialog;
    }
}
