/*
 * Drives the zone map screen. It finds a starting location, and MapReadyAction uses it to load
 * zones for display. It keeps a weak reference to its ZoneMapFragment view and reaches the device
 * through DeviceInfo and the Play Services location provider. Results come back through
 * UpdateConsumer on scheduler and are applied only while the view is still attached.
 */
package app.map;

import app.listeners.LocationPermissionClickListener;

import app.di.Repository;

import app.location.playservices.PlayServicesLocationProvider;

import io.reactivex.Scheduler;
import io.reactivex.SingleSource;

import app.common.AppUtils;

import app.di.DeviceInfo;

import tracking.Analytics;

import permissions.PermissionHelper;

import dialogs.AlertDialogBuilder;

import app.callbacks.CallbackDispatcher;

import rx.internal.CallbackSingleObserver;

import disposables.CompositeDisposable;

import presenters.BasePresenter;

import app.paywall.PaywallUtils;

import java.lang.ref.WeakReference;

/**
 * Presenter for the zone map. disposables holds every subscription it starts and is disposed in
 * detachView.
 */
public final class LocationPresenter extends BasePresenter {
    public final CompositeDisposable disposables;
    public final Repository repository;
    public final PlayServicesLocationProvider locationProvider;
    public final Scheduler scheduler;
    public final DeviceInfo deviceInfo;

    public LocationPresenter(Repository repository, PlayServicesLocationProvider locationProvider, Scheduler scheduler, DeviceInfo deviceInfo) {
        super(5);
        this.disposables = new CompositeDisposable();
        this.repository = repository;
        this.locationProvider = locationProvider;
        this.scheduler = scheduler;
        this.deviceInfo = deviceInfo;
    }

    @Override
    public final void detachView(boolean isRecreated) {
        // The view is held weakly; clearing the reference and nulling viewRef lets the fragment be
        // released after detach.
        WeakReference reference = (WeakReference) this.viewRef;
        if (reference != null) {
            reference.clear();
            this.viewRef = null;
        }

        // Cancels any location request or zone load still running, so their consumers do not act
        // on a departed view.
        this.disposables.dispose();
    }

    /**
     * userHasLocationAlertSetup must not be null, because booleanValue is called on it;
     * MapReadyAction passes whether any location permission is granted.
     */
    public final void requestLocation(Boolean userHasLocationAlertSetup) {
        if (deviceInfo.isGpsEnabled()) {
            if (userHasLocationAlertSetup.booleanValue()) {
                SingleSource locationProviderObservable = locationProvider.getLastLocation().observeOn(scheduler);
                // Kind 0 focuses the map on the received location; errors go to
                // CallbackDispatcher(14).
                UpdateConsumer locationConsumer = new UpdateConsumer(this, 0);
                CallbackDispatcher errorCallback = new CallbackDispatcher(14);
                CallbackSingleObserver locationDisposable = new CallbackSingleObserver(locationConsumer, errorCallback);
                locationProviderObservable.subscribe(locationDisposable);
                // Kept so detachView can cancel the request.
                disposables.add(locationDisposable);
            } else {
                ZoneMapFragment view = (ZoneMapFragment) this.getView();
                boolean hasPermissions = AppUtils.hasAnyLocationPermission(view.requireActivity());
                // pendingPermissionCheck is true only when no location permission is held, and the
                // popup event is tracked only then, but permissions are requested in either case
                // with request code 134.
                view.pendingPermissionCheck = !hasPermissions;
                if (!hasPermissions) {
                    Analytics.track("location_tracking_popup_shown", null, view.eventTracker);
                }

                PermissionHelper.requestPermissions(view, 134);
            }
        } else {
            // GPS is off: ask the user to turn it on
            ZoneMapFragment view = (ZoneMapFragment) this.getView();
            AlertDialogBuilder dialogBuilder = new AlertDialogBuilder(view.getActivity());
            dialogBuilder.setTitle(2131886383);
            dialogBuilder.setMessage(2131886380);
            // The positive button hands off to LocationPermissionClickListener kind 1; the
            // negative button only dismisses.
            dialogBuilder.setPositiveButton(2131886382, new LocationPermissionClickListener(view, 1));
            dialogBuilder.setNegativeButton(2131886381, new DialogDismissListener(0));
            dialogBuilder.show();
            if (view.map != null) {
                // Pushes the current camera position to startMarker when the map exists.
                PaywallUtils.acceptIfNotNull(view.startMarker, view.map.getCameraPosition());
            }
        }
    }
}
