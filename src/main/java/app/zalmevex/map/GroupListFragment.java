/*
 * Shows the user's groups in a list with swipe, pull-to-refresh and a tracking mode switch above
 * it. onCreate takes its dependencies from the application's component and starts two reactive
 * subscriptions. onCreateView inflates the layout and loads groups when an account exists.
 * onViewCreated connects the adapter, the swipe helper, the refresh listener and the parallax
 * listener. loadGroups reads the active group id and passes the result to GroupActionHandler kind
 * 0, while refresh events go to GroupActionHandler kind 3. Every subscription made here is
 * collected in disposables2, and onDetach calls f() on it.
 */
package app.zalmevex.map;

import app.common.AppUtils;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.alerts.ClientProvider;
import analytics2.AnalyticsDispatcher;
import app.di.EventRepository;
import app.di.GroupRepository;
import app.di.GroupRepositoryTask;
import errors.ErrorDialogs;
import app.injection2.AppComponent;
import app.listeners.GroupDialogListener;
import app.listeners.RepositoryCallable;
import app.location.playservices.PlayServicesLocationProvider;
import app.location2.EventListAdapter;
import app.map.DialogDismissListener;
import app.util.FailureHandler;

import java.util.concurrent.atomic.AtomicInteger;

import net.zalmevex.android.FamilonetApplication;
import net.zalmevex.android.R;
import net.zalmevex.android.activities.GroupActivity;
import net.zalmevex.android.api.Familonet;
import net.zalmevex.android.persistance.DataStore;
import net.zalmevex.android.ui.loading.ZalmevexSwipeRefreshLayout;
import net.zalmevex.android.ui.widget.TrackingModeSwitch;

public class GroupListFragment extends LocationPermissionFragment {

	public RecyclerView recyclerView;
	public TrackingModeSwitch trackingSwitch;
	public ZalmevexSwipeRefreshLayout refreshLayout;
	public EventListAdapter adapter;
	public ClientProvider viewModel;
	public Familonet familonet;
	public DataStore dataStore2;
	public GroupRepository groupRepository;
	/**
	 * ItemTouchHelper in onViewCreated uses this callback for the list's item touch gestures.
	 */
	public final SwipeCallback itemTouchCallback = new SwipeCallback(this);
	public final AtomicInteger pendingRequests = new AtomicInteger();
	public final Ta.b_2 disposables2 = new Ta.b_2();
	/**
	 * Set once the missing-permission dialog is shown, so that dialog appears at most once per
	 * fragment instance.
	 */
	public boolean infoDialogShown = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		final AppComponent appComponent = FamilonetApplication.fromFragment(this).appComponent;
		locationStore = (PlayServicesLocationProvider) appComponent.locationProvider.get();
		// resolved here but not kept
		appComponent.injectionComponent.get();
		locationHelper = new ErrorDialogs();
		mapSettings = appComponent.getUserRepository();
		dataStore = (DataStore) appComponent.dataStoreProvider.get();
		analytics = (AnalyticsDispatcher) appComponent.analyticsDispatcherProvider.get();
		mainScheduler = (io.reactivex.Scheduler) appComponent.mainSchedulerProvider.get();
		errorHandler = (io.reactivex.Scheduler) appComponent.ioSchedulerProvider.get();
		familonet = (Familonet) appComponent.familonetProvider.get();
		viewModel = (ClientProvider) appComponent.clientProvider.get();
		dataStore2 = (DataStore) appComponent.dataStoreProvider.get();
		// resolved here but not kept
		appComponent.analyticsDispatcherProvider.get();
		// The same provided object is kept as groupRepository and also used as an EventRepository,
		// so it must be both types or the cast throws.
		final EventRepository repository = (EventRepository) (groupRepository = (GroupRepository) appComponent.groupRepository.get());
		final Qa.a_2 repositoryCompletable = new ab.d_2(new GroupRepositoryTask(repository, 1), 3).h(repository.scheduler);
		// Success of GroupRepositoryTask kind 1 is ignored through the empty action, and failures
		// go to FailureHandler 14.
		final Za.d_2 repositoryObserver = new Za.d_2(io.reactivex.internal.functions.Functions.EMPTY_ACTION, new FailureHandler(14));
		repositoryCompletable.f(repositoryObserver);
		disposables2.d(repositoryObserver);
		// viewModel.liveData results are observed on the scheduler from AndroidSchedulers.mainThread() and handled by
		// GroupActionHandler kind 1.
		disposables2.d(new eb.E_2(viewModel.liveData, 0).g(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread()).h(new GroupActionHandler(this, 1), new FailureHandler(14)));
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		final View result = inflater.inflate(R.layout.fragment_groups, container, false);

