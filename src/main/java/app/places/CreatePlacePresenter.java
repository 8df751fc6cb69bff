/*
 * Holds the state of a place being created or edited: the zone under edit (null when creating),
 * plus its colour, category and radius. saveZone reverse-geocodes the position and lets ZoneMapper
 * build and save the zone. The result is observed on the given scheduler and handed to
 * PlaceCallbacks. release drops the view and the pending subscriptions. updateRadiusLabel sizes
 * the on-map radius marker and labels it with a rounded distance.
 */
package app.places;

import presenter.BasePresenter;

import math.ColorMath;

import app.geocoding.ReverseGeocoder;
import app.location.playservices.PlayServicesLocationProvider;
import support.PaywallStatus;
import places.PlacesApi;
import app.account2.AppDependencies;
import analytics2.AnalyticsDispatcher;
import analytics2.Event;

import android.view.View;
import android.widget.FrameLayout;

import com.google.android.gms.maps.model.LatLng;

import geo.AddressResult;
import io.reactivex.Single;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

import net.zalmevex.android.FamilonetApplication;
import net.zalmevex.android.feature.places.CreatePlaceActivity;
import net.zalmevex.android.model.ZoneModel;
import net.zalmevex.android.persistance.DataStore;

public final class CreatePlacePresenter extends BasePresenter {

	public static final int[] RADIUS_STEPS = {5, 10, 20, 50, 100, 150, 200, 250, 300, 350, 400, 450, 500};
	public final ReverseGeocoder geocoder;
	public final Ta.b_2 disposables = new Ta.b_2();
	public final DataStore store;
	public final io.reactivex.Scheduler scheduler;
	public final AppDependencies zones;
	public final PlayServicesLocationProvider settings;
	public final PlacesApi tracker;
	public final FamilonetApplication app;
	public final AnalyticsDispatcher eventBus;
	/** The address of the map's centre, looked up when the camera stops. */
	public final AddressLookup addressResolver;
	/** The application, under the name the create-place screen reads. */
	public final FamilonetApplication application;
	/**
	 * Null selects the create path in saveZone; otherwise ZoneMapper mode 1 rebuilds this zone and
	 * keeps its address when geocoding yields none.
	 */
	public ZoneModel zone;
	public String color = "#fe6436";
	public String category = "Place";
	/**
	 * In metres. ZoneMapper reads it only when the geocode completes, so a later change still
	 * reaches a pending save. At 0 the label reads "0 m".
	 */
	public int radius;

	public CreatePlacePresenter(final DataStore store, final ReverseGeocoder geocoder, final io.reactivex.Scheduler scheduler, final AppDependencies zones, final PlayServicesLocationProvider settings, final PlacesApi tracker, final FamilonetApplication app, final AnalyticsDispatcher eventBus) {
		super(5);
		this.store = store;
		this.geocoder = geocoder;
		this.scheduler = scheduler;
		this.zones = zones;
		this.settings = settings;
		this.tracker = tracker;
		this.app = app;
		this.eventBus = eventBus;
		this.application = app;
		this.addressResolver = new AddressLookup(geocoder);
	}

	/**
	 * Clears and drops the weak view reference, then calls f() on the collected save
	 * subscriptions.
	 */
	@Override public void release(final boolean arg) {
		final Reference reference = (WeakReference) viewReference;
		if (reference != null) {
			reference.clear();
			viewReference = null;
		}

		disposables.f();

	}

