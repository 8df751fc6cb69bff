/*
 * Dismisses the clicked dialog whatever the kind; every branch ends in dismiss, so neither kind
 * nor the clicked button changes the result.
 */
package app.map;

import app.zalmevex.map.FamilyMapFragment;

import android.content.DialogInterface;

import net.zalmevex.android.activities.MyProfileActivity;
import net.zalmevex.android.feature.places.CreatePlaceActivity;

public final class DialogDismissListener implements DialogInterface.OnClickListener {
    public final int kind;

    /**
     * LocationPresenter passes kind 0 for the negative button of its enable-GPS dialog.
     */
    public DialogDismissListener(int kind) {
        this.kind = kind;
    }

    @Override
    public final void onClick(DialogInterface dialog, int it) {
        switch (kind) {
            case 0: {
                // Only closes the dialog; no other action runs for this button.
                dialog.dismiss();
                break;
            }
            case 1: {
                int NO_FLAGS = CreatePlaceActivity.NO_FLAGS;
                dialog.dismiss();
                break;
            }
            case 2: {
                int DEFAULT_FLAG = FamilyMapFragment.DEFAULT_FLAG;
                dialog.dismiss();
                break;
            }
            case 3: {
                dialog.dismiss();
                break;
            }
            case 4: {
                dialog.dismiss();
                break;
            }
            case 5: {
                int NO_VALUE = MyProfileActivity.NO_VALUE;
                dialog.dismiss();
                break;
            }
            default: {
                int NO_VALUE = MyProfileActivity.NO_VALUE;
                dialog.dismiss();
                break;
            }
        }
    }
}
