/*
 * Dialog that lists the members of allMembers whose tracking mode in the active circle is not
 * NEVER, and hands the tapped one to targetCallback. onCreateDialog filters them into
 * visibleMembers, which MemberListAdapter displays and MemberClickListener indexes by row
 * position. It then wraps the list in an AlertDialog titled with the members string.
 */
package zalmevex.map;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import java.util.ArrayList;
import java.util.Iterator;

import app.zalmevex.map.ProfileCallback;
import app.notifications.AvatarClickListener;

import net.zalmevex.android.FamilonetApplication;
import net.zalmevex.android.R;
import net.zalmevex.android.model.CircleModel;
import net.zalmevex.android.model.UserModel;

public class MemberPickerDialog extends DialogFragment {
    public ArrayList allMembers;
    public ProfileCallback targetCallback;
    public final ArrayList visibleMembers = new ArrayList();

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        CircleModel activeGroup = FamilonetApplication.fromContext(getContext()).appComponent.getDataStore().getActiveGroup();
        Iterator iterator ;

        // allMembers must be set before the dialog is created; if it is null, nothing is added and
        // the adapter shows its placeholder row.
        if(allMembers != null){
            for(iterator =  allMembers.iterator();iterator.hasNext();){
                UserModel member = (UserModel) iterator.next();

                if(member.getTrackingMode(activeGroup) != UserModel.TrackingMode.NEVER){
                    visibleMembers.add(member);
                }

            }
        }

        View view = View.inflate(getActivity(), R.layout.dialog_member_picker, null);
        ListView listView = (ListView) view.findViewById(R.id.member_picker_list_view);


        if (visibleMembers.size() == 0) {
            // the adapter then shows a single placeholder row, which should not be selectable
            listView.setSelector(android.R.color.transparent);
        } else {
            // Clicks are wired only when there are real rows, so the placeholder position never
            // reaches MemberClickListener's list lookup.
            listView.setOnItemClickListener(new MemberClickListener(this));
        }

        // The adapter keeps this same visibleMembers list, so its row positions match the indexes
        // MemberClickListener reads.
        listView.setAdapter(new MemberListAdapter(getActivity(), visibleMembers, new AvatarClickListener(13, this, activeGroup)));
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.members);
        builder.setView(view);
        return builder.create();
    }
}
