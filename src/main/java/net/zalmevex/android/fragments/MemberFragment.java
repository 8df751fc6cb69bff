/*
 * Shows a member list in a RecyclerView with pull-to-refresh, swipe-to-dismiss for notification,
 * partner-section and location-request rows, and a tracking-mode switch that moves with scrolling.
 * onCreate pulls dependencies from the application component and starts a partner refresh and a
 * request-updates subscription. onCreateView binds views and loads data if an account exists, and
 * onViewCreated builds the MemberAdapter and wires the touch, refresh and scroll handlers. Every
 * subscription is passed to disposables.c, and onDetach calls disposables.e, while onDestroyView
 * releases the bound views through the unbinder.
 */
package net.zalmevex.android.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import by.a_2;

import callbacks.MemberSectionCallback;

import component.AppComponent;

import consumers.RequestsUpdateConsumer;

import dl.p_2;

import fragments.BaseFragment;
import fragments.DismissDialogClickListener;
import fragments.LoadDataErrorHandler;
import fragments.LoadDataMapper;
import fragments.LocationRequestsReadAction;
import fragments.LocationRequestsReadErrorHandler;
import fragments.MemberActionCallback;
import fragments.MemberEventCallback;
import fragments.MemberItemCallback;
import fragments.NotificationsReadAction;
import fragments.OpenSettingsClickListener;
import fragments.PartnerRefreshErrorHandler;
import fragments.PartnerSectionHiddenAction;
import fragments.RequestUpdatesErrorHandler;

import gl.b_2;

import groups.GroupRepository;

import helpers.FragmentHelper;

import java.util.concurrent.atomic.AtomicInteger;

import ll.f_2;

import location.LocationUtils;

import members.MemberAdapter;

import net.zalmevex.android.FamilonetApplication;
import net.zalmevex.android.R;
import net.zalmevex.android.activities.GroupActivity;
import net.zalmevex.android.api.Familonet;
import net.zalmevex.android.persistance.DataStore;
import net.zalmevex.android.ui.loading.ZalmevexSwipeRefreshLayout;
import net.zalmevex.android.ui.member.LocationRequestsDelegate;
import net.zalmevex.android.ui.member.NotificationsDelegate;
import net.zalmevex.android.ui.member.PartnerSectionDelegate;
import net.zalmevex.android.ui.widget.TrackingModeSwitch;

import partner.PartnerRepository;

import refresh.MemberRefreshListener;

import requests.RequestRepository;

import rl.e_2;

public class MemberFragment extends BaseFragment {
    public static final int INITIAL_STATE = 0;
    public Familonet familonetApi;
    public MemberAdapter memberAdapter;
    public RequestRepository requestRepository;
    public DataStore dataStore;
    public PartnerRepository partnerRepository;
    public GroupRepository groupRepository;
    @BindView
    public RecyclerView recyclerView;
    @BindView
    public TrackingModeSwitch trackingModeSwitch;
    @BindView
    public ZalmevexSwipeRefreshLayout swipeRefreshLayout;
    public Unbinder unbinder;
    public final AtomicInteger pendingRequests = new AtomicInteger();
    public final
    @NonNull
    b_2 disposables = new b_2();
    /**
     * Set only when the background-location dialog is actually shown, so the dialog appears at
     * most once for each fragment instance.
     */
    public boolean locationWarningShown = false;

    /**
     * INITIAL_STATE supplies the drag directions, so no drag is enabled, and left and right are
     * the default swipe directions that getSwipeDirs narrows for each row.
     */
    public final ItemTouchHelper.SimpleCallback swipeCallback = new ItemTouchHelper.SimpleCallback(INITIAL_STATE,
            ItemTouchHelper.RIGHT | ItemTouchHelper.LEFT) {
        @Override
        public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
            // Each branch handles one row type that getSwipeDirs lets through and passes its
            // subscription to disposables.c. A swipe on any other type starts nothing here.
            if (viewHolder instanceof NotificationsDelegate.NotificationHolder) {
                // The active group id is read at swipe time, so the events marked read belong to
                // whichever group is active when the row is swiped.
                disposables.c(
                        dataStore.setEventsReadCompletable(dataStore.getActiveGroupId())
                                .k(zl.a_2.c)
                                .h(fl.a_2.a())
                                .i(new NotificationsReadAction(this),
                                        a_2::j));
            } else if (viewHolder instanceof PartnerSectionDelegate.PartnerSectionHolder) {
                disposables.c(partnerRepository.hidePartnerSection()
                        .h(fl.a_2.a())
                        .i(new PartnerSectionHiddenAction(this),
                                a_2::j));
            } else if (viewHolder instanceof LocationRequestsDelegate.LocationRequestHolder) {
                // Both operations are created up front and combined, and failures of the combined
                // chain go to LocationRequestsReadErrorHandler rather than the a_2::j handler the
                // other two branches use.
                dl.a_2 markRequestsRead = partnerRepository.markLocationRequestsRead();
                dl.a_2 markEventsRead = dataStore.setEventsReadWithAllStatesCompletable()
                        .k(zl.a_2.c);
                // Marks the requests read first, then the events
                disposables.c(new ml.a_2(markRequestsRead, markEventsRead)
                        .k(zl.a_2.c)
                        .h(fl.a_2.a())
                        .i(new LocationRequestsReadAction(this),
                                LocationRequestsReadErrorHandler.INSTANCE));
            }
        }

