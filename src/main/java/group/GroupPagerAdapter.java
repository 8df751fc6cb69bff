/*
 * Drives the four-page pager of the group screen. It creates and caches one fragment per page, and
 * instantiateItem and destroyItem queue adds and removes on one shared transaction, which
 * finishUpdate commits. Fragment states are saved on destroy and restored on recreate or from a
 * bundle. onPageSelected keeps the tab bar and the activity's buttons, bottom bar, snackbar and
 * analytics in step with the visible page. Positions are mirrored by toLayoutPosition in
 * right-to-left layouts.
 */
package group;

import actions.JoinGroupAction;
import analytics2.Event;
import app.common.AppUtils;
import featureflag.FeatureFlagsCache;
import app.zalmevex.map.EventListFragment;
import app.zalmevex.map.FamilyMapFragment;
import app.zalmevex.map.FamilyMapHostFragment;
import app.zalmevex.map.GroupListFragment;
import app.places2.PlacesFragment;
import app.places2.PlacesPresenter;
import app.support.CommonUtils;
import tracking.Analytics;

import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import net.zalmevex.android.FamilonetApplication;
import net.zalmevex.android.R;
import net.zalmevex.android.activities.GroupActivity;
import net.zalmevex.android.model.UserModel;
import net.zalmevex.android.model.data.UpsellProductType;
import net.zalmevex.android.persistance.ChatHelper;
import net.zalmevex.android.persistance.DataStore;
import net.zalmevex.android.persistance.NotificationDataHelper;
import net.zalmevex.android.service.UploadEventsService;
import net.zalmevex.android.ui.widget.TabBar;

import controls.TabBarListener;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Acts as its own tab-bar listener and page-change listener, so a tab tap scrolls the pager and a
 * page change updates the tabs and the activity.
 */
public final class GroupPagerAdapter extends PagerAdapter implements ViewPager.OnPageChangeListener, TabBarListener {
    public final int pageCount;
    public final TabBar tabBar;
    public final ViewPager pager;
    public final FragmentManager fragmentManager;
    /**
     * Holds the states saved by destroyItem, indexed by pager position, with null where no state
     * was saved; restoreState refills it from a bundle.
     */
    public final ArrayList<Fragment.SavedState> savedStates;
    /**
     * Holds the live fragments by pager position, with null where a page was destroyed or never
     * created.
     */
    public final ArrayList<Fragment> fragments;
    public final GroupActivity groupActivity;
    public final DataStore dataStore;
    public final FragmentManager fragmentManagerRef;
    /**
     * A single transaction is shared by instantiateItem and destroyItem during one pager update;
     * finishUpdate commits it and sets it back to null.
     */
    public FragmentTransaction transaction;
    public Fragment listFragment;
    public Fragment chatFragment;
    public Fragment placesFragment;
    public Fragment mapFragment;
    /**
     * Holds the fragment that setPrimaryItem last made visible, or null after destroyItem removes
     * it.
     */
    public Fragment primaryFragment;
    /**
     * Currently selected page.
     */
    public int selectedPage;
    /**
     * Holds a page index to select after the next commit, or -2 for none; finishUpdate applies any
     * value above -2 and then resets it.
     */
    public int pendingPage;
    /**
     * Is true while the transaction commits, so that a nested finishUpdate does not commit the
     * same transaction again.
     */
    public boolean finishingTransaction;

    public GroupPagerAdapter(
            GroupActivity groupActivity,
            DataStore dataStore,
            FragmentManager fragmentManager,
            ViewPager viewPager,
            TabBar tabBar) {
        this.fragmentManager = fragmentManager;
        this.fragmentManagerRef = fragmentManager;
        // Four pages, which getFragmentAt maps by logical position to map (0), list (1), chat (2)
        // and places (3).
        pageCount = 4;

        transaction = null;
        savedStates = new ArrayList<>();
        fragments = new ArrayList<>();
        primaryFragment = null;
        // Starts at the logical position of the list page, which onPageSelected treats as the page
        // being left on the first selection.
        selectedPage = 1;
        pendingPage = -2;

        this.groupActivity = groupActivity;
        this.tabBar = tabBar;
        tabBar.setListener(this);
        this.dataStore = dataStore;
        pager = viewPager;
        // Every field that the adapter callbacks read is assigned before setAdapter registers this
        // object.
        viewPager.setAdapter(this);
        tabBar.getPageIndicator().setViewPager(viewPager);
        tabBar.getPageIndicator().setOnPageChangeListener(this);
    }

