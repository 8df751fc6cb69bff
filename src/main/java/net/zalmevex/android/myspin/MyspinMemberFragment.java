/*
 * Shows one member on a mySPIN map with name, alert status, address, accuracy and location age,
 * plus call and navigate buttons. The factory methods store ids in the arguments.
 * onActivityCreated injects the fragment from the activity's component, loads the member from the
 * data store and subscribes to location updates. On each resume the fragment registers a
 * connectivity receiver and a map-loaded listener. For the own user, the listener follows the
 * vehicle position until the map is dragged. For anyone else, it places a marker and polls every
 * 10 seconds. updateView binds the web-socket service, onStop unbinds it and unregisters the
 * receiver, and onDestroy disposes all subscriptions.
 */
package net.zalmevex.android.myspin;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.location.Location;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.IBinder;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bosch.myspin.serversdk.MySpinException;
import com.bosch.myspin.serversdk.MySpinServerSDK;
import com.bosch.myspin.serversdk.VehicleDataListener;
import com.bosch.myspin.serversdk.maps.MySpinCameraUpdateFactory;
import com.bosch.myspin.serversdk.maps.MySpinLatLng;
import com.bosch.myspin.serversdk.maps.MySpinMap;
import com.bosch.myspin.serversdk.maps.MySpinMapView;
import com.bosch.myspin.serversdk.maps.MySpinMarker;
import com.bosch.myspin.serversdk.maps.MySpinMarkerOptions;
import com.bosch.myspin.serversdk.vehicledata.nmea.MySpinLocationFactory;

import io.reactivex.Scheduler;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.Observable;

import java.text.ParseException;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import net.zalmevex.android.R;
import net.zalmevex.android.model.CircleModel;
import net.zalmevex.android.model.LocationModel;
import net.zalmevex.android.model.UserModel;
import net.zalmevex.android.model.data.Member;
import net.zalmevex.android.persistance.DataStore;
import net.zalmevex.android.providers.IntentProvider;
import app.geocoding.ReverseGeocoder;
import net.zalmevex.android.rx.LogErrorConsumer;
import net.zalmevex.android.service.tracking.TrackingLoader;
import net.zalmevex.android.service.websocket.WebSocketClient;
import net.zalmevex.android.service.websocket.WebSocketService;
import net.zalmevex.android.ui.widget.RelativeTimeTextView;
import net.zalmevex.android.utils.ProgressAnimator;
import app.core.util.AppHelpers;

/**
 * Shows a single member on a map. Lets the user initiate a call or navigation.
 */
public final class MyspinMemberFragment extends Fragment {

  @Inject DataStore dataStore;
  /**
   * Despite its name, this is the TrackingLoader whose locationUpdates stream is subscribed in
   * onActivityCreated.
   */
  @Inject TrackingLoader component;
  @Inject ReverseGeocoder geocoder;
  @Inject Application application;
  @Inject Scheduler scheduler;
  @Inject MyspinNavigator navigator;
  @Inject IntentProvider locationProvider;

  @BindView(R.id.myspin_map_member_name) TextView nameTextView;
  @BindView(R.id.myspin_map_member_address) TextView addressTextView;
  @BindView(R.id.myspin_map_member_status) TextView statusTextView;
  @BindView(R.id.myspin_map_member_accuracy) TextView accuracyTextView;
  @BindView(R.id.myspin_no_connection_label) TextView noConnectionTextView;
  @BindView(R.id.myspin_map_member_age) RelativeTimeTextView ageRelativeTimeTextView;
  @BindView(R.id.myspin_fab_navigate) View navButton;
  @BindView(R.id.myspin_fab_call) View callButton;
  @BindView(R.id.myspin_no_internet) View noConnectionView;
  @BindView(R.id.myspin_map) MySpinMapView mapView;

  /**
   * Null before onActivityCreated and when the user id is not in the data store; most methods
   * check for this before using it.
   */
  Member member;
  /**
   * Set from bindService's return value in updateView and cleared in onStop, so the service is
   * bound at most once per start.
   */
  private boolean serviceBound;
  private WebSocketClient webSocketService;
  boolean mapReady;
  /**
   * When true, updateView shows the alert snackbar once and then clears the flag.
   */
  private boolean alarmed;
  /**
   * Read by onNavigateClicked to re-centre on the own position; while null the button does
   * nothing.
   */
  MySpinLatLng lastLatLng;
  /**
   * Created on the first map load for another member and reused on later loads, so resuming does
   * not add duplicate markers.
   */
  MySpinMarker marker;
  VehicleDataListener vehicleDataListener;
  final CompositeDisposable disposables = new CompositeDisposable();
  /**
   * Kept apart from the composite so that a later map load can drop the previous poll before
   * starting a new one.
   */
  Disposable markerUpdates;
  /**
   * True while the camera should follow the vehicle; the first drag clears it, and the navigate
   * button sets it again.
   */
  boolean followCamera = true;