		recyclerView = (RecyclerView) result.findViewById(R.id.zalmevexList);
		trackingSwitch = (TrackingModeSwitch) result.findViewById(R.id.trackingSwitch);
		refreshLayout = (ZalmevexSwipeRefreshLayout) result.findViewById(R.id.refreshLayout);
		recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
		recyclerView.setHasFixedSize(false);

		// Without an account no load starts here, and the list is left unloaded.
		if (familonet.hasAccount())
			loadGroups();

		return result;
	}

	@Override
	public void onDetach() {
		super.onDetach();
		disposables2.f();
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// The three GroupCallback kinds and GroupActionHandler kind 2 are the adapter's handlers
		// for item interactions.
		adapter = new EventListAdapter(getContext(),
				new GroupCallback(this, 0),
				new GroupCallback(this, 1),
				new GroupCallback(this, 2),
				new GroupActionHandler(this, 2));

		recyclerView.setAdapter(adapter);
		new ItemTouchHelper(itemTouchCallback).attachToRecyclerView(recyclerView);
		refreshLayout.setOnRefreshListener(new GroupActionHandler(this, 3));
		recyclerView.addOnScrollListener(new ParallaxScrollListener(this));

		// The refresh spinner starts at 0 and ends at 1.5 times the switch offset; for example, a
		// 40 px offset gives an end target of 60 px.
		final int swipeOffset = (int) getResources().getDimension(R.dimen.group_switch_offset);
		refreshLayout.setProgressViewOffset(true, 0, swipeOffset);
		refreshLayout.setProgressViewEndTarget(true, (int) (swipeOffset * 1.5f));

		((GroupActivity) getActivity()).onGroupListReady();
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (isVisibleToUser && ! infoDialogShown) {
			final Context context = getContext();
			// Without a context the method returns before setting infoDialogShown, so a later
			// visible call can still show the dialog.
			if (context == null)
				return;
			if (! AppUtils.hasFullLocationPermission(context)) {
				// The flag is set before the dialog is built, so repeated visibility changes never
				// stack dialogs.
				infoDialogShown = true;
				final com.google.android.material.dialog.MaterialAlertDialogBuilder builder = new com.google.android.material.dialog.MaterialAlertDialogBuilder(context);
				builder.setTitle(R.string.info_no_permission_title);
				builder.setMessage(R.string.info_no_permission_message);
				builder.setPositiveButton(R.string.info_no_permission_button, new GroupDialogListener(this, 3));
				builder.setNegativeButton(R.string.info_later, new DialogDismissListener(3));
				builder.create().show();
			}
		}
	}

	public final void loadGroups() {
		if (isDetached() || ! isAdded()) { // do not reload already detached
			return;
		}
		// The active group id is read from the repository's data store at call time, so each
		// reload uses the current selection.
		final EventRepository repository = (EventRepository) groupRepository;
		final String activeGroupId = repository.dataStore.getActiveGroupId();
		// Result handling is done by GroupActionHandler kind 0 inside the chain; the observer
		// itself ignores success and passes errors to FailureHandler 14.
		final Qa.p_2 groupsSingle = new ab.k_2(4, new cb.k_2(new RepositoryCallable(4, repository, activeGroupId), 2), new GroupActionHandler(this, 0));
		final io.reactivex.internal.observers.ConsumerSingleObserver groupsObserver = new io.reactivex.internal.observers.ConsumerSingleObserver(io.reactivex.internal.functions.Functions.emptyConsumer(), new FailureHandler(14));
		groupsSingle.e(groupsObserver);
		// Each call adds another observer to disposables2, next to the ones created in onCreate.
		disposables2.d(groupsObserver);
	}

}