    @Override
    public int getCount() {
        return pageCount;
    }

    @Override
    public Object instantiateItem(ViewGroup viewPager, int position) {
        Fragment fragment;
        if (fragments.size() > position) {
            fragment = fragments.get(position);
            if (fragment != null) {
                return fragment;
            }
        }

        // Opens the transaction lazily; it stays open across several instantiateItem and
        // destroyItem calls until finishUpdate.
        if (transaction == null) {
            transaction = fragmentManager.beginTransaction();
        }

        // getFragmentAt mirrors the position, so in a right-to-left layout pager position 0 holds
        // the places fragment.
        fragment = getFragmentAt(position);

        // A state saved when this page was last destroyed is applied before the fragment is added,
        // so the page comes back as it was.
        if (savedStates.size() > position) {
            Fragment.SavedState savedState = savedStates.get(position);
            if (savedState != null) {
                fragment.setInitialSavedState(savedState);
            }
        }
        // Pads the list with nulls so that set(position) is in range; for example, position 3 on
        // an empty list adds four nulls.
        while (fragments.size() <= position) {
            fragments.add(null);
        }
        fragment.setMenuVisibility(false);
        fragment.setUserVisibleHint(false);
        fragments.set(position, fragment);
        // A fragment that the manager restored with the activity is found by its tag and is
        // already added.
        if (!fragment.isAdded()) {
            // The tag uses the pager position, which is the same tag the four getters search for
            // to find this fragment again.
            transaction.add(viewPager.getId(), fragment, makeFragmentTag(position));
        }
        return fragment;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        Fragment fragment = (Fragment) object;
        if (fragment != primaryFragment) {
            if (primaryFragment != null) {
                primaryFragment.setMenuVisibility(false);
                primaryFragment.setUserVisibleHint(false);
            }
            fragment.setMenuVisibility(true);
            fragment.setUserVisibleHint(true);
            primaryFragment = fragment;
        }
    }

