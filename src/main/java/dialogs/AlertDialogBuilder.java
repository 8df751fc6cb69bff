package dialogs;

import android.content.Context;
import androidx.appcompat.app.AlertDialog;
import alerts.AlertParams;

/**
 * AppCompat's alert dialog builder whose message and custom view can also be set through params
 * (an AlertParams), as its callers do; they apply when the dialog is created.
 */
public final class AlertDialogBuilder extends AlertDialog.Builder {
    public final Object params = new AlertParams();

    public AlertDialogBuilder(Context context) {
        super(context);
    }

    @Override
    public AlertDialog create() {
        AlertParams alertParams = (AlertParams) params;
        if (alertParams.message != null) {
            setMessage(alertParams.message);
        }
        if (alertParams.view != null) {
            setView(alertParams.view);
        }
        return super.create();
    }
}
