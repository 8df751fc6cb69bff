/*
 * Shows a group's members and places on a Google map. onCreateView adds the fragment's own overlay
 * buttons, setupMap configures listeners and UI settings once a map is available, and
 * updateClusters feeds member items into a ClusterManager drawn by ClusterRenderer. Most map work
 * is queued through getMapAsync with small callback objects that read and write this fragment's
 * public fields. refreshLocation subscribes to location updates into subscriptions, which onStop
 * and onDestroyView clear.
 */
package app.zalmevex.map;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.StateListDrawable;
import android.location.Location;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ToggleButton;

import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.maps.android.clustering.ClusterManager;
import zalmevex.map.UserZoneItem;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import app.map.CameraChangeAction;
import analytics2.AnalyticsDispatcher;
import clusteralgo.ClusterConfig;
import app.common.AppUtils;
import compat.ColorCompat;
import app.injection2.AppComponent;
import dialogs.ErrorDialogs;
import dispatch.MarkerClickListener;
import io.reactivex.Scheduler;
import io.reactivex.disposables.CompositeDisposable;
import geo.CachedPosition;
import app.listeners.ClickDispatcher;
import app.location.playservices.PlayServicesLocationProvider;
import mapstyle.MapPaddingFactory;
import tasks.DelayedNavigationTask;
import net.zalmevex.android.FamilonetApplication;
import net.zalmevex.android.activities.GroupActivity;
import net.zalmevex.android.activities.SimpleMapActivity;
import net.zalmevex.android.persistance.DataStore;
import app.places.MapOptionsHandler;
import android.view.Gravity;

@Deprecated
public class GroupMapFragment extends SupportMapFragment implements OnMapReadyCallback {
    /**
     * While true, refreshLocation skips its zoom to the cached position.
     */
    public boolean refreshPending;
    public GoogleMap googleMap;
    public DataStore dataStore;
    public Scheduler mainScheduler;
    public Scheduler ioScheduler;
    public PlayServicesLocationProvider locationProvider;
    public AnalyticsDispatcher resourceHelper;
    public ErrorDialogs trackingState;
    public Location location;
    /**
     * Its latLng is the zoom target in setupMap and refreshLocation, and MapSetupCallback kind 0
     * places a marker there only while isActive is set.
     */
    public CachedPosition cachedPosition;
    /**
     * Applied to the map by MapSetupCallback kind 1; starts as a rect of zero insets.
     */
    public Rect padding;
    /**
     * Items to show. When set, updateClusters replaces all of the cluster manager's items with
     * them; when null, the current ones are kept.
     */
    public Collection pendingItems;
    /** The places' circles and the position marker that MapSetupCallback kind 0 drew last. */
    public final ArrayList<Circle> zoneCircles = new ArrayList<>();
    public Marker positionMarker;
    public boolean trackingEnabled;
    /**
     * True while onMapReady runs setupMap, which then skips the cached-position zoom and the
     * location refresh.
     */
    public boolean ignoreCamera;
    /**
     * Held weakly, so get can return null; setupMap checks for that before calling the listener.
     */
    public WeakReference listenerRef;
    public ClusterManager<UserZoneItem> clusterManager;
    public ClusterConfig clusterer;
    /**
     * One ClusterIcon per Cluster, filled by ClusterRenderer and emptied in onMapReady.
     */
    public final HashMap iconCache;
    public final HashMap animators;
    /**
     * Passed to the cluster manager as its cluster click listener when updateClusters creates it.
     */
    public ClusterManager.OnClusterClickListener<UserZoneItem> styleProvider;
    /**
     * MapSetupCallback kind 0 casts this to PlaceMarkerFactory to build the places' circles.
     */
    public MapOptionsHandler zoneStyler;
    public boolean mapReady;
    public boolean notViewCreated;
    /**
     * Set by the code that moves the camera; the next camera change clears it.
     */
    public boolean programTriggeredCameraChange;
    public boolean showMyLocation;
    public boolean restorePending;
    /**
     * Replaces the default zoom of the my-location button when set.
     */
    public View.OnClickListener listener;
    public boolean centerRequested;
    public boolean zoomRequested;

    public boolean needsRefresh;
    /**
     * Holds the location subscriptions. It is cleared, not disposed, so refreshLocation can add to
     * it again after onStop.
     */
    public final CompositeDisposable subscriptions;
    /** The member the opening screen asked for (SimpleMapActivity's requested_user_on_start). */
    public String requestedUserId;
    /** The new map's member list (SimpleMapActivity.onChanged fills it). */
    public final kotlin.Lazy<MemberListAdapter> usersAdapter = kotlin.LazyKt.lazy(MemberListAdapter::new);

    public GroupMapFragment() {
        this.listenerRef = new WeakReference<>(null);
        this.padding = new Rect(0, 0, 0, 0);
        this.iconCache = new HashMap();
        this.animators = new HashMap();
        this.subscriptions = new CompositeDisposable();
    }

