/*
 * Builds one Member per user of the given circle on a background thread, pairing each with its
 * latest location and flagging the signed-in user.
 */
package net.zalmevex.data;

import android.content.Context;
import android.support.v4.content.AsyncTaskLoader;

import app.core.util.AppHelpers;

import java.util.ArrayList;
import java.util.List;

import net.zalmevex.android.model.UserModel;
import net.zalmevex.android.model.data.Member;
import net.zalmevex.android.persistance.DataStore;

/** Loads the members of a circle with their latest locations (none without a circle id). */
public class MemberListLoader extends AsyncTaskLoader<List<Member>> {
    private final DataStore dataStore;
    private final String groupId;

    public MemberListLoader(Context context, DataStore dataStore, String groupId) {
        super(context);
        this.dataStore = dataStore;
        this.groupId = groupId;
    }

    @Override
    protected void onStartLoading() {
        forceLoad();
    }

    @Override
    public List<Member> loadInBackground() {
        List<Member> members = new ArrayList<>();
        String me = dataStore.getUserId();
        // A null groupId loops over an empty list, so the result is an empty list and the store is
        // not asked for users.
        for (UserModel user : groupId == null ? new ArrayList<UserModel>() : dataStore.getUsers(groupId)) {
            // The flag is true only for the user whose id equals the store's user id; a user with
            // a null id throws here.
            members.add(new Member(groupId, user, AppHelpers.findLatestLocation(dataStore, groupId, user),
                    user.getId().equals(me)));
        }
        return members;
    }
}
