/*
 * Shows the user's places as a swipe-to-refresh list with an empty state, and serves as the view
 * for PlaceListPresenter. onCreateView builds the presenter from the places and zones
 * repositories, the data store and the application, all taken from the dependency component, then
 * inflates the layout and binds its views. The presenter answers through showPlaces or showError.
 * Each showPlaces call swaps in a whole new adapter built over the new items. refresh asks the
 * presenter to reload and cancels any pending task.
 */
package net.zalmevex.android.feature.places.list;

import handlers.ItemListener;

import android.app.Application;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;

import di.ApplicationComponent;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import errors.UiErrorHandler;

import zones.ZonesRepository;

import java.util.List;
import java.util.Objects;

import logging.ErrorLog;

import mvp.BaseFragment;
import mvp.BasePresenter;

import net.zalmevex.android.FamilonetApplication;
import net.zalmevex.android.R;
import net.zalmevex.android.persistance.DataStore;
import net.zalmevex.android.ui.loading.ZalmevexSwipeRefreshLayout;
import net.zalmevex.android.ui.widget.RecyclerViewEmptyStateSupport;

import data.PlacesRepository;

import refresh.RefreshListener;

import tasks.Cancelable;

import placeactions.PlaceActionCallback;
import placeactions.PlaceSelectCallback;

import tracking.EventTracker;

public class PlaceListFragment extends BaseFragment implements PlaceListView {

    public static final int defaultIndex = 0;
    @BindView(R.id.fragment_places_list_recycler_view)
    public RecyclerViewEmptyStateSupport recyclerView;
    @BindView(R.id.fragment_places_list_empty_state)
    public View emptyPlaces;
    @BindView(R.id.fragment_places_list_refresh_layout)
    public ZalmevexSwipeRefreshLayout swipeRefreshLayout;
    public Unbinder unbinder;
    public PlaceListPresenter presenter;
    /**
     * Handle to a pending task, or null. Both showError and refresh cancel it when it is set.
     */
    public Cancelable cancelable;
    public EventTracker tracker;

    @Override
    public final BasePresenter getPresenter() {
        return presenter;
    }

    @Override
    public final void showError(Throwable throwable) {
        // The error is logged first and then handed to UiErrorHandler, which displays it against
        // this fragment.
        ErrorLog.report(throwable);
        new UiErrorHandler().handle(this, throwable);
        if (cancelable != null) {
            cancelable.cancel();
        }
    }

    @Override
    public final void showPlaces(List<PlaceListPresenter.PlaceItem> places, boolean isGroup) {
        // Builds a new adapter on every call instead of updating the old one. Selection, overflow
        // actions and item events are routed back to this fragment through the three callback
        // objects.
        PlaceListAdapter adapter = new PlaceListAdapter(getActivity(), places, isGroup,
                new PlaceSelectCallback(this),
                new PlaceActionCallback(this),
                new ItemListener(this, 4));
        recyclerView.setAdapter(adapter);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FragmentActivity activity = getActivity();
        ApplicationComponent component = FamilonetApplication.from(activity).component;
        // Throws NullPointerException when the application has no component, before any provider
        // is read.
        Objects.requireNonNull(component);
        ApplicationComponent root = component.root;
        PlacesRepository placesRepository = root.placesRepositoryProvider.get();
        ZonesRepository zonesRepository = root.zonesRepositoryProvider.get();
        DataStore dataStore = root.dataStoreProvider.get();
        Application application = root.application;
        // A new presenter is built on each onCreateView, so a recreated view never shares the old
        // presenter.
        presenter = new PlaceListPresenter(placesRepository, zonesRepository, dataStore, application);
        tracker = root.trackerProvider.get();
        super.onCreateView(inflater, container, savedInstanceState);
        View rootView = inflater.inflate(R.layout.fragment_places_list, container, false);
        // The unbinder is kept so that onDestroyView can clear the bound fields; these fields hold
        // views only between this call and onDestroyView.
        unbinder = ButterKnife.bind(this, rootView);

        recyclerView.emptyStateEnabled = true;
        // emptyPlaces is handed to the recycler view as its empty view, with the empty-state
        // support switched on just before.
        recyclerView.setEmptyView(emptyPlaces);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        swipeRefreshLayout.setOnRefreshListener(new RefreshListener(this, 5));
        return rootView;
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // Clears the three bound view fields. unbind throws if it runs twice, so each call must
        // pair with one bind in onCreateView.
        unbinder.unbind();
    }

    @Override
    public final void refresh() {
        // The presenter is null until onCreateView has run; before that, refresh only cancels the
        // pending task.
        if (presenter != null) {
            presenter.refresh();
        }
        if (cancelable != null) {
            cancelable.cancel();
        }
    }

}
