/*
 * Shows the settings screen for one saved zone and finishes at once when no zone is found.
 * onCreate builds the presenter from the app component before calling super.onCreate. It then
 * loads the zone by its "ID" extra from the local database and sets up the map fragment, the list
 * adapter and the toolbar. subscribeZones runs a Single built from the presenter's repository and
 * the active group id, mapped with the zone id. Editing opens CreatePlaceActivity for a result,
 * and onActivityResult either finishes or reloads the zone and redraws the title and map. The
 * account-refresh receiver registered in onCreate is unregistered in onDestroy.
 */
package net.zalmevex.android.feature.places.settings;

import listeners.CallbackDispatcher;
import app.listeners.ClickDispatcher;

import app.map.ZoneMapFragment;

import com.google.android.gms.maps.GoogleMap;

import zones.ZoneRepository;
import zones.ZoneRepositoryImpl;

import consumers.NoOpConsumer;

import com.google.android.gms.maps.CameraUpdate;

import placesettings.MapCallback;
import placesettings.PlaceActionListener;
import placesettings.PlaceSettingsAdapter;
import placesettings.PlaceSettingsPresenter;
import placesettings.PlaceSettingsView;
import placesettings.PresenterCallback;

import reactive.RxSchedulers;

import compat.ReceiverCompat;

import functions.ConsumerDefaults;

import rx.internal.CallbackSingleObserver;


import io.reactivex.Single;

import mvp.BasePresenter;

import analytics2.AnalyticsDispatcher;
import analytics2.Event;

import analytics.AnalyticsService;

import app.notifications.ActivityCallback;

import app.core2.CameraFactory;

import toolbars.NotificationFactory;

import app.injection2.AppComponent;

import app.account2.ConsistencyRepository;

import ui.base.PresenterActivity;

import app.support.CommonUtils;

import app.remote.ModelMappersKt;

import deletion.DeletePlaceDialog;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Button;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.model.LatLng;

import net.zalmevex.android.FamilonetApplication;
import net.zalmevex.android.R;
import net.zalmevex.android.feature.places.CreatePlaceActivity;
import net.zalmevex.android.model.ZoneModel;
import net.zalmevex.android.persistance.DataStore;

public class PlaceSettingsActivity extends PresenterActivity implements PlaceSettingsView {

    public static final int UNSET_FLAG = 0;
    public AnalyticsDispatcher analytics;
    public DataStore dataStore;
    /**
     * Registered only when onCreate found a zone; onDestroy checks it for null before
     * unregistering.
     */
    public ActivityCallback accountReceiver;

    public Toolbar toolbar;
    public RecyclerView recyclerView;
    public Button actionButton;

    public PlaceSettingsAdapter adapter;
    /**
     * Read from the database by the "ID" extra in onCreate and read again after an edit; if it
     * stays null, onCreate finishes the screen.
     */
    public ZoneModel zone;
    public ZoneMapFragment mapFragment;
    public PlaceSettingsPresenter presenter;


