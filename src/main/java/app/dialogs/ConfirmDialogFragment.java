/*
 * Shows a confirmation bottom sheet whose positive, negative and message views each dismiss it and
 * run confirmAction, cancelAction or dismissAction through ButtonClickListener kinds 0, 1 and 2.
 * The title and message settings are read only inside onCreateDialog, so they must be assigned
 * before the dialog is created.
 */
package app.dialogs;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import callbacks2.Action;
import net.zalmevex.android.R;

public class ConfirmDialogFragment extends BottomSheetDialogFragment {

    /**
     * Applied only when above zero; 0 keeps the title from the layout.
     */
    public int titleResId;

    public boolean showMessage;
    public TextView titleView;
    public TextView messageView;
    public Action confirmAction, cancelAction, dismissAction;


    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        final BottomSheetDialog dialog = (BottomSheetDialog) super.onCreateDialog(savedInstanceState);
        final View contentView = View.inflate(getContext(), R.layout.dialog_confirm, null);

        final View confirmButton = contentView.findViewById(R.id.positive_button);
        confirmButton.setOnClickListener(new ButtonClickListener(this,0));
        titleView = (TextView) contentView.findViewById(R.id.dialog_title);
        messageView = (TextView) contentView.findViewById(R.id.message_button);
        final View cancelButton = contentView.findViewById(R.id.negative_button);
        cancelButton.setOnClickListener(new ButtonClickListener(this,1));
        // Looks up the same R.id.message_button view as messageView, so tapping the message runs
        // dismissAction.
        final View dismissButton = contentView.findViewById(R.id.message_button);
        dismissButton.setOnClickListener(new ButtonClickListener(this,2));
        dialog.setContentView(contentView);

        // With showMessage false the view is GONE, which also removes the only way to trigger
        // dismissAction.
        messageView.setVisibility(showMessage ? View.VISIBLE : View.GONE);
        if (titleResId > 0) {
            titleView.setText(titleResId);
        }



        return dialog;

    }
}