        @Override
        public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
            // Returning false rejects every move, which matches the zero drag directions.
            return false;
        }

        @Override
        public int getSwipeDirs(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            // Rows of these three types may be swiped left or right, and returning 0 for every
            // other row keeps ItemTouchHelper from swiping it.
            if (viewHolder instanceof LocationRequestsDelegate.LocationRequestHolder
                    || viewHolder instanceof PartnerSectionDelegate.PartnerSectionHolder
                    || viewHolder instanceof NotificationsDelegate.NotificationHolder) {
                return ItemTouchHelper.RIGHT | ItemTouchHelper.LEFT;
            }
            return 0;
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppComponent appComponent = FamilonetApplication.fromFragment(this).component;
        service = appComponent.serviceProvider.get();
        manager = appComponent.managerProvider.get();
        helper = new FragmentHelper();
        config = appComponent.config();
        baseDataStore = appComponent.dataStoreProvider.get();
        baseGroupRepository = appComponent.groupRepositoryProvider.get();
        controller = appComponent.controllerProvider.get();
        repository = appComponent.repositoryProvider.get();
        familonetApi = appComponent.familonetProvider.get();
        requestRepository = appComponent.requestRepositoryProvider.get();
        dataStore = appComponent.dataStoreProvider.get();
        groupRepository = appComponent.groupRepositoryProvider.get();
        partnerRepository = appComponent.partnerRepositoryProvider.get();

        // Started in onCreate, these run once per fragment instance rather than once per view, and
        // onDestroyView does not touch them.
        disposables.c(partnerRepository.refresh()
                .i(jl.a_2.c,
                        PartnerRefreshErrorHandler.INSTANCE));

        disposables.c(requestRepository.observeRequests()
                .l(fl.a_2.a())
                .n(new RequestsUpdateConsumer(this, 1),
                        RequestUpdatesErrorHandler.INSTANCE));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment system adds the returned view to container
        // itself.
        View view = inflater.inflate(R.layout.member_fragment, container, false);
        unbinder = ButterKnife.bind(this, view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setHasFixedSize(false);

        // This runs before onViewCreated, so memberAdapter has not yet been created for this view
        // when loadData starts its work.
        if (familonetApi.hasAccount()) {
            loadData();
        }

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the ButterKnife-bound view fields. The unbinder must come from onCreateView of
        // this same view, and a second unbind would throw IllegalStateException.
        unbinder.unbind();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // disposables.e is called on detach, which pairs with onCreate, where several
        // subscriptions start, rather than with onDestroyView.
        disposables.e();
    }

    public void loadData() {
        if (!isDetached() && isAdded()) {
            p_2 members = new e_2<>(partnerRepository.load(), new LoadDataMapper(this));
            f_2 observer = new f_2<>(jl.a_2.d, LoadDataErrorHandler.INSTANCE);
            members.c(observer);
            disposables.c(observer);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // A new adapter is built for every view, and each callback receives this fragment.
        memberAdapter = new MemberAdapter(getContext(),
                new MemberItemCallback(this),
                new MemberActionCallback(this),
                new MemberEventCallback(this),
                new MemberSectionCallback(this));

        recyclerView.setAdapter(memberAdapter);
        new ItemTouchHelper(swipeCallback).attachToRecyclerView(recyclerView);
        swipeRefreshLayout.setOnRefreshListener(new MemberRefreshListener(this));
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // Accumulated scroll distance, which is back at 0 whenever a recreated view builds a
            // new listener.
            int totalScrollY = 0;

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // The switch's parent moves up by half the content scroll. For example, after
                // scrolling down 200 px in total, setY receives -100, and scrolling back up
                // returns it toward 0.
                totalScrollY += dy;
                ((View) trackingModeSwitch.getParent()).setY(-totalScrollY / 2f);
            }
        });

        // getDimension returns pixels as a float and the cast drops the fraction. For example,
        // 24.6 px becomes 24, and the later end target is (int)(24 * 1.5) = 36.
        int spinnerOffset = (int) getResources().getDimension(R.dimen.content_margin_xxl_half);
        d3.e_2 refreshLayout = swipeRefreshLayout;
        // Spinner offset: scaled, starting at 0 and ending at spinnerOffset, not refreshing
        refreshLayout.r = true;
        refreshLayout.Q1 = 0;
        // R1 is written twice: g() runs while it holds spinnerOffset, and the field is then
        // overwritten with 1.5 times that before invalidate.
        refreshLayout.R1 = spinnerOffset;
        refreshLayout.b2 = true;
        refreshLayout.g();
        refreshLayout.c = false;
        // Spinner end target moved to 1.5 times the offset
        refreshLayout.R1 = (int) (spinnerOffset * 1.5F);
        refreshLayout.r = true;
        refreshLayout.x.invalidate();

        ((GroupActivity) getActivity()).onFragmentViewCreated();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // While the flag is still false, the check repeats each time the fragment becomes visible.
        // If background location is enabled, nothing is shown and the flag stays false.
        if (isVisibleToUser && !locationWarningShown) {

            Context context = getContext();
            // Returning without setting the flag lets a later visible call retry once a context
            // exists.
            if (context == null) {
                return;
            }

            if (!LocationUtils.isBackgroundLocationEnabled(context)) {
                locationWarningShown = true;
                vc.b_2 builder = new vc.b_2(context, 0);
                builder.g(R.string.background_location_services_disabled);
                builder.c(R.string.background_location_services_disabled_description);
                builder.setPositiveButton(R.string.open_settings, new OpenSettingsClickListener(this))
                        .setNegativeButton(R.string.dismiss, DismissDialogClickListener.INSTANCE)
                        .create().show();
            }
        }
    }
}