    /**
     * Passes only the zone id under "ID", so onCreate reads the current row from the database. The
     * slide animations pair with the ones in finish.
     */
    public static void launch(Activity activity, ZoneModel zone) {
        Intent intent = new Intent(activity, PlaceSettingsActivity.class);
        intent.putExtra("ID", zone.id());
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_hold);
    }

    /**
     * Success is ignored through an empty consumer and errors go to the presenter callback. Both
     * presenter and zone must already be set, so this runs from onCreate after both exist.
     */
    public final void subscribeZones(){
        PlaceSettingsPresenter presenter = this.presenter;
        String zoneId = zone.id();
        // The cast throws unless the presenter's repository is a ZoneRepositoryImpl; its dataStore
        // field is read directly for the active group id.
        ZoneRepositoryImpl repository = (ZoneRepositoryImpl) presenter.zoneRepository;
        String activeGroupId = repository.dataStore.getActiveGroupId();
        CallbackDispatcher zonesCall = new CallbackDispatcher(4, repository, activeGroupId);
        Single zonesSource = Single.create(zonesCall);
        CallbackDispatcher zoneMapper = new CallbackDispatcher(13, presenter, zoneId);
        Single zonesTask = zonesSource.map(zoneMapper);
        NoOpConsumer onSuccess = ConsumerDefaults.EMPTY;
        PresenterCallback onError = new PresenterCallback(presenter, 0);
        CallbackSingleObserver observer = new CallbackSingleObserver(onSuccess, onError);
        zonesTask.subscribe(observer);
        // The observer is kept with the presenter's other subscriptions rather than in this
        // activity.
        presenter.disposables.add(observer);
    }


    @Override
    public final void finish() {
        super.finish();
        // Set after super.finish, so the closing slide mirrors the slide-in used by launch.
        overridePendingTransition(R.anim.slide_out_hold, R.anim.slide_out_to_right);
    }

    @Override public final BasePresenter getPresenter() {
        return presenter;
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only results from the edit screen started in onOptionsItemSelected are handled here.
        // Result 2 closes this screen too, result 3 reloads the zone, and any other code from that
        // request does nothing.
        if (requestCode == CREATE_ZONE_REQUEST) {
            if (resultCode == RESULT_DELETE_NOTIFICATION) {
                finish();
            }
            else if (resultCode == RESULT_BACK_FROM_PLACE_FOUND) {
                // Re-reads the edited zone by its id, so the title, camera and marker show the
                // saved values.
                zone = ModelMappersKt.toZoneModel(CommonUtils.getDatabase(this).getZone(zone.id()));
                CameraFactory.setTitle(getSupportActionBar(), zone.title());
                // Old markers are removed first, so only the updated zone's marker stays on the
                // map.
                mapFragment.removeAll();
                double latitude = zone.latitude();
                double longitude = zone.longitude();
                CameraUpdate cameraUpdate = CameraFactory.newLatLng(new LatLng(latitude, longitude));
                GoogleMap googleMap = mapFragment.map;
                // While the map is not ready, the camera move is skipped, but the fragment's zone
                // and marker are still updated.
                if (googleMap != null) {
                    googleMap.moveCamera(cameraUpdate);
                }
                mapFragment.zone = zone;
                // A zone without location data gets no marker.
                if (zone.hasLocationData()) {
                    mapFragment.addMarker(zone.toLatLng(), zone.color(), zone.radius(), zone.category(), true, false);
                }

            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {

        // The presenter is created before super.onCreate, so getPresenter returns a non-null value
        // from that point on.
        AppComponent component = FamilonetApplication.fromContext(this).component;
        AppComponent appComponent = component.root;
        // dataStore and store come from two get calls on the same provider. The field is used by
        // the delete menu and the local copy goes to the presenter.
        dataStore = (DataStore) appComponent.dataStoreProvider.get();
        ZoneRepository zoneRepository = (ZoneRepository) appComponent.zoneRepositoryProvider.get();
        DataStore store = (DataStore) appComponent.dataStoreProvider.get();
        RxSchedulers rxSchedulers = (RxSchedulers) appComponent.rxSchedulersProvider.get();
        AnalyticsService analyticsService = (AnalyticsService) appComponent.analyticsServiceProvider.get();
        AnalyticsDispatcher dispatcher = (AnalyticsDispatcher) appComponent.analyticsDispatcherProvider.get();
        ConsistencyRepository consistencyRepository = appComponent.consistencyRepository();
        presenter = new PlaceSettingsPresenter(
          zoneRepository,
          store,
          rxSchedulers,
          appComponent.application,
          consistencyRepository
        );

        analytics = (AnalyticsDispatcher) appComponent.analyticsDispatcherProvider.get();

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_place_settings);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        actionButton = (Button) findViewById(R.id.actionButton);

        NotificationFactory.styleToolbar(this, toolbar);
        setSupportActionBar(toolbar);

        Intent intent = getIntent();

        // Without the "ID" extra, zone stays null and the else branch below finishes the screen.
        if (intent.hasExtra("ID")) {
            zone = ModelMappersKt.toZoneModel(CommonUtils.getDatabase(this).getZone(intent.getStringExtra("ID")));
        }


        if (zone != null) {

            analytics.trackEvent(new Event("place_opened", null));

            accountReceiver = new ActivityCallback(this);
            // Registered as not exported, so only broadcasts sent from within this app reach it.
            ReceiverCompat.registerReceiver(this, accountReceiver, new IntentFilter("net.zalmevex.android.ACCOUNT_REFRESHED"),
              RECEIVER_NOT_EXPORTED);

            // The fragment is configured before the transaction that adds it under the
            // "ZalmevexMapFragment" tag.
            mapFragment = new ZoneMapFragment();
            mapFragment.zone = zone;
            mapFragment.enabled = false;
            // Two MapCallback objects over this activity, with codes 0 and 1, are handed to the
            // fragment before it is attached.
            mapFragment.pendingAction = new MapCallback(this, 0);
            mapFragment.pendingCallback = new MapCallback(this, 1);

            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction transaction = fm.beginTransaction();
            // replace swaps out any fragment already in the map container, and the tag lets the
            // fragment be found later.
            transaction.replace(R.id.mapContainer, mapFragment, "ZalmevexMapFragment");
            transaction.commit();

            adapter = new PlaceSettingsAdapter(this, new PlaceActionListener(this), new PlaceActionListener(this));
            recyclerView.setAdapter(adapter);
            recyclerView.setLayoutManager(new LinearLayoutManager(this));

            // Called only after presenter and zone are both assigned.
            subscribeZones();

            CameraFactory.setTitle(getSupportActionBar(), zone.title());
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_back);
        } else {
            finish();
        }
        actionButton.setOnClickListener(new ClickDispatcher(this, 5));

    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_place_settings, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public final void onDestroy() {
        // The receiver is unregistered only if onCreate registered it, which happens only when a
        // zone was found.
        super.onDestroy();

        if (accountReceiver != null) {
            unregisterReceiver(accountReceiver);
        }

        mapFragment = null;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        int i = item.getItemId();
        // The toolbar's up arrow goes through finish, so it gets the same slide-out animation.
        if (i == android.R.id.home) {
            finish();
            return true;
        } else {
            if (i == R.id.edit_place) {
                Intent intent = new Intent(this, CreatePlaceActivity.class);
                intent.putExtra("PLACE-ID", zone.id());
                // The result comes back to onActivityResult under CREATE_ZONE_REQUEST (100).
                startActivityForResult(intent, CREATE_ZONE_REQUEST);
                return true;
            } else if (i == R.id.action_delete_place) {
                String circleId = dataStore.getActiveGroupId();
                // With no active group the delete dialog is not shown, yet the item still counts
                // as handled.
                if (circleId != null) {
                    new DeletePlaceDialog()
                      .show(this, circleId);
                }
                return true;
            }
            return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Request and result codes shared with the edit screen: 100 for the edit request, 3 to reload
     * the zone and 2 to close this screen as well.
     */
    private static final int CREATE_ZONE_REQUEST = 100;
    private static final int RESULT_BACK_FROM_PLACE_FOUND = 3;
    private static final int RESULT_DELETE_NOTIFICATION = 2;

}
