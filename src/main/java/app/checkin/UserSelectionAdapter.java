/*
 * List adapter for the check-in picker that shows each stored user except the current one, with
 * name, avatar and a checkbox. The checkbox reflects whether the user's id is in the selection.
 * The adapter keeps its own copy of the incoming ids, so the caller's list object is never changed
 * through it. getSelectedUsers hands out that copy.
 */
package app.checkin;

import app.zalmevex.map.ToggleCheckListener;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import images.AvatarLoader;

import graphics.InitialsAvatarSource;

import java.util.ArrayList;
import java.util.Iterator;

import net.zalmevex.android.FamilonetApplication;
import net.zalmevex.android.R;
import net.zalmevex.android.model.UserModel;
import net.zalmevex.android.persistance.DataStore;
import net.zalmevex.android.ui.widget.imageview.RoundImageView;

public final class UserSelectionAdapter extends BaseAdapter {
    public final FragmentActivity host;
    public final ArrayList selectedIds;
    public final ArrayList users;

    public UserSelectionAdapter(FragmentActivity activity, ArrayList arrayList) {
        this.host = activity;
        DataStore dataStore = FamilonetApplication.fromContext(activity).appComponent.getDataStore();
        this.selectedIds = new ArrayList(arrayList);
        ArrayList arrayList2 = new ArrayList(dataStore.getUsers());
        this.users = arrayList2;
        Iterator it = arrayList2.iterator();
        UserModel userModel = null;
        // Linear search for the entry whose id equals the current user's id. getCurrentUser is
        // read again on every pass.
        while (true) {
            if (!it.hasNext()) {
                break;
            }
            UserModel userModel2 = (UserModel) it.next();
            if (userModel2.getId().equals(dataStore.getCurrentUser().getId())) {
                userModel = userModel2;
                break;
            }
        }
        // If no entry matches, userModel stays null, and remove(null) leaves the list unchanged
        // unless it holds a null entry. Only the first matching entry is removed.
        arrayList2.remove(userModel);
    }

    @Override
    public final int getCount() {
        return this.users.size();
    }

    @Override
    public final Object getItem(int i) {
        return this.users.get(i);
    }

    @Override
    public final long getItemId(int i) {
        // Positions serve as ids, so the item at position 3 has id 3 and ids shift whenever the
        // list changes.
        return (long) i;
    }

    @Override
    public final View getView(int i, View view, ViewGroup viewGroup) {
        FragmentActivity activity = this.host;
        // A recycled row is reused as it is. Every field bound below is set again for the new
        // position.
        if (view == null) {
            view =
                    ((LayoutInflater) activity.getSystemService("layout_inflater"))
                            .inflate(R.layout.checkin_user_item, viewGroup, false);
        }
        UserModel userModel = (UserModel) this.users.get(i);
        ((TextView) view.findViewById(R.id.activity_trigger_user_name)).setText(userModel.getName());
        RoundImageView roundImageView = (RoundImageView) view.findViewById(R.id.activity_trigger_user_image);
        // A fresh click listener is attached on each bind, so a tap anywhere on the row toggles
        // its checkbox.
        view.setOnClickListener(new CheckBoxToggleListener());
        CheckBox checkBox = (CheckBox) view.findViewById(R.id.activity_trigger_user_checkbox);
        // The tag carries this row's user, which is how the checkbox is tied back to its model.
        checkBox.setTag(userModel);
        // The checked state comes from selectedIds rather than from the view, so a recycled row
        // shows the correct state for its new user.
        checkBox.setChecked(this.selectedIds.contains(userModel.getId()));
        checkBox.setOnCheckedChangeListener(new ToggleCheckListener(this, 1));
        FamilonetApplication fromContext = FamilonetApplication.fromContext(activity);
        fromContext.appComponent.getDataStore();
        String avatar = userModel.getAvatar();
        com.google.firebase.storage.d_2 d2;
        // A user with an avatar gets an AvatarLoader source. Any other user gets an initials
        // source built from the user's name.
        if (avatar != null) {
            d2 = new com.google.firebase.storage.d_2(
                    new AvatarLoader(fromContext, avatar), 1);
        } else {
            d2 = new com.google.firebase.storage.d_2(
                    new InitialsAvatarSource(
                            21, fromContext, userModel.getName(), false),
                    1);
        }
        d2.m(roundImageView);
        return view;
    }

    /** The ids picked so far. */
    public final ArrayList getSelectedUsers() {
        // Returns the live list rather than a copy, so later toggles also show up through a
        // reference that was handed out earlier.
        return this.selectedIds;
    }
}
