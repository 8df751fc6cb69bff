/*
 * Hosts a MapFragment in a toolbar layout and configures it from intent extras before adding it to
 * the content container. The start point comes from the longitude and latitude extras or, when a
 * check-in event id is given, from that event's location, which also builds a check-in marker
 * labelled with the publisher's name. When the fragment reports the map ready, the camera is moved
 * to the start point once, and the optional center menu item recenters there later. Back presses
 * go to the fragment first, and an OK result for request 100 is passed on to the caller.
 */
package net.zalmevex.activities;

import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;

import net.zalmevex.android.R;
import net.zalmevex.fragments.MapFragment;
import net.zalmevex.fragments.map.MapFragmentListener;
import net.zalmevex.model.EventModel;
import net.zalmevex.model.LocationModel;
import net.zalmevex.model.UserModel;
import net.zalmevex.ui.map.CheckinMarker;

public class SimpleMapActivity extends BaseActivity implements MapFragmentListener {
    private MapFragment mapFragment;
    private String showUserOnStart;
    private String requestedUserOnStart;
    private String showZoneOnStart;
    private LocationModel checkinLocation;
    private boolean zonesVisible = false;
    private boolean centerMap;
    private boolean requestLocation = false;
    /**
     * Keeps onMapReady from moving the camera more than once, even if the callback fires again.
     */
    private boolean cameraMoved = false;

    /**
     * NaN means no start point; onMapReady leaves the camera alone while either coordinate is
     * still NaN.
     */
    private double startLongitude = Double.NaN;
    private double startLatitude = Double.NaN;
    private CheckinMarker checkinMarker;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.default_fragment_layout_toolbar_red);

        Toolbar toolBar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolBar);

        Intent intent = getIntent();

        // Both extras are required, so a lone longitude or latitude leaves both values at NaN.
        if (intent.hasExtra("longitude") && intent.hasExtra("latitude")) {
            startLongitude = intent.getDoubleExtra("longitude", Double.NaN);
            startLatitude = intent.getDoubleExtra("latitude", Double.NaN);
        }
        centerMap = intent.getBooleanExtra("center_map", false);
        zonesVisible = false;
        requestLocation = intent.getBooleanExtra("request_location", false);
        requestedUserOnStart = intent.getStringExtra("requested_user_on_start");
        showUserOnStart = intent.getStringExtra("show_user_on_start");
        showZoneOnStart = intent.getStringExtra("show_zone_on_start");

        // Runs after the coordinate extras, so a check-in location overrides them. The cast
        // expects the event's associated model to be a LocationModel.
        if (intent.hasExtra("checkin_model_id")) {
            String eventModelId = intent.getStringExtra("checkin_model_id");
            EventModel eventModel = getDataStore().getModel(eventModelId, EventModel.class);

            checkinLocation = (LocationModel) eventModel.getAssociatedModel();

            startLongitude = checkinLocation.getLongitude();
            startLatitude  = checkinLocation.getLatitude();

            UserModel user = eventModel.getPublisher();
            // A missing publisher gets the deleted-member string as the marker label instead of a
            // name.
            String username = user != null ? user.getName() : getString(R.string.member_model_deleted);

            checkinMarker = new CheckinMarker(checkinLocation, username);
        }

        mapFragment = new MapFragment();

        // Without a requested user the fragment reports map events to this activity
        if(TextUtils.isEmpty(requestedUserOnStart)) {
            mapFragment.setListener(this);
        } else {
            mapFragment.initialize();
        }

        mapFragment.zonesVisible = zonesVisible;
        mapFragment.requestLocation = requestLocation;
        mapFragment.requestedUserOnStart = requestedUserOnStart;
        mapFragment.showUserOnStart = showUserOnStart;
        mapFragment.showZoneOnStart = showZoneOnStart;

        // The fragment's marker is only overwritten when a check-in extra produced one.
        if(checkinMarker != null) {
            mapFragment.checkinMarker = checkinMarker;
        }

        mapFragment.listener = this;
        mapFragment.showLegend = false;

        final FragmentManager fragmentManager = getSupportFragmentManager();
        final FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // Replace swaps out whatever is in the container, and the tag lets the fragment be found
        // by name.
        fragmentTransaction.replace(R.id.child_activity_content_container, mapFragment, "FAMILY_MAP");
        fragmentTransaction.commit();

        final ActionBar supportActionBar = getSupportActionBar();
        supportActionBar.setTitle(R.string.actionbar_title_map);
        supportActionBar.setDisplayHomeAsUpEnabled(true);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Pairs with the listener registered in onCreate so the fragment no longer holds this
        // activity once it stops.
        mapFragment.removeListener(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.simple_map, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onPrepareOptionsMenu (Menu menu) {
        // The center item appears only when the center_map extra was true; this runs before each
        // menu display.
        menu.findItem(R.id.menu_center_map).setVisible(centerMap);
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            case R.id.menu_center_map:
                // LatLng takes latitude first, so the stored fields are passed in reverse order of
                // their declaration.
                LatLng location = new LatLng(startLatitude, startLongitude);
                mapFragment.centerMap(location);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public final void onMapReady(GoogleMap map) {
        // Example: extras latitude 52.5 and longitude 13.4 produce one camera update at zoom 15
        // centred on (52.5, 13.4), which is passed to map.a; later calls skip because cameraMoved
        // is set.
        if (!cameraMoved && !Double.isNaN(startLongitude) && !Double.isNaN(startLatitude)) {
            cameraMoved = true;
            map.a(CameraUpdateFactory.newLatLngZoom(new LatLng(startLatitude, startLongitude), 15.0f));
        }
    }

    @Override
    public final void onLocationChanged(Location location) {
        // not needed.
    }

    @Override
    public void onBackPressed() {
        // The fragment gets the first chance at back; only when it returns false does the default
        // back handling run.
        boolean handled = mapFragment.handleBack(false, false);
        if(!handled) {
            super.onBackPressed();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 100 returning OK is reported to this activity's caller as OK and this screen
        // closes; super still receives every result.
        if(requestCode == 100 && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }


        super.onActivityResult(requestCode, resultCode, data);
    }
}
