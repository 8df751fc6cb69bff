package app.dialogs;

import android.view.View;

/**
 * Kind 0 runs firstButton, kind 1 runs secondButton, and any other kind runs thirdButton. Each
 * first calls A() on the dialog.
 */
public final class DialogClickListener implements View.OnClickListener {

    public final ActionDialogFragment owner;
    public final int kind;

    public DialogClickListener(ActionDialogFragment dialog, int kind) {

        this.kind = kind;
        owner = dialog;

    }

    @Override
    public final void onClick(View v) {

        switch (kind){

            case 0:

                final ActionDialogFragment dialog = owner;
                dialog.A();
                Nf.b_2.g(owner.firstButton);
                break;

            case 1:
                ActionDialogFragment dialog2 = owner;
                dialog2.A();
                Nf.b_2.g(dialog2.secondButton);


                break;
            default:
                ActionDialogFragment dialog3 = owner;
                dialog3.A();
                Nf.b_2.g(dialog3.thirdButton);


                break;

        }
    }
}