	public void saveZone(final String title, final LatLng position) {
		final ZoneModel zone = this.zone;
		if (zone == null) {
			eventBus.trackEvent(new Event("place_added", null));

			final Single lat_lng = this.geocoder.reverseGeocode(position);
			PaywallStatus status = new PaywallStatus(16);
			Single single = lat_lng.map(status);
			// A failed geocode becomes an empty AddressResult, so the save still runs without a
			// fresh address; results are delivered on scheduler.
			final Single tmp = single.onErrorReturnItem(new AddressResult(null)).flatMap(new ZoneMapper(this, title, position, 0)).observeOn(this.scheduler);
			// Callback kinds 3 and 4 handle success and failure when creating; the edit path uses
			// 5 and 6.
			final PlaceCallbacks cold_start_clbk_succ = new PlaceCallbacks(this, 3);
			final PlaceCallbacks cold_start_clbk_err = new PlaceCallbacks(this, 4);
			final io.reactivex.internal.observers.ConsumerSingleObserver cold_start_call_succ = new io.reactivex.internal.observers.ConsumerSingleObserver(cold_start_clbk_succ, cold_start_clbk_err);
			tmp.subscribe(cold_start_call_succ);
			// Registered with disposables so release reaches this subscription.
			disposables.d(cold_start_call_succ);
		} else {
			final Single lat_lng = this.geocoder.reverseGeocode(position);
			PaywallStatus status = new PaywallStatus(16);
			Single single = lat_lng.map(status);
			final Single tmp = single.onErrorReturnItem(new AddressResult(null)).flatMap(new ZoneMapper(this, title, position, 1)).observeOn(this.scheduler);
			final PlaceCallbacks cold_start_clbk_succ = new PlaceCallbacks(this, 5);
			final PlaceCallbacks cold_start_clbk_err = new PlaceCallbacks(this, 6);
			final io.reactivex.internal.observers.ConsumerSingleObserver cold_start_call_succ = new io.reactivex.internal.observers.ConsumerSingleObserver(cold_start_clbk_succ, cold_start_clbk_err);
			tmp.subscribe(cold_start_call_succ);
			disposables.d(cold_start_call_succ);
		}

	}

	public void updateRadiusLabel(final LatLng position, final float zoom) {
		// radius in metres converted to map pixels at the current zoom and latitude
		double ratio = radius / 4.0075E07;
		double numTilesAtZoom = Math.pow(2.0D, zoom + 8.0f);
		int k = (int)((int)(numTilesAtZoom * ratio) / Math.cos(Math.toRadians((position.latitude))));
		if (isViewAttached()) {
			final CreatePlaceActivity view = (CreatePlaceActivity) ((CreatePlaceView) getView());
			int zoneDist = radius;
			String zoneDesc;
			if (zoneDist > 0) {
				// steps beyond the table continue in 100 m increments
				int i = 0;
				int from;
				int to;
				// Walks adjacent steps until the radius is below to, then picks the nearer end.
				// Radius 120 stops at 100-150 and, being below 125, reads "100 m", while 130 reads
				// "150 m". Radius 520 passes the last step 500, gets to = 600 and reads "500 m".
				// Radii 1 to 4 read "5 m".
				do {
					if (i < RADIUS_STEPS.length)
						from = RADIUS_STEPS[i];
					else {
						from = ColorMath.offsetStep(i, RADIUS_STEPS.length, 100, RADIUS_STEPS[RADIUS_STEPS.length - 1]);
					}
					i++;
					if (i >= RADIUS_STEPS.length)
						to = from + 100;
					else {
						to = RADIUS_STEPS[i];
					}
				} while (zoneDist >= to);
				if (zoneDist < from + (to - from) / 2) {
					zoneDesc = from + " m";
				} else
					zoneDesc = to + " m";
			} else {
				zoneDesc = "0 m";
			}

			// densityDpi / 160 turns dp into pixels: k = 20 at 480 dpi gives w = 60, and the
			// marker becomes 120 square because k is a radius.
			int w = (int) (view.getResources().getDisplayMetrics().densityDpi / 160.0 * k);

			FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams)view.locationMarker.getLayoutParams();
			layoutParams.width = w*2;
			layoutParams.height = w*2;
			layoutParams.setMargins(-300,-300,-300,-300);
			view.locationMarker.setText(zoneDesc);
			view.locationMarker.setLayoutParams(layoutParams);
			view.locationMarker.invalidate();

			// Only an INVISIBLE marker is shown; one that is GONE stays hidden.
			if (view.locationMarker.getVisibility() == View.INVISIBLE) {
				view.locationMarker.setVisibility(View.VISIBLE);
			}
		}
	}

}
