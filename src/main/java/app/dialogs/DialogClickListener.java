/*
 * Routes clicks on the action sheet's three buttons to the matching action of
 * ActionDialogFragment.
 */
package app.dialogs;

import android.view.View;

/**
 * Kind 0 runs directionsAction, kind 1 runs editAction, and any other kind runs deleteAction. Each
 * first dismisses the dialog.
 */
public final class DialogClickListener implements View.OnClickListener {

    public final ActionDialogFragment owner;
    /**
     * ActionDialogFragment passes 0, 1 and 2, one per button.
     */
    public final int kind;

    public DialogClickListener(ActionDialogFragment dialog, int kind) {

        this.kind = kind;
        owner = dialog;

    }

    @Override
    public final void onClick(View v) {

        // Actions are read at click time, not when the listener is built, so later assignments
        // take effect.
        switch (kind){

            case 0:

                final ActionDialogFragment dialog = owner;
                // Dismisses first, then runs the action only when it is set; owner and dialog are
                // the same object here.
                dialog.dismiss();
                if (owner.directionsAction != null) owner.directionsAction.call();
                break;

            case 1:
                ActionDialogFragment dialog2 = owner;
                dialog2.dismiss();
                if (dialog2.editAction != null) dialog2.editAction.call();


                break;
            default:
                ActionDialogFragment dialog3 = owner;
                dialog3.dismiss();
                if (dialog3.deleteAction != null) dialog3.deleteAction.call();


                break;

        }
    }
}
