/*
 * Shows the user's groups as rows with a name and a picture, and opens the members screen for the
 * tapped one. A loader built over the application's DataStore delivers the group list into the
 * groups field. The inner adapter reads that field on every getCount and getView, so each delivery
 * or reset must be followed by notifyDataSetChanged. The host activity is cast to MyspinNavigator
 * on attach, receives the navigation calls, and the reference is dropped on detach.
 */
package net.zalmevex.android.myspin;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Collections;
import java.util.List;

import e.a.a_2;
import net.zalmevex.android.FamilonetApplication;
import net.zalmevex.android.R;
import net.zalmevex.data.CircleListLoader;
import net.zalmevex.android.model.CircleModel;
import net.zalmevex.android.persistance.DataStore;
import images.ImageLoader;

public class MyspinGroupsFragment extends ListFragment implements LoaderManager.LoaderCallbacks<List<CircleModel>>,
        View.OnClickListener {
    private MyspinNavigator listener;

    /**
     * Starts empty so the adapter reports zero rows before the loader first delivers; the field is
     * only ever replaced, never changed in place.
     */
    private List<CircleModel> groups = Collections.emptyList();
    private BaseAdapter adapter = new BaseAdapter() {
        @Override
        public Object getItem(int position) {
            return getGroup(position);
        }

        @Override
        public int getCount() {
            return groups.size();
        }

        private CircleModel getGroup(int position) {
            return groups.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Ids are plain positions, so they do not stay with a group when the list changes.
            return position;
        }

        @Override
        public View getView(int position,
                View convertView,
                ViewGroup parent) {
            // A recycled row is reused when the ListView passes one, and a new row is inflated
            // otherwise; every view in the row is rewritten below, so nothing from a previous
            // group remains.
            convertView = convertView == null ? LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.myspin_item_group, parent, false) : convertView;

            CircleModel group = getGroup(position);

            TextView title = (TextView) convertView.findViewById(R.id.myspin_group_name);
            title.setText(getGroup(position).getTitle());

            ImageView picture = (ImageView) convertView.findViewById(R.id.myspin_group_picture);
            // A group without an image gets the default avatar set explicitly, because a recycled
            // row could still show another group's picture.
            if (group.getImg() == null) {
                a_2.b("Group image is null");
                picture.setImageResource(R.drawable.default_avatar_user);
            } else {
                new ImageLoader(getContext()).load(group).circleCrop()
                        .placeholder(R.drawable.default_avatar_user).into(picture);
            }
            return convertView;
        }
    };

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement MyspinNavigator, or this cast throws ClassCastException
        // during attach.
        listener = (MyspinNavigator) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The adapter is attached once per fragment instance; later data changes go through
        // notifyDataSetChanged rather than a new adapter.
        setListAdapter(adapter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_myspin_groups, container, false);

        root.findViewById(R.id.myspin_back).setOnClickListener(this);
        ListView listView = (ListView) root.findViewById(android.R.id.list);
        ViewGroup scroller = (ViewGroup) root.findViewById(R.id.myspin_listview_scroller);
        new ListScroller(scroller, listView);

        return root;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // With loader id 0, an existing CircleListLoader is kept across recreation and its last
        // result is delivered again instead of being loaded afresh.
        getLoaderManager().initLoader(0, null, this);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        super.onListItemClick(l, v, position, id);
        // position indexes the same groups list the adapter rendered, so it is in range for the
        // current data.
        CircleModel group = groups.get(position);

        // The chosen group is stored as the active one before the members screen is opened.
        DataStore.from((FamilonetApplication) getActivity().getApplication())
                .setActiveGroup(group);
        listener.showMembersFragment();
    }

    @Override
    public void onDetach() {
        listener = null;
        super.onDetach();
    }

    @Override
    public void onClick(View view) {
        // isAdded guards the call: onDetach nulls the listener, and a late click would otherwise
        // dereference it.
        if (isAdded()) {
            listener.showMembersFragment();
        }
    }

    @Override
    public Loader<List<CircleModel>> onCreateLoader(int id, Bundle args) {
        return new CircleListLoader(getActivity(),
                DataStore.from((FamilonetApplication) getActivity().getApplication()));
    }

    @Override
    public void onLoadFinished(Loader<List<CircleModel>> loader, List<CircleModel> data) {
        groups = data;
        // The adapter reads groups directly, so it must be told that the list reference changed.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onLoaderReset(Loader<List<CircleModel>> loader) {
        // Drops the reset loader's data and shows an empty list.
        groups = Collections.emptyList();
        adapter.notifyDataSetChanged();
    }
}
