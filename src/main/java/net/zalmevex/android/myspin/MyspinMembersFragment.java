/*
 * Lists the members of one group. Each row shows an avatar, a name, a location label with an event
 * icon, how long ago that location was measured, and a tracking-mode indicator. Two loaders are
 * chained: loader 0 yields the group, and when it delivers a non-null group, that group's id goes
 * into a bundle and loader 1 is restarted to load the group's members. Both results land in fields
 * read by the inner adapter and by onListItemClick. Tapping a member hands it and the loaded group
 * to the host, while clicks on the views registered in onCreateView return to the groups list.
 */
package net.zalmevex.android.myspin;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Collections;
import java.util.List;

import net.zalmevex.android.FamilonetApplication;
import net.zalmevex.android.R;
import net.zalmevex.data.CircleLoader;
import net.zalmevex.android.model.data.Member;
import net.zalmevex.data.MemberListLoader;
import net.zalmevex.android.model.CircleModel;
import net.zalmevex.android.persistance.DataStore;
import images.ImageLoader;
import net.zalmevex.ui.member.LocationEventType;
import net.zalmevex.android.ui.member.TrackingModeIndicator;
import net.zalmevex.util.display.LocationLabels;

public class MyspinMembersFragment extends ListFragment
        implements View.OnClickListener {

    private MyspinNavigator listener;

    /**
     * Empty until loader 1 delivers; the field is only replaced, never changed in place.
     */
    private List<Member> members = Collections.emptyList();
    private BaseAdapter adapter = new BaseAdapter() {
        @Override
        public Object getItem(int position) {
            return getMember(position);
        }

        @Override
        public int getCount() {
            return members.size();
        }

        private Member getMember(int position) {
            return members.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Ids are plain positions, so they do not stay with a member when the list changes.
            return position;
        }

        @Override
        public View getView(int position,
                View convertView,
                ViewGroup parent) {
            // Recycled rows are reused; every view in the row is rewritten below, so nothing from
            // a previous member remains.
            convertView = convertView == null ? LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.myspin_item_member, parent, false) : convertView;

            Member member = getMember(position);

            ImageView memberImg = (ImageView) convertView.findViewById(R.id.myspin_member_picture);
            // An explicit default image replaces any avatar left in a recycled row.
            if (member.userModel().getAvatar() == null) {
                memberImg.setImageResource(R.drawable.default_avatar_user);
            } else {
                new ImageLoader(getContext()).loadAvatar(member.userModel()).circleCrop()
                        .placeholder(R.drawable.default_avatar_user).into(memberImg);
            }

            TextView title = (TextView) convertView.findViewById(R.id.myspin_member_name);
            title.setText(member.userModel().getName());

            // display location
            LocationLabels.LocationLabel locationLabel = LocationLabels.forLocation(getResources(), member.locationModel());
            // The label carries both the text and an event type; the type picks the trailing icon
            // below.
            String locationLabelString = locationLabel.text;

            TextView location = (TextView) convertView.findViewById(R.id.myspin_memberlocation);
            location.setText(locationLabelString);
            // Only the right-hand drawable is set. ALARM, CHECKIN, ENTER and EXIT each map to
            // their own icon, and any other event type yields 0, which removes an icon left in a
            // recycled row.
            location.setCompoundDrawablesWithIntrinsicBounds(0,
                    0,
                    locationLabel.eventType == LocationEventType.ALARM ? R.drawable.myspin_location_event_alarm
                            : locationLabel.eventType == LocationEventType.CHECKIN
                            ? R.drawable.myspin_location_event_checkin
                            : locationLabel.eventType == LocationEventType.ENTER
                                    ? R.drawable.myspin_location_event_enter
                                    : locationLabel.eventType == LocationEventType.EXIT
                                            ? R.drawable.myspin_location_event_exit : 0,
                    0);
            TextView locationTime =
                    (TextView) convertView.findViewById(R.id.myspin_memberlocation_time);
            // The location and its measured time can both be missing, and the text is then
            // cleared. Otherwise, with resolution and flags 0, a time measured five minutes before
            // now reads as a relative phrase such as 5 minutes ago.
            if (member.locationModel() != null && member.locationModel().getMeasured() != null) {
                locationTime.setText(DateUtils.getRelativeTimeSpanString(member.locationModel().getMeasured()
                        .getTime(), System.currentTimeMillis(), 0, 0));
            } else {
                locationTime.setText("");
            }

            TrackingModeIndicator trackingModeIndicator =
                    (TrackingModeIndicator) convertView.findViewById(R.id.myspin_members_trackingmode);
            // group is the field set by loader 0, so it is still null here until that loader has
            // delivered a group.
            trackingModeIndicator.setTrackingMode(member.userModel().getTrackingMode(group));

            return convertView;
        }
    };

    /**
     * Last group delivered by loader 0; it is read by the adapter, passed on in onListItemClick,
     * and cleared when that loader resets.
     */
    private CircleModel group;

    private final LoaderManager.LoaderCallbacks<List<Member>> membersLoaderCallbacks =
            new LoaderManager.LoaderCallbacks<List<Member>>() {
        @Override
        public Loader<List<Member>> onCreateLoader(int id,
                Bundle args) {
            // args is never null here because both callers pass a Bundle. The first initLoader
            // passes an empty one, so the id is null until restartLoader supplies the real one.
            return new MemberListLoader(getActivity(),
                    DataStore.from((FamilonetApplication) getActivity().getApplication()),
                    args.getString("group-id"));
        }

        @Override
        public void onLoadFinished(Loader<List<Member>> loader,
                List<Member> data) {
            members = data;
            // The adapter reads members directly, so it must be told that the list reference
            // changed.
            adapter.notifyDataSetChanged();
        }

        @Override
        public void onLoaderReset(Loader<List<Member>> loader) {
            members = Collections.emptyList();
            adapter.notifyDataSetChanged();
        }
    };

    private final LoaderManager.LoaderCallbacks<CircleModel> groupLoaderCallbacks =
            new LoaderManager.LoaderCallbacks<CircleModel>() {
        @Override
        public Loader<CircleModel> onCreateLoader(int id,
                Bundle args) {
            return new CircleLoader(getActivity(),
                    DataStore.from((FamilonetApplication) getActivity().getApplication()));
        }

        @Override
        public void onLoadFinished(Loader<CircleModel> loader,
                CircleModel group) {
            // A null result is ignored: the previous group, title and member list stay as they
            // are.
            if (group != null) {
                MyspinMembersFragment.this.group = group;

                // getView() is null before the view is created or after it is destroyed; the title
                // is then left alone.
                if (MyspinMembersFragment.this.group != null && getView() != null) {
                    ((TextView) getView().findViewById(R.id.myspin_group_name)).setText(MyspinMembersFragment.this.group.getTitle());
                }

                Bundle bundle = new Bundle();
                bundle.putString("group-id", group.getId());
                // Id 1 already exists from onActivityCreated with an empty bundle, so
                // restartLoader is needed: it replaces that loader with one for this group id,
                // whereas initLoader would keep the old one.
                getLoaderManager().restartLoader(1, bundle, membersLoaderCallbacks);
            }
        }

        @Override
        public void onLoaderReset(Loader<CircleModel> loader) {
            // Only the field is cleared; the shown title and member rows stay until other
            // callbacks change them.
            MyspinMembersFragment.this.group = null;
        }
    };

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        listener = (MyspinNavigator) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setListAdapter(adapter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_myspin_members, container, false);

        // All three views share this fragment's onClick, which returns to the groups list
        // whichever of them was clicked.
        root.findViewById(R.id.myspin_group_name).setOnClickListener(this);
        root.findViewById(R.id.myspin_button_scroll_down).setOnClickListener(this);
        root.findViewById(R.id.myspin_button_scroll_up).setOnClickListener(this);
        ListView listView = (ListView) root.findViewById(android.R.id.list);
        root.findViewById(R.id.myspin_listview_scroller);
        new ListScroller(root, listView);

        return root;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Ids 0 and 1 keep the two loaders apart in one LoaderManager. The members loader starts
        // with an empty Bundle and is restarted with the real id by groupLoaderCallbacks.
        getLoaderManager().initLoader(0, null, groupLoaderCallbacks);
        getLoaderManager().initLoader(1, new Bundle(), membersLoaderCallbacks);
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        // group may still be null here if loader 0 has not delivered yet.
        listener.showMemberFragment(members.get(position).userModel(), group);
    }

    @Override
    public void onDetach() {
        listener = null;
        super.onDetach();
    }

    @Override
    public void onClick(View view) {
        // isAdded keeps a click after detach from reaching the listener that onDetach nulled.
        if (isAdded()) {
            listener.showGroupsFragment();
        }
    }
}
