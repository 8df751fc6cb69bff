/*
 * Shows a bottom sheet with three buttons whose clicks go to DialogClickListener as kinds 0, 1 and
 * 2, which run directionsAction, editAction and deleteAction in that order.
 */
package app.dialogs;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import app.places2.PlaceActionRunner;
import net.zalmevex.android.R;

public class ActionDialogFragment  extends BottomSheetDialogFragment{


    /**
     * Read at click time, so callers may assign them after the dialog is built; a null action only
     * dismisses.
     */
    public PlaceActionRunner directionsAction, editAction, deleteAction;


    /**
     * Fragments need a public no-argument constructor so the system can recreate them.
     */
    public ActionDialogFragment() {
    }

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        final BottomSheetDialog dialog = (BottomSheetDialog) super.onCreateDialog(savedInstanceState);
        final View contentView = View.inflate(getContext(), R.layout.dialog_action, null);
        contentView.findViewById(R.id.first_action_button).setOnClickListener(new DialogClickListener(this,0));
        contentView.findViewById(R.id.second_action_button).setOnClickListener(new DialogClickListener(this,1));
        contentView.findViewById(R.id.third_action_button).setOnClickListener(new DialogClickListener(this,2));

        dialog.setContentView(contentView);
        return dialog;

    }
}
