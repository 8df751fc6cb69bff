/*
 * Routes clicks on the confirmation sheet's buttons to the action chosen by kind.
 */
package app.dialogs;

import android.view.View;

/**
 * Kind 0 runs confirmAction, kind 1 runs cancelAction, and any other kind runs dismissAction. Each
 * first dismisses the owning dialog.
 */
public final class ButtonClickListener implements View.OnClickListener {

    /**
     * ConfirmDialogFragment creates these with kinds 0, 1 and 2 only.
     */
    public final int kind;
    public final ConfirmDialogFragment owner;
    public ButtonClickListener(ConfirmDialogFragment dialog, int kind) {
        this.kind = kind;
        owner = dialog;

    }

    @Override
    public final void onClick(View v) {

        // Each case reads the action from owner at click time, so actions assigned after
        // onCreateDialog still run.
        switch (kind){

            case 0: {
                final ConfirmDialogFragment dialog = owner;
                // The action runs only after dismiss() is requested, and a null action turns the
                // click into a plain close.
                dialog.dismiss();
                if (dialog.confirmAction != null) dialog.confirmAction.call();
                break;
            }

            case 1: {
                final ConfirmDialogFragment dialog = owner;
                dialog.dismiss();
                if (dialog.cancelAction != null) dialog.cancelAction.call();
                break;
            }
            default: {
                final ConfirmDialogFragment dialog = owner;
                dialog.dismiss();
                if (dialog.dismissAction != null) dialog.dismissAction.call();
                break;
            }

        }


    }

}