    @Override
    public void startUpdate(ViewGroup viewPager) {
        // Fragment tags embed the pager id, so a pager without one (-1, View.NO_ID) is rejected
        // before any update.
        if (viewPager.getId() == -1) {
            throw new IllegalStateException(
                    "ViewPager with adapter "
                            + this
                            + " requires a view id");
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return ((Fragment) object).getView() == view;
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        if (transaction != null) {
            // The guard keeps a nested call from committing twice; the transaction is cleared in
            // either case, so the next update opens a new one.
            if (!finishingTransaction) {
                try {
                    finishingTransaction = true;
                    // Commits the pending transaction immediately, allowing state loss.
                    transaction.commitNowAllowingStateLoss();
                } finally {
                    finishingTransaction = false;
                }
            }
            transaction = null;
        }
        // A deferred page is selected only after any pending transaction is committed, so its
        // fragment has already been added.
        if (pendingPage > -2) {
            onPageSelected(pendingPage);
            pager.setCurrentItem(pendingPage);
            pendingPage = -2;
        }
    }

    @Override
    public void destroyItem(ViewGroup viewPager, int position, Object object) {
        Fragment fragment = (Fragment) object;
        if (transaction == null) {
            transaction = fragmentManager.beginTransaction();
        }

        // Stores the fragment's state at its position, or null when the fragment is not added, so
        // that instantiateItem can restore it later.
        while (savedStates.size() <= position) {
            savedStates.add(null);
        }
        savedStates.set(position, fragment.isAdded() ? fragmentManager.saveFragmentInstanceState(fragment) : null);
        fragments.set(position, null);

        // If the removed fragment was the primary one, the reference is dropped, so setPrimaryItem
        // flags the next page anew.
        transaction.remove(fragment);
        if (fragment == primaryFragment) {
            primaryFragment = null;
        }
    }

    @Override
    public int getItemPosition(Object object) {
        // A fragment whose tag matches any of the four page tags reports POSITION_UNCHANGED (-1);
        // anything else returns POSITION_NONE (-2), which makes the pager destroy and recreate
        // that page.
        if (object instanceof Fragment) {
            Fragment fragment = (Fragment) object;
            for (int i = 0; i < pageCount; i++) {
                if (makeFragmentTag(i).equals(fragment.getTag())) {
                    return -1;
                }
            }
        }

        return -2;
    }

    @Override
    public void restoreState(Parcelable p, ClassLoader c) {
        if (p != null) {
            // Expects saved states under the key states and each live fragment under f followed by
            // its position.
            Bundle b = (Bundle) p;
            b.setClassLoader(c);
            Parcelable[] states = b.getParcelableArray("states");
            savedStates.clear();
            fragments.clear();
            if (states != null) {
                for (int i = 0; i < states.length; i++) {
                    savedStates.add((Fragment.SavedState) states[i]);
                }
            }
            Iterator<String> keys = b.keySet().iterator();
            while (keys.hasNext()) {
                String key = keys.next();
                if (key.startsWith("f")) {
                    // Takes the index from the key's suffix, so f2 gives position 2, and pads the
                    // list up to that index.
                    int index = Integer.parseInt(key.substring(1));
                    // Throws when a fragment named in the bundle no longer exists.
                    Fragment f = fragmentManager.getFragment(b, key);
                    if (f != null) {
                        while (fragments.size() <= index) {
                            fragments.add(null);
                        }
                        f.setMenuVisibility(false);
                        fragments.set(index, f);
                    } else {
                        Log.w("FragmentStatePagerAdapt", "Bad fragment at key ".concat(key));
                    }
                }
            }
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageSelected(int i) {
        // i is a pager position and lpos the logical page; in a right-to-left layout, i of 0 gives
        // an lpos of 3.
        final int lpos = toLayoutPosition(i);
        tabBar.setActiveTab(lpos);

        // selectedPage is logical, so it is mirrored back here because getFragmentAt mirrors its
        // argument again; the page being left loses its user-visible hint.
        if (selectedPage > -1) {
            Fragment fragment = getFragmentAt(toLayoutPosition(selectedPage));
            if (fragment != null && fragment.isDetached() == false
                    && fragment.getActivity() != null) {
                fragment.setUserVisibleHint(false);
            }
        }
        int oldPage = selectedPage;
        groupActivity.supportInvalidateOptionsMenu();
        // Entering the map without any location permission requests access, unless the activity's
        // pushStartAction is 0 or more.
        if (lpos == 0
                && !AppUtils.hasAnyLocationPermission(groupActivity)
                && groupActivity.pushStartAction < 0) {
            groupActivity.requestLocationAccess(3433);
        }
        if (lpos == 0) {
            Analytics.logEvent("map_screen_shown", null, groupActivity.analytics);
            groupActivity.mainFab.hide();
            groupActivity.placesFab.hide();
        }

        if (lpos == 1) {
            groupActivity.updateSnackbarState(true);
            groupActivity.placesFab.hide();
            groupActivity.mainFab.show();
            groupActivity.adjustFabMargins(
                    ((FrameLayout) groupActivity.findViewById(R.id.frame_layout)).getHeight());
        }

        if (lpos == 3) {
            groupActivity.analytics.track(new Event("places_opened", null));
            groupActivity.updateSnackbarState(false);
            groupActivity.mainFab.hide();
            groupActivity.refreshAccount();

            // With no current user the upsell value is 0; the places limit comes from the cached
            // feature flags, for the user's premium and upsell status.
            final UserModel userModel = groupActivity.dataStore.getCurrentUser();
            int upsale = (userModel != null) ? userModel.getUpsale() : 0;
            boolean hasUpsellPlaces = UpsellProductType.INSTANCE.isUpsellPlaces(upsale);
            boolean isPremium = groupActivity.billingRepository.isPremium();
            int placesLimit = ((FeatureFlagsCache) CommonUtils.getAppDependencies(groupActivity)
                    .getFeatureFlags())
                    .getCachedFlags()
                    .getFlags()
                    .getPlacesLimitForUser(isPremium, hasUpsellPlaces);
            int currentPlacesCount = CommonUtils.getDatabase(groupActivity).getPlaces().size();

            // The places button hides once the count reaches a positive limit, for premium users
            // or users with the places upsell; other users always see it. For example, premium
            // with no upsell and a limit of 5: 5 places hide it, 4 show it, and a limit of 0
            // always shows it.
            if ((!hasUpsellPlaces && isPremium && placesLimit > 0 && currentPlacesCount >= placesLimit)
                    || (hasUpsellPlaces && placesLimit > 0 && currentPlacesCount >= placesLimit)) {
                groupActivity.placesFab.hide();
            } else {
                groupActivity.placesFab.show();
                groupActivity.adjustFabMargins(
                        ((FrameLayout) groupActivity.findViewById(R.id.frame_layout)).getHeight());
            }
        }

        // Leaving the map stops location updates and collapses its cards; the second flag is true
        // only when the new page is neither chat nor places.
        if (lpos != 0 && oldPage == 0) {
            FamilyMapFragment f = groupActivity.pagerAdapter.getMapFragment().familyMap;
            if (f != null) {
                f.unsubscribeLocations(groupActivity);
            }
            if (lpos == 2 || lpos == 3) {
                FamilyMapFragment familyMap = groupActivity.pagerAdapter.getMapFragment().familyMap;
                if (familyMap != null) {
                    familyMap.setCardsExpanded(false, false);
                }
            } else {
                FamilyMapFragment familyMap = groupActivity.pagerAdapter.getMapFragment().familyMap;
                if (familyMap != null) {
                    familyMap.setCardsExpanded(false, true);
                }
            }
        }
        if (lpos == 2) {
            groupActivity.analytics.track(new Event("chat_opened", null));
            groupActivity.updateSnackbarState(false);
            groupActivity.mainFab.hide();
            groupActivity.placesFab.hide();
            groupActivity.animateBottomBar(groupActivity.dataStore.getUsers().size() > 1);
            groupActivity.tabBar.eventBadgeView.setVisibility(View.GONE);

            groupActivity.dataStore.saveLastEventListViewTime();

            // hasMoreUsers becomes true with more than one user or, when the event adapter exists,
            // more than one event; one user with three events gives true.
            boolean hasMoreUsers = groupActivity.dataStore.getUsers().size() > 1;
            EventListFragment chatFragment = groupActivity.pagerAdapter.getChatFragment();
            if (chatFragment.eventAdapter != null) {
                hasMoreUsers = hasMoreUsers || chatFragment.eventAdapter.getCount() > 1;
                chatFragment.eventAdapter.pageSize = 50;
                int scrollIndex = chatFragment.scrollToIndex;
                // A pending scroll index is used once: it is reset to -1 and the scroll is posted
                // to run later on the list view's thread.
                if (scrollIndex >= 0) {
                    chatFragment.scrollToIndex = -1;
                    chatFragment.listView.post(
                            new JoinGroupAction(
                                    scrollIndex,
                                    2,
                                    chatFragment));
                }
            }
            groupActivity.animateBottomBar(hasMoreUsers);

            // Opening the chat resets the uploader interval and triggers an event upload.
            ChatHelper.resetUploaderInterval(FamilonetApplication.fromContext(groupActivity));
            UploadEventsService.triggerUpload(groupActivity);
        } else {
            groupActivity.animateBottomBar(false);
            EventListFragment chatFragment = groupActivity.pagerAdapter.getChatFragment();
            if (chatFragment.actionMode != null) {
                chatFragment.actionMode.finish();
                chatFragment.actionMode = null;
                chatFragment.selectedItem = null;
            }
            // Leaving the chat records the last read event for the active group, and reloads the
            // events when an unread marker is set.
            if (oldPage == 2) {
                NotificationDataHelper.saveLastReadChatEventId(
                        new String[]{groupActivity.dataStore.getActiveGroupId()},
                        groupActivity);
                chatFragment = groupActivity.pagerAdapter.getChatFragment();
                if (chatFragment.eventAdapter != null
                        && !TextUtils.isEmpty(chatFragment.eventAdapter.firstUnreadEventId)) {
                    chatFragment.reloadEvents(false, true);
                }
            }
        }
        groupActivity.updateAlertUi();

        selectedPage = lpos;
        Fragment fragment = getFragmentAt(i);
        if (fragment != null && fragment.isDetached() == false
                && fragment.getActivity() != null) {
            fragment.setUserVisibleHint(true);
        }
        // A limit of 3 keeps all four pages alive from any position once a page has been selected.
        if (pager.getOffscreenPageLimit() < 3) {
            pager.setOffscreenPageLimit(3);
        }
    }

    public EventListFragment getChatFragment() {
        // Looks up a fragment the manager restored by tag before creating a new one. The activity
        // is set as callback target each time the lookup runs, so a restored fragment gets it too.
        // In a right-to-left layout, chat (logical 2) is searched for under the tag ending in :1.
        if (!(chatFragment instanceof EventListFragment)) {
            String tag = makeFragmentTag(toLayoutPosition(2));
            chatFragment = fragmentManagerRef.findFragmentByTag(tag);
            if (chatFragment == null) {
                chatFragment = new EventListFragment();
            }
            ((EventListFragment) chatFragment).callbackTarget = groupActivity;
        }
        return (EventListFragment) chatFragment;
    }

    public GroupListFragment getListFragment() {
        if (!(listFragment instanceof GroupListFragment)) {
            String tag = makeFragmentTag(toLayoutPosition(1));
            listFragment = fragmentManagerRef.findFragmentByTag(tag);
            if (listFragment == null) {
                listFragment = new GroupListFragment();
            }
        }
        return (GroupListFragment) listFragment;
    }

    public PlacesFragment getPlacesFragment() {
        if (!(placesFragment instanceof PlacesFragment)) {
            String tag = makeFragmentTag(toLayoutPosition(3));
            placesFragment = fragmentManagerRef.findFragmentByTag(tag);
            if (placesFragment == null) {
                placesFragment = new PlacesFragment();
            }
        }
        return (PlacesFragment) placesFragment;
    }

    public FamilyMapHostFragment getMapFragment() {
        if (!(mapFragment instanceof FamilyMapHostFragment)) {
            String tag = makeFragmentTag(toLayoutPosition(0));
            mapFragment = fragmentManagerRef.findFragmentByTag(tag);
            if (mapFragment == null) {
                mapFragment = new FamilyMapHostFragment();
            }
        }
        return (FamilyMapHostFragment) mapFragment;
    }

    @Override
    public void onTabBarPositionSelected(int position) {
        final int lpos = toLayoutPosition(position);
        boolean smoothScroll = true;
        pager.setCurrentItem(lpos, smoothScroll);
    }

    public Fragment getFragmentAt(int position) {
        Fragment fragment = null;
        switch (toLayoutPosition(position)) {
            case 0: {
                fragment = getMapFragment();
                break;
            }
            case 1: {
                fragment = getListFragment();
                break;
            }
            case 2: {
                fragment = getChatFragment();
                break;
            }
            case 3: {
                fragment = getPlacesFragment();
                break;
            }
            default: {
                break;
            }
        }
        return fragment;
    }

    /**
     * Builds android:switcher:<pager id>:<position>; a pager id of 7 and position 2 give
     * android:switcher:7:2.
     */
    public String makeFragmentTag(long viewId) {
        return "android:switcher:" + pager.getId() + ":" + viewId;
    }

    /**
     * Mirrors the page position for right-to-left layouts.
     */
    public int toLayoutPosition(int logicalPosition) {
        // In right-to-left layouts 0 and 3 swap, and 1 and 2 swap; the mapping is its own inverse,
        // so it converts in both directions.
        if (groupActivity.getResources().getConfiguration().getLayoutDirection()
                == View.LAYOUT_DIRECTION_RTL) {
            return (pageCount - 1) - logicalPosition;
        }
        return logicalPosition;
    }

    public void refreshFragments(boolean loadEvents) {
        // The current item is mirrored before it is compared with 2.
        boolean eventWatermarkOnRefresh = toLayoutPosition(pager.getCurrentItem()) == 2;
        // The second flag is true only while the chat page is current.
        getChatFragment().reloadEvents(loadEvents, eventWatermarkOnRefresh);
        getListFragment().loadGroups();
        PlacesPresenter presenter = getPlacesFragment().presenter;
        if (presenter != null) {
            presenter.loadZones();
        }


        FamilyMapFragment familyMap = getMapFragment().familyMap;
        if (familyMap != null) {
            familyMap.reloadLocationsIfNeeded();
        }
        if (toLayoutPosition(pager.getCurrentItem()) == 2) {
            dataStore.saveLastEventListViewTime();
        }
    }
}