    @Override
    public final void onMapReady(final GoogleMap googleMap) {
        this.googleMap = googleMap;
        // Cached icons are dropped so every cluster marker is built again for this map.
        this.iconCache.clear();
        // The flag makes setupMap skip its camera and location part here. The setupMap run by
        // MapSetupCallback kind 2 from onActivityCreated does that part when the flag is false.
        this.ignoreCamera = true;
        this.setupMap(googleMap);
        this.ignoreCamera = false;
    }

    @Override
    public final void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // padding starts non-null, so this padding step is queued unless the field has been set to
        // null; kind 2 then runs setupMap.
        if (this.padding != null) {
            this.getMapAsync(new MapSetupCallback(this, 1));
        }
        this.getMapAsync(new MapSetupCallback(this, 2));
    }

    @Override
    public final View onCreateView(final LayoutInflater layoutInflater, final ViewGroup viewGroup, final Bundle bundle) {
        // The map's own view is a ViewGroup, which lets the two buttons below be added on top of
        // the map.
        final ViewGroup view = (ViewGroup)super.onCreateView(layoutInflater, viewGroup, bundle);
        final AppComponent appComponent = FamilonetApplication.fromContext(this.getActivity()).appComponent;
        this.zoneStyler = appComponent.mapOptionsHandler.get();
        appComponent.activityHelper.get();
        this.trackingState = new ErrorDialogs();
        this.dataStore = appComponent.dataStoreProvider.get();
        this.mainScheduler = appComponent.mainSchedulerProvider.get();
        this.ioScheduler = appComponent.ioSchedulerProvider.get();
        this.locationProvider = appComponent.locationProviderProvider.get();
        this.resourceHelper = appComponent.analyticsDispatcherProvider.get();
        final FragmentActivity activity = this.getActivity();
        final ImageButton imageButton = new ImageButton(activity);
        imageButton.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        imageButton.setBackgroundResource(2131230918);
        imageButton.setImageResource(2131231355);
        imageButton.setVisibility(View.VISIBLE);
        imageButton.setOnClickListener(new ClickDispatcher(this, 10));
        final FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // This puts the button in the top end corner.
        layoutParams.gravity = Gravity.TOP | Gravity.END;
        layoutParams.rightMargin = this.getResources().getDimensionPixelSize(2131165574);
        layoutParams.topMargin = this.getResources().getDimensionPixelSize(2131165574);
        view.addView(imageButton, layoutParams);
        // inflate with a root attaches the layout to the fragment view and returns that root, so
        // findViewById searches the whole view for the toggle.
        final ToggleButton toggleButton = (ToggleButton)this.getActivity().getLayoutInflater().inflate(2131558610, view).findViewById(2131362065);
        toggleButton.setTextOff("");
        toggleButton.setTextOn("");
        final Context context = this.getContext();
        // Both states share the same base drawable and differ only in the icon layered over it.
        // That icon is inset on all four sides by one dimension.
        final LayerDrawable uncheckedLayer = new LayerDrawable(new Drawable[] { ColorCompat.getDrawable(context, 2131230918), ColorCompat.getDrawable(context, 2131231283) });
        final LayerDrawable checkedLayer = new LayerDrawable(new Drawable[] { ColorCompat.getDrawable(context, 2131230918), ColorCompat.getDrawable(context, 2131231282) });
        final int inset = this.getResources().getDimensionPixelSize(2131165938);
        uncheckedLayer.setLayerInset(1, inset, inset, inset, inset);
        checkedLayer.setLayerInset(1, inset, inset, inset, inset);
        // A StateListDrawable uses the first state set that matches. The empty set matches any
        // state, so it must stay after the checked entry or the checked look would never show.
        final StateListDrawable background = new StateListDrawable();
        background.addState(new int[] { android.R.attr.state_checked }, checkedLayer);
        background.addState(new int[0], uncheckedLayer);
        toggleButton.setBackgroundDrawable(background);
        toggleButton.setOnCheckedChangeListener(new ToggleCheckListener(this, 0));
        return view;
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        this.subscriptions.clear();
    }

    @Override
    public final void onResume() {
        super.onResume();
        // The manager is null until updateClusters first runs, so resuming before that does
        // nothing.
        final ClusterManager clusterManager = this.clusterManager;
        if (clusterManager != null) {
            clusterManager.cluster();
        }
    }

    @Override
    public final void onStop() {
        super.onStop();
        // Stops the location updates when the fragment stops; refreshLocation subscribes again
        // when it is next called.
        this.subscriptions.clear();
    }

    /** Runs the callback once the map is ready (the my-location button's camera move). */
    public final void dispatch(final OnMapReadyCallback callback) {
        getMapAsync(callback);
    }

    /** Runs the callback once the map is ready (the map-mode switch's step). */
    public final void requestMap(final OnMapReadyCallback callback) {
        getMapAsync(callback);
    }

    public final void refreshLocation() {
        // GroupActivity counts only once its pagerAdapter is set. With a null activity both
        // instanceof checks fail, so the method returns.
        final boolean groupActivity = this.getActivity() instanceof GroupActivity && ((GroupActivity)this.getActivity()).pagerAdapter != null;
        // on the group screen only while the map page is shown
        final boolean mapVisible = groupActivity
                ? ((GroupActivity)this.getActivity()).viewPager.getCurrentItem() == 0
                : this.getActivity() instanceof SimpleMapActivity;
        if (this.getActivity() == null || !mapVisible) {
            return;
        }
        if (!this.ignoreCamera) {
            final CachedPosition cachedPosition = this.cachedPosition;
            // Kind 1 zooms to 15 at the cached position; this is skipped during setup and while a
            // refresh is pending.
            if (cachedPosition != null && !this.refreshPending) {
                this.getMapAsync(new CameraZoomCallback(1, cachedPosition.latLng));
            }
        }
        // Without full or foreground location permission no updates are requested, and only the
        // zoom above can have happened.
        if (AppUtils.hasFullLocationPermission(this.getContext()) || AppUtils.hasForegroundLocationPermission(this.getContext())) {
            final LocationRequest request = LocationRequest.create();
            // 100 is the library's high-accuracy priority, and the interval asks for an update
            // every 5000 ms.
            request.setPriority(100);
            request.setInterval(TimeUnit.SECONDS.toMillis(5L));
            // publish shares one upstream with LocationConsumer kind 0 as the selector. Kind 1
            // takes each result and kind 2 takes errors. Each call adds another subscription, and
            // clearing subscriptions ends them all.
            this.subscriptions.add(this.locationProvider.locationUpdatesFor(request).subscribeOn(this.ioScheduler).observeOn(this.mainScheduler).publish(new LocationConsumer(this, 0)).subscribe(new LocationConsumer(this, 1), new LocationConsumer(this, 2)));
        }
    }

    public final void setupMap(final GoogleMap googleMap) {
        final Context context = this.getContext();
        if (context == null) {
            return;
        }
        final Activity activity = this.getActivity();
        if (activity != null) {
            activity.runOnUiThread(new DelayedNavigationTask(this, 20));
        }
        final ClusterManager clusterManager = this.clusterManager;
        // Marker clicks reach the cluster manager's MarkerManager, which hands markers in the
        // manager's marker collection to MarkerClickListener kind 18. Before updateClusters has
        // made the manager, these listeners are not set here.
        if (clusterManager != null) {
            googleMap.setOnMarkerClickListener(clusterManager.getMarkerManager());
            this.clusterManager.getMarkerCollection().setOnMarkerClickListener(new MarkerClickListener(this, 18));
        }
        googleMap.setOnCameraChangeListener(new CameraChangeAction(this, 1));
        googleMap.setMapStyle(MapPaddingFactory.create(context));
        // The listener sees the map after the click, camera-change and style settings above, but
        // before the camera zoom and UI settings below.
        final GroupMapListener listener = (GroupMapListener) this.listenerRef.get();
        if (listener != null) {
            listener.onMapReady(googleMap);
        }
        if (!this.ignoreCamera) {
            final CachedPosition cachedPosition = this.cachedPosition;
            if (cachedPosition != null) {
                this.getMapAsync(new CameraZoomCallback(1, cachedPosition.latLng));
            }
            this.refreshLocation();
        }
        final UiSettings uiSettings = googleMap.getUiSettings();
        // The built-in my-location button and map toolbar are turned off, and rotate gestures are
        // disabled.
        uiSettings.setMyLocationButtonEnabled(false);
        uiSettings.setMapToolbarEnabled(false);
        uiSettings.setZoomGesturesEnabled(true);
        uiSettings.setIndoorLevelPickerEnabled(false);
        uiSettings.setRotateGesturesEnabled(false);
    }

    public final void updateClusters() {
        // The manager is created on the first call only; this needs googleMap to be set and the
        // fragment to have an activity.
        if (this.clusterManager == null) {
            this.clusterer = new ClusterConfig(this.getActivity().getResources().getDisplayMetrics().densityDpi);
            final ClusterManager<UserZoneItem> clusterManager = new ClusterManager<>(this.getActivity(), this.googleMap);
            clusterManager.setAlgorithm(this.clusterer);
            this.clusterManager = clusterManager;
            // The default renderer is detached (its click listeners dropped) before the custom
            // one takes over and clusters again.
            clusterManager.setRenderer(new ClusterRenderer(this, this.googleMap));
            // ClusterManager is the camera-idle listener, so each camera stop reclusters the
            // items.
            this.googleMap.setOnCameraIdleListener(this.clusterManager);
            // The cluster clicks go to the fragment's styleProvider, which may be null.
            this.clusterManager.setOnClusterClickListener(this.styleProvider);
        }
        if (this.pendingItems != null) {
            // Clearing the old items and adding pendingItems each happen under the algorithm's
            // lock.
            this.clusterManager.clearItems();
            this.clusterManager.addItems(this.pendingItems);
        }
        this.clusterManager.cluster();
    }
}
