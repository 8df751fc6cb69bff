package alert;

import android.content.Context;
import androidx.appcompat.app.AlertDialog;

/** AppCompat's alert dialog builder under the name the create-place screen uses. */
public final class AlertDialogBuilder extends AlertDialog.Builder {
    public AlertDialogBuilder(Context context) {
        super(context);
    }
}
