/*
 * Shows the places of the active group. onCreateView builds the PlacesPresenter from the
 * application component's providers, stores it in both presenter fields, then inflates the layout,
 * links the list to its empty view and hooks pull-to-refresh to a PlaceItemListener. The presenter
 * later fills the list by setting a ZoneListAdapter on the list field, and PlaceItemListener reads
 * the refresh layout, so both fields must be set before those run.
 */
package app.places2;

import io.reactivex.Scheduler;

import analytics2.AnalyticsDispatcher;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;

import app.injection2.AppComponent;

import presenters.BasePresenter;
import app.billing.BillingManager;
import dialogs.LoadingDialog;
import app.account2.AppDependencies;
import presentation.fragment.ActivityView;
import presentation.fragment.BaseMvpFragment;

import net.zalmevex.android.FamilonetApplication;
import net.zalmevex.android.R;
import net.zalmevex.android.persistance.DataStore;
import net.zalmevex.android.ui.loading.ZalmevexSwipeRefreshLayout;
import net.zalmevex.android.ui.widget.RecyclerViewEmptyStateSupport;

/**
 * The presenter is created in onCreateView, so createPresenter returns null before the first view
 * exists.
 */
public class PlacesFragment extends BaseMvpFragment<PlacesFragment, PlacesPresenter> implements ActivityView {

    /**
     * Set only in onCreateView; a new instance replaces it each time the view is recreated.
     */
    public PlacesPresenter presenter3;
    /** The same presenter, under the name the group pager reads it by (it hides the MVP base's untyped one). */
    public PlacesPresenter presenter;
    public LoadingDialog loader;
    public RecyclerViewEmptyStateSupport list;
    public View emptyView;
    public ZalmevexSwipeRefreshLayout refreshLayout;

    /** The loading dialog and presenter under the names the places callbacks read. */
    public final LoadingDialog getLoadingDialog() {
        return loader;
    }

    public final void setLoadingDialog(LoadingDialog dialog) {
        loader = dialog;
    }

    public final PlacesPresenter getPlacesPresenter() {
        return presenter3;
    }

    @Override
    public final BasePresenter createPresenter() {
        return presenter3;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Dependencies come from the root of the application's component, and each provider's
        // value is cast to the type the presenter constructor expects.
        AppComponent appComponent = FamilonetApplication.fromContext(getActivity()).appComponent;
        AppComponent component = appComponent.root;
        AppDependencies zoneSource = (AppDependencies) component.appDependenciesProvider.get();
        Scheduler locationStore = (Scheduler) component.mainSchedulerProvider.get();
        DataStore dataStore = (DataStore) component.dataStoreProvider.get();
        BillingManager billingManager = (BillingManager) component.billingManagerProvider.get();
        // Assigned before the base onCreateView runs, so a createPresenter call made from there
        // returns this presenter rather than null.
        this.presenter3 = new PlacesPresenter(zoneSource, locationStore, dataStore, component.application, billingManager);
        this.presenter = this.presenter3;
        AnalyticsDispatcher analyticsDispatcher = (AnalyticsDispatcher) component.analyticsDispatcherProvider.get();
        super.onCreateView(inflater, container, savedInstanceState);
        // Inflated with attachToRoot false because the fragment framework adds the returned view
        // to the container itself.
        View view = inflater.inflate(R.layout.fragment_places, container, false);
        this.list = view.findViewById(R.id.places_list);
        this.emptyView = view.findViewById(R.id.empty_view);
        this.refreshLayout = view.findViewById(R.id.refresh_layout);
        RecyclerViewEmptyStateSupport list = this.list;
        list.emptyStateActive = true;
        list.setEmptyView(this.emptyView);
        this.list.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Type 0 is used here only as the refresh handler: pulling down calls onRefresh.
        this.refreshLayout.setOnRefreshListener(new PlaceItemListener(this, 0));
        return view;
    }
}
