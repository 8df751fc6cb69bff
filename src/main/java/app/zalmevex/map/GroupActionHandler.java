/*
 * Handles list-screen events for a GroupListFragment. accept with kind 0 runs a query for the
 * chosen circle's id and the current user id as a Single and keeps the subscription in the
 * fragment's disposables2, while any other kind reloads the groups. accept2 opens a visible
 * member's profile, and onRefresh shows the pull-to-refresh spinner and asks the GroupActivity to
 * refresh the account.
 */
package app.zalmevex.map;

import android.content.Intent;

import androidx.fragment.app.Fragment;

import callbacks2.ValueConsumer;
import errors.ErrorConsumer;
import functions.Consumer2;
import app.location2.MemberLocationItem;
import app.di.DataQueryCallable;
import groups.GroupEvents;
import listeners.CallbackDispatcher;
import net.zalmevex.android.activities.GroupActivity;
import net.zalmevex.android.activities.ProfileActivity;
import net.zalmevex.android.model.CircleModel;
import rx.internal.CallbackSingleObserver;
import reactive.SingleSource;
import refresh.RefreshListener;
import singles.MapSingle;

public final class GroupActionHandler implements Consumer2, ValueConsumer, RefreshListener {
    public final int kind;
    public final GroupListFragment fragment;

    public GroupActionHandler(final GroupListFragment fragment, final int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public void accept(Object o) {
        switch (this.kind) {
            case 0:
                final CircleModel circle = (CircleModel)o;
                final GroupListFragment obj = this.fragment;
                // A null circle does nothing, so no query starts.
                if (circle != null) {
                    final String id = circle.getId();
                    final String userId = obj.dataStore.getUserId();
                    final GroupEvents groupRepository = (GroupEvents) obj.groupRepository;
                    final DataQueryCallable query = new DataQueryCallable(groupRepository, id, userId);
                    final SingleSource single = new MapSingle(query, 4);
                    final CallbackSingleObserver observer = new CallbackSingleObserver(new CallbackDispatcher(18, obj, id), new ErrorConsumer(14));
                    single.subscribe(observer);
                    // Kept in disposables2 so the fragment can dispose it together with its other
                    // subscriptions.
                    obj.disposables2.add(observer);
                }
                return;
            default:
                this.fragment.loadGroups();
                return;
        }
    }

    @Override
    public void accept2(Object o) {
        MemberLocationItem itemModel = (MemberLocationItem) o;
        final Fragment fragment = this.fragment;
        final Intent intent = new Intent(fragment.getActivity(), ProfileActivity.class);
        // When the member is not visible no screen opens, yet the transition override below still
        // runs.
        if (itemModel.visible) {
            intent.putExtra("USER_ID", itemModel.user.getId());
            intent.putExtra("PROFILE_TYPE", "UserModel");
            // The profile's result returns to the hosting activity under request code 100.
            fragment.getActivity().startActivityForResult(intent, 100);
        }
        fragment.getActivity().overridePendingTransition(2130772014, 2130772016);
    }

    @Override
    public void onRefresh() {
        final GroupListFragment fragment = this.fragment;
        // The spinner is switched on before the refresh starts; this handler never switches it
        // off.
        fragment.refreshLayout.setRefreshing(true);
        ((GroupActivity)fragment.getActivity()).refreshAccount();
    }
}
