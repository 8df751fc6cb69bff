/*
 * Handles cancelling the check-in picker by giving the activity the member ids the dialog was
 * opened with. The adapter edits its own copy of those ids, so this list still holds the selection
 * from before the dialog opened.
 */
package app.checkin;

import android.content.DialogInterface;

import java.util.ArrayList;

import net.zalmevex.android.activities.ConcreteCheckInActivity;

public final class CheckInCancelListener implements DialogInterface.OnCancelListener {
    public final CheckInDialogFragment fragment;
    public final ArrayList memberIds;

    public CheckInCancelListener(CheckInDialogFragment checkInDialogFragment, ArrayList arrayList) {
        this.fragment = checkInDialogFragment;
        this.memberIds = arrayList;
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        ModifierFactoryKt modifierFactoryKt = this.fragment.activityListener;
        // activityListener stays null until onCreateDialog runs, and a cancel with no listener
        // does nothing. A listener that is not a ConcreteCheckInActivity throws ClassCastException
        // here.
        if (modifierFactoryKt != null) {
            ((ConcreteCheckInActivity) modifierFactoryKt).updateParticipantNames(this.memberIds);
        }
    }
}
