/*
 * Builds the check-in picker: a list of users with checkboxes, preselected from the member ids in
 * the fragment arguments, with OK and Cancel buttons. The OK handler receives the adapter, whose
 * selection the user edits, while the Cancel handler and the cancel listener receive the original
 * id list. The listener field must be set before the dialog is created, or the cancel path finds
 * no one to tell.
 */
package app.checkin;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import androidx.fragment.app.DialogFragment;

import java.util.ArrayList;

import net.zalmevex.android.R;

import app.places2.ConfirmClickListener;

import dialogs.AlertDialogBuilder;

import alerts.AlertParams;

public class CheckInDialogFragment extends DialogFragment {
    public ModifierFactoryKt activityListener;
    public CheckInListener listener;

    @Override // androidx.fragment.app.DialogFragment
    public final Dialog onCreateDialog(Bundle bundle) {
        // The cancel path reads the listener under its other name.
        this.activityListener = this.listener;
        // The arguments must carry a with_member_ids list. A missing bundle fails with
        // NullPointerException here, and a missing key fails later when the adapter copies the
        // null list.
        ArrayList<String> stringArrayList = getArguments().getStringArrayList("with_member_ids");
        View inflate = View.inflate(getActivity(), R.layout.dialog_check_in_with, null);
        UserSelectionAdapter userSelectionAdapter = new UserSelectionAdapter(getActivity(), stringArrayList);
        ((ListView) inflate.findViewById(R.id.activity_trigger_users)).setAdapter(userSelectionAdapter);
        AlertDialogBuilder alertDialogBuilder = new AlertDialogBuilder(getActivity());
        alertDialogBuilder.setTitle(R.string.check_in_with_title_v2);
        AlertParams alertParams = (AlertParams) alertDialogBuilder.params;
        alertParams.view = inflate;
        alertParams.viewSpacing = 0;
        alertDialogBuilder.setPositiveButton(
                17039370, new ConfirmClickListener(2, this, userSelectionAdapter)); // android.R.string.ok
        alertDialogBuilder.setNegativeButton(
                17039360,
                new ConfirmClickListener(
                        3, this, stringArrayList)); // android.R.string.cancel
        Dialog create = alertDialogBuilder.create();
        // A back press or a tap outside the dialog cancels it without any button click, so this
        // listener covers that path with the original ids as well.
        create.setOnCancelListener(
                new CheckInCancelListener(
                        this, stringArrayList));
        return create;
    }

    /** Shows the picker (DialogFragment.show under the name R8 gave it). */
    public final void z(androidx.fragment.app.FragmentManager manager, String tag) {
        show(manager, tag);
    }
}
