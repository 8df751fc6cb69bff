/*
 * Configures the map once Google Maps delivers it, for the screen chosen by kind. For the zone map
 * it stores the map in the fragment and turns off the built-in controls. It then centers on the
 * zone or asks the presenter for a location, starts the zone load when enabled, and installs the
 * style and the camera listener. The group map variants only position the camera, either on a
 * point or around bounds.
 */
package app.map;

import androidx.fragment.app.Fragment;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;

import mapstyle.MapPaddingFactory;

import io.reactivex.Single;
import io.reactivex.internal.observers.ConsumerSingleObserver;

import app.common.AppUtils;

import android.graphics.Point;
import android.location.Location;
import android.view.Display;

import android.content.Context;

import app.callbacks.CallbackDispatcher;
import app.di.EventRepository;
import app.di.ZoneListCallable;
import app.zalmevex.map.GroupMapFragment;
import app.paywall.PaywallUtils;

import app.core2.CameraFactory;


import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

import net.zalmevex.android.model.ZoneModel;

/**
 * One map-ready callback shared by several screens. kind decides the types of target and extra:
 * kind 0 expects a ZoneMapFragment and a Context, kind 1 a GroupMapFragment and a fallback LatLng, and
 * any other kind a GroupMapFragment and LatLngBounds. A mismatch fails with ClassCastException.
 */
public final class MapReadyAction implements OnMapReadyCallback {
    public final int kind;
    public final Fragment target;
    public final Object extra;

    public MapReadyAction(Fragment target, Object extra, int kind) {
        this.kind = kind;
        this.target = target;
        this.extra = extra;
    }

    @Override
    public final void onMapReady(GoogleMap it) {
        switch (kind) {
            case 0: {
                ZoneMapFragment fragment = (ZoneMapFragment) target;
                // Stored first so the presenter, the camera listener and the touch layout can read
                // fragment.map in later callbacks.
                fragment.map = it;
                it.getUiSettings().setMapToolbarEnabled(false);
                it.getUiSettings().setCompassEnabled(false);
                it.getUiSettings().setMyLocationButtonEnabled(false);
                ZoneModel zone = fragment.zone;
                // Focuses the zone only when it exists and has coordinates; otherwise the
                // presenter chooses between fetching the last location, requesting permission and
                // showing the GPS dialog.
                if (zone != null && zone.toLatLng() != null) {
                    fragment.focusLocation(fragment.zone.toLatLng());
                } else {
                    fragment.presenter2.requestLocation(AppUtils.hasAnyLocationPermission(fragment.getContext()));
                }

                // loads the zones in the background and draws them on the map
                if (fragment.enabled) {
                    LocationPresenter presenter = fragment.presenter2;
                    EventRepository repository = (EventRepository) presenter.repository;
                    // presenter.repository must be an EventRepository here. The query runs on the
                    // repository scheduler and results arrive on the presenter scheduler, where
                    // UpdateConsumer kind 1 draws the markers. Adding the observer to disposables
                    // lets detachView cancel it.
                    ZoneListCallable zonesCallable = new ZoneListCallable(repository, 0);
                    Single zonesSource = Single.fromCallable(zonesCallable).subscribeOn(repository.scheduler)
                            .observeOn(presenter.scheduler);
                    UpdateConsumer zonesConsumer = new UpdateConsumer(presenter, 1);
                    CallbackDispatcher errorCallback = new CallbackDispatcher(14);
                    ConsumerSingleObserver zonesObserver = new ConsumerSingleObserver(zonesConsumer, errorCallback);
                    zonesSource.subscribe(zonesObserver);
                    presenter.disposables.add(zonesObserver);
                }

                // extra must be a Context for this kind.
                it.setMapStyle(MapPaddingFactory.create((Context) this.extra));
                it.setOnCameraChangeListener(new CameraChangeAction(fragment, 0));
                // Runs any action queued before the map was ready.
                PaywallUtils.runIfNotNull(fragment.pendingAction);
                break;
            }
            case 1: {
                GroupMapFragment fragment = (GroupMapFragment) target;
                Location location = fragment.location;
                // Uses the fragment's stored location when present, else the LatLng in extra, at
                // zoom 15.
                it.moveCamera(CameraFactory.newLatLngZoom(location != null
                        ? new LatLng(location.getLatitude(), fragment.location.getLongitude())
                        : (LatLng) extra, 15.0F));
                break;
            }
            default: {
                GroupMapFragment fragment = (GroupMapFragment) target;
                Display display = fragment.getActivity().getWindowManager().getDefaultDisplay();
                Point size = new Point();
                display.getSize(size);
                // The bottom padding is the screen height divided by 2.5 and truncated, so a
                // 2000-pixel display gives 800 and leaves the upper part for the bounds.
                int mapHeight = (int) (size.y / 2.5);
                it.setPadding(0, 0, 0, mapHeight);
                // The margin around the bounds is twice a dimension resource, in pixels.
                int padding = fragment.getResources().getDimensionPixelSize(2131165988) * 2;
                LatLngBounds bounds = (LatLngBounds) extra;
                it.moveCamera(CameraFactory.newLatLngBounds(bounds, padding));
                break;
            }
        }
    }
}