  /**
   * Show a member's location on a map.
   *
   * @param memberId id of member to show
   */
  public static MyspinMemberFragment newInstance(String memberId, CircleModel circle) {
    // Only the circle's id is stored; onActivityCreated reads both keys back.
    final MyspinMemberFragment fragment = new MyspinMemberFragment();
    final Bundle args = new Bundle(2);
    args.putString("member-id", memberId);
    args.putString("group-id", circle.getId());
    fragment.setArguments(args);
    return fragment;
  }

  /**
   * Show the user's location for when a user sends an alert.
   */
  public static MyspinMemberFragment newAlarmInstance(String memberId, String circleId) {
    final MyspinMemberFragment fragment = new MyspinMemberFragment();
    final Bundle args = new Bundle(3);
    args.putString("member-id", memberId);
    args.putString("group-id", circleId);
    // newInstance leaves this key unset, so getBoolean reads false for normal screens.
    args.putBoolean("alarm", true);
    fragment.setArguments(args);
    return fragment;
  }

  @Override public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                     Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_myspin_member, container, false);

    // Views must be bound before updateView writes to them.
    ButterKnife.bind(this, view);

    // On first creation onActivityCreated has not run yet, so member is still null and this call
    // changes nothing; it has an effect only when the view is rebuilt for an already loaded
    // member.
    updateView();
    return view;
  }

  @Override public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    // This resolves through MyspinActivity's getSystemService override, so the fragment only works
    // inside that activity.
    final MyspinActivityComponent component =
        (MyspinActivityComponent) getContext().getSystemService(
            "DaggerMyspinActivityComponent");
    component.inject(this);

    final Bundle args = getArguments();
    String memberId = args.getString("member-id");
    String groupId = args.getString("group-id");
    // May be null; later code guards for this.
    member = loadMember(memberId, groupId);

    alarmed = args.getBoolean("alarm");

    // This subscription lasts until onDestroy, not onPause.
    disposables.add(this.component.locationUpdates()
        .observeOn(scheduler)
        .subscribe(new LocationUpdateConsumer(this,
                memberId, groupId),
            LocationUpdateErrorConsumer.create()));
  }

  @Override public void onResume() {
    super.onResume();

    // The receiver is registered on the application context and unregistered in onStop.
    application.registerReceiver(connectivityReceiver,
        new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));

    mapView.onResume();
    // A new listener is set on each resume and replaces the earlier one.
    mapView.setOnMapLoadedListener(new MySpinMapView.OnMapLoadedListener() {

      private MySpinMap map;

      @Override public void onMapLoadedListener() {
        map = mapView.getMap();
        // With no member loaded the map stays empty.
        if (member == null) {
          return;
        }
        if (member.isOwnUser()) {
          map.setOnMapDragListener(new MySpinMap.OnMapDragListener() {
            @Override public void onMapDrag() {

            }

            @Override public void onMapDragStart() {
              // Only the first drag start acts; later drags do nothing until the navigate button
              // sets followCamera again.
              if (followCamera) {
                followCamera = false;
                getActivity().runOnUiThread(DragStartTask.create(MyspinMemberFragment.this));
              }
            }

            @Override public void onMapDragEnd() {

            }
          });
          // The camera is zoomed to level 16 before any vehicle position arrives.
          map.moveCamera(MySpinCameraUpdateFactory.zoomTo(16f));

          // The listener is created once and registered again on every map load; onPause
          // unregisters it.
          if (vehicleDataListener == null) {
            vehicleDataListener = VehicleLocationListener.create(MyspinMemberFragment.this);
          }

          try {
            // Failures are handed to e.a.a_2.c and the map keeps working without vehicle data.
            MySpinServerSDK.sharedInstance().registerVehicleDataListenerForKey(vehicleDataListener,
                1L);
          } catch (MySpinException exception) {
            e.a.a_2.c(exception);
          }
        } else {
          final MySpinMarkerOptions options =
              new MySpinMarkerOptions().title(MyspinMemberFragment.this.member.userModel()
                  .getName());
          // Only the first load adds a marker; later loads reuse it.
          if (MyspinMemberFragment.this.marker == null) {
            MyspinMemberFragment.this.marker = map.addMarker(options);
          }
          final MySpinMarker marker = MyspinMemberFragment.this.marker;

          final LocationModel locationModel = MyspinMemberFragment.this.member.locationModel();
          if (locationModel != null) {
            MySpinLatLng latLng =
                new MySpinLatLng(locationModel.getLatitude(), locationModel.getLongitude());
            // This centres the camera at zoom 16 on the stored location and moves the marker
            // there.
            map.moveCamera(MySpinCameraUpdateFactory.newLatLngZoom(latLng, 16f));

            marker.setPosition(new MySpinLatLng(locationModel.getLatitude(),
                locationModel.getLongitude()));
          }

          // CompositeDisposable.remove also disposes the old poll, so repeated resumes never run
          // two polls at once.
          if (markerUpdates != null) {
            disposables.remove(markerUpdates);
          }
          // interval first emits after 10 seconds, then every 10 seconds. flatMap with
          // Integer.MAX_VALUE concurrency lets lookups overlap rather than queue, and results
          // reach the marker on the injected scheduler.
          markerUpdates = Observable.interval(10L, TimeUnit.SECONDS).flatMap(new MemberLocationFunction(MyspinMemberFragment.this),
                  Integer.MAX_VALUE)
              .observeOn(scheduler).subscribe(new MarkerUpdateConsumer(MyspinMemberFragment.this, marker), MarkerUpdateErrorConsumer.create());
          disposables.add(markerUpdates);
        }
      }
    });
  }

  @Override public void onPause() {
    // The map view is paused before the fragment's own pause.
    mapView.onPause();
    super.onPause();

    // Vehicle data stops while paused and is registered again when the map loads after resume.
    if (vehicleDataListener != null) {
      try {
        MySpinServerSDK.sharedInstance().unregisterVehicleDataListener(vehicleDataListener);
      } catch (MySpinException exception) {
        e.a.a_2.c(exception);
      }
    }
  }

  @Override public void onDestroy() {
    mapView.onDestroy();
    super.onDestroy();
    // This disposes the location updates, the marker poll and any pending geocoding.
    disposables.dispose();
  }

  @Override public void onStop() {
    super.onStop();

    // member is non-null here because updateView binds only when a member exists.
    if (serviceBound) {
      getActivity().unbindService(serviceConnection);
      serviceBound = false;
      if (webSocketService != null) {
        // The service's location listener for this group is cleared before the reference is
        // dropped.
        webSocketService.setLocationListener(null, member.groupId());
      }
      webSocketService = null;
    }

    application.unregisterReceiver(connectivityReceiver);
  }

  private final ServiceConnection serviceConnection = new ServiceConnection() {

    @Override public final void onServiceConnected(ComponentName cn, IBinder binder) {
      WebSocketService.LocalBinder localBinder = (WebSocketService.LocalBinder) binder;

      webSocketService = localBinder.getService();
      // An EmptyLocationListener is registered for the member's group once the service is
      // connected.
      webSocketService.setLocationListener(new WebSocketService.EmptyLocationListener(),
          member.groupId());
      serviceBound = true;
    }

    @Override public final void onServiceDisconnected(ComponentName arg0) {
      webSocketService = null;
    }
  };

  private final BroadcastReceiver connectivityReceiver = new BroadcastReceiver() {
    @Override public final void onReceive(Context context, Intent intent) {
      // A connectivity change reruns updateView, which can rebind the service and swap the map and
      // the no-connection view. A zoomIn and a redraw request then refresh the map.
      updateView();
      if (mapView != null) {
        MySpinMap map = mapView.getMap();
        if (map != null) {
          map.moveCamera(MySpinCameraUpdateFactory.zoomIn());
          mapView.postInvalidate();
        }
      }
    }
  };

  @OnClick(R.id.myspin_back) final void onBackClicked() {
    // The member list is shown in place of this screen.
    navigator.showMembersFragment();
  }

  @OnClick(R.id.myspin_fab_call) final void onCallClicked() {
    navigator.callMember(member.userModel());
  }

  @OnClick(R.id.myspin_fab_navigate) final void onNavigateClicked() {
    // For the own user the button re-centres on lastLatLng, resumes following and hides itself;
    // for others it hands the member to the navigator.
    if (member.isOwnUser()) {
      if (lastLatLng != null) {
        followCamera = true;
        mapView.getMap().moveCamera(MySpinCameraUpdateFactory.newLatLng(lastLatLng));
        ProgressAnimator.animateVisibility(navButton, View.INVISIBLE);
      }
    } else {
      navigator.navigateToMember(member);
    }
  }

  final void updateView() {
    // This binds at most once while bound; the result of bindService decides whether onStop will
    // unbind.
    if (!serviceBound && member != null) {
      final FragmentActivity context = getActivity();
      Intent intent = new Intent(context, WebSocketService.class);
      serviceBound = context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    if (member != null) {
      nameTextView.setText(member.userModel().getName());
      statusTextView.setText(
          member.userModel().getAlert() ? getString(R.string.alert_title_sending_text) : "");
      if (member.isOwnUser()) {
        // The own user gets no call or navigate buttons; the others fade in over 800 ms.
        callButton.setVisibility(View.INVISIBLE);
        navButton.setVisibility(View.INVISIBLE);
      } else {
        ProgressAnimator.animateAlpha(callButton, 1.0f, 800, 0);
        ProgressAnimator.animateAlpha(navButton, 1.0f, 800, 0);
      }

      updateLocation(member.locationModel());

      // Show snackbar confirming alerts sent.
      if (alarmed) {
        Snackbar.make(getView(), R.string.alert_title_sending_text, Snackbar.LENGTH_LONG)
            .show();
        // Cleared so the snackbar shows only on the first update.
        alarmed = false;
      }
    }
  }

  private void updateLocation(LocationModel locationModel) {
    if (locationModel == null) {
      // A missing location hides the map only for other members; the own user's map stays visible
      // because it follows the vehicle.
      if (!member.isOwnUser()) {
        mapView.setVisibility(View.INVISIBLE);
        noConnectionView.setVisibility(View.VISIBLE);
        noConnectionTextView.setText(R.string.myspin_member_no_location);
      }
      return;
    }

    ageRelativeTimeTextView.setDate(locationModel.getMeasured());
    accuracyTextView.setText(
        getString(R.string.checkin_location_accuracy, locationModel.getAccuracy()));
    // With no network the map is hidden and no address lookup starts.
    if (!locationProvider.isNetworkAvailable()) {
      noConnectionTextView.setText(R.string.myspin_map_no_internet);
      noConnectionView.setVisibility(View.VISIBLE);
      mapView.setVisibility(View.INVISIBLE);
    } else {
      mapView.setVisibility(View.VISIBLE);
      noConnectionView.setVisibility(View.INVISIBLE);

      // The medium address is preferred, then the full address; if both are absent the address is
      // reverse-geocoded asynchronously and filled in by AddressConsumer.
      if (locationModel.getAddressMedium() != null) {
        addressTextView.setText(locationModel.getAddressMedium());
      } else if (locationModel.getAddress() != null) {
        addressTextView.setText(locationModel.getAddress());
      } else {
        disposables.add(geocoder.reverseGeocode(locationModel.toLatLng())
            .observeOn(scheduler)
            .subscribe(new AddressConsumer(this),
                LogErrorConsumer.create()));
      }
    }
  }

  /**
   * Returns null when the NMEA sentence cannot be parsed, after passing the ParseException to
   * e.a.a_2.c.
   */
  public static MySpinLatLng parseLatLng(String nmeas) {
    MySpinLatLng latLng = null;
    try {
      Location location = MySpinLocationFactory.parseNmea(nmeas);
      latLng = new MySpinLatLng(location.getLatitude(), location.getLongitude());
    } catch (ParseException pe) {
      e.a.a_2.c(pe);
    }
    return latLng;
  }

  final Member loadMember(String memberId, String groupId) {
    Member member = null;
    UserModel userModel = dataStore.getModel(memberId, UserModel.class);
    LocationModel locationModel = AppHelpers.findLatestLocation(dataStore, groupId, userModel);
    // An unknown user id yields null, which disables map setup and view updates.
    if (userModel != null) {
      UserModel ownUser = dataStore.getCurrentUser();
      // The member is the own user when the ids match; with no current user this is false.
      boolean isOwnUser = ownUser != null && ownUser.getId().equals(userModel.getId());
      member = Member.create(groupId, userModel, locationModel, isOwnUser);
    }

    return member;
  }
}
