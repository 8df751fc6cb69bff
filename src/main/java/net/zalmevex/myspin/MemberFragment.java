/*
 * Shows one member of a group on a map screen with name, avatar, address, location age and
 * accuracy, plus call and navigate buttons. onCreate rebuilds the member from the ids that
 * newInstance stores in the arguments, and marks it active when it is the current user from the
 * store. onActivityCreated fills the views and shows the map only when a location exists and the
 * device is online. Once the map view has loaded, a() either places one marker at the stored
 * location or, for the active member, starts a background poll. That poll runs every two seconds,
 * parses $GPRMC sentences from vehicle data and updates mapMarker on the main thread; onDestroy
 * shuts it down.
 */
package net.zalmevex.myspin;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bosch.myspin.serversdk.MySpinException;
import com.bosch.myspin.serversdk.maps.MySpinMapView;
import com.bosch.myspin.serversdk.maps.b_2;
import com.bosch.myspin.serversdk.maps.e_2;
import com.bosch.myspin.serversdk.maps.g;
import com.bosch.myspin.serversdk.maps.j;
import com.bosch.myspin.serversdk.maps.k;

import java.io.IOException;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import d.a.a_2;
import net.zalmevex.android.R;
import net.zalmevex.base.BaseStoreFragment;
import net.zalmevex.data.Member;
import net.zalmevex.model.CircleModel;
import net.zalmevex.model.LocationModel;
import net.zalmevex.model.UserModel;
import net.zalmevex.persistance.imagecache.ImageUtil;
import net.zalmevex.util.AnimationUtil;
import net.zalmevex.util.display.LocationEventHelper;

public class MemberFragment extends BaseStoreFragment implements View.OnClickListener,
        MySpinMapView.b_2 {
    /**
     * The host activity must implement MyspinCallbacks; set in onAttach and nulled in onDetach.
     */
    private MyspinCallbacks listener;

    private View callButton;
    private View navigateButton;

    MySpinMapView map;

    /**
     * Null when either the current user or the requested user is not in the store;
     * onActivityCreated then leaves the screen as inflated.
     */
    Member member;
    TextView debugText;
    /**
     * Created from the first usable fix and moved on later ones; it is only touched inside
     * runnables posted to the main thread.
     */
    j mapMarker;
    /**
     * Most recent parsed fix, written on the main thread; the navigate button reuses it for the
     * active member and does nothing while it is null.
     */
    e_2 lastLocation;
    /**
     * Set to true at the first fix, so the two map calls made there run only once and later fixes
     * change only the marker.
     */
    boolean centered = false;

    /**
     * Only created for the active member in a(), so it stays null otherwise and onDestroy checks
     * for that.
     */
    private ScheduledExecutorService scheduler;

    // NMEA writes positions as (d)ddmm.mmmm: whole degrees followed by minutes
    private static double nmeaToDegrees(String value) {
        double raw = Double.parseDouble(value);
        // For "4807.038": raw is 4807.038, degrees = floor(48.07038) = 48, and the remaining 7.038
        // minutes add 7.038 / 60 ≈ 0.1173, giving ≈ 48.1173. A longitude of "01131.000" gives 11 +
        // 31 / 60 ≈ 11.5167. The sign comes from the hemisphere letter, not from here, and
        // non-numeric text makes parseDouble throw NumberFormatException.
        double degrees = Math.floor(raw / 100);
        return degrees + (raw - degrees * 100) / 60;
    }

    /**
     * Only the two ids go into the arguments; onCreate resolves them back through the store.
     */
    public static MemberFragment newInstance(Member member, CircleModel group) {
        MemberFragment fragment = new MemberFragment();
        Bundle arguments = new Bundle(2);
        arguments.putString("member-id", member.user.getId());
        arguments.putString("group-id", group.getId());
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement MyspinCallbacks, or this cast throws ClassCastException during
        // attach.
        listener = (MyspinCallbacks) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_myspin_member, container, false);
        map = (MySpinMapView) root.findViewById(R.id.myspin_map);

        // set the listener, to know when the map is loaded
        map.setOnMapLoadedListener(this);

        root.findViewById(R.id.myspin_back).setOnClickListener(this);
        callButton = root.findViewById(R.id.myspin_fab_call);
        callButton.setOnClickListener(this);

        navigateButton = root.findViewById(R.id.myspin_fab_navigate);
        navigateButton.setOnClickListener(this);
        debugText = (TextView) root.findViewById(R.id.myspin_debug_text_location);
        return root;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Expects the arguments set by newInstance; an instance created without them has null
        // arguments, and this step would throw.
        Bundle arguments = getArguments();
        String userId = arguments.getString("member-id");
        String groupId = arguments.getString("group-id");

        UserModel me = store().getCurrentUser();
        UserModel user = store().getModel(userId, UserModel.class);

        // The location is looked up for this group and user; a null result is shown as no location
        // in onActivityCreated.
        LocationModel location = LocationEventHelper.findLocation(store(), groupId, user);
        // active is true when the requested user is the current user, compared by id.
        member = me != null && user != null ? new Member(user, location, me.getId().equals(user.getId())) : null;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        View view = getView();
        // Without a member, none of the texts, buttons or map visibility are set.
        if (view == null || member == null) {
            return;
        }

        TextView name = (TextView) view.findViewById(R.id.myspin_map_member_name);
        TextView address = (TextView) view.findViewById(R.id.myspin_map_member_address);
        TextView lastUpdated = (TextView) view.findViewById(R.id.myspin_map_member_age);
        TextView accuracy = (TextView) view.findViewById(R.id.myspin_map_member_accuracy);

        name.setText(member.user.getName());

        ImageView avatar = (ImageView) view.findViewById(R.id.myspin_map_member_avatar);
        if (member.user.getAvatarId() == null) {
            avatar.setImageResource(R.drawable.default_avatar_user);
        } else {
            ImageUtil.getInstance(getContext()).loadWithId(member.user.getAvatarId()).thumbSize()
                    .transformTo(ImageUtil.TransformationType.ROUNDED)
                    .withDefault(R.drawable.default_avatar_user).into(avatar);
        }

        // For the current user the call button stays hidden and only navigate animates in; for
        // anyone else both buttons animate in.
        if (member.active) {
            callButton.setVisibility(View.INVISIBLE);
            AnimationUtil.animateIn(navigateButton, 800, 0);
        } else {
            AnimationUtil.animateIn(callButton, 800, 0);
            AnimationUtil.animateIn(navigateButton, 800, 0);
        }

        // Without a location the map is hidden and the label shows the no-location text; the age,
        // accuracy and address fields keep their inflated content.
        if (member.location == null) {
            map.setVisibility(View.INVISIBLE);
            ((TextView) view.findViewById(R.id.myspin_no_connection_label)).setText(getResources()
                    .getString(R.string.myspin_member_no_location));
        } else {
            lastUpdated.setText(DateUtils.getRelativeTimeSpanString(member.location.getMeasured()
                    .getTime(), System.currentTimeMillis(), 0, 0));
            accuracy.setText(getString(R.string.checkin_location_accuracy,
                    member.location.getAccuracy()));

            View noInternetView = view.findViewById(R.id.myspin_no_internet);
            ConnectivityManager connectivityManager =
                    (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            // A null NetworkInfo means no active network and counts as offline; only a connected
            // network shows the map.
            boolean isConnected = networkInfo != null && networkInfo.isConnected();
            if (isConnected) {
                map.setVisibility(View.VISIBLE);
                noInternetView.setVisibility(View.INVISIBLE);
                // A stored address is preferred; otherwise the coordinates are reverse-geocoded,
                // asking for at most one result.
                if (member.location.getAddress() != null) {
                    address.setText(member.location.getAddressMedium());
                } else {
                    Geocoder geocoder = new Geocoder(getContext(), Locale.getDefault());
                    try {
                        List<Address> addressList =
                                geocoder.getFromLocation(member.location.getLatitude(),
                                        member.location.getLongitude(),
                                        1);
                        // A null list, an empty list or a null first entry leaves the address view
                        // unchanged; otherwise the text is the first address line and the locality
                        // joined by a comma.
                        if (addressList != null && !addressList.isEmpty() && addressList.get(0) != null) {
                            Address returnedAddress = addressList.get(0);

                            address.setText(returnedAddress.getAddressLine(0) + ", "
                                    + returnedAddress.getLocality());
                        }
                    } catch (IOException e) {
                        // A failed lookup is only logged, and the address view keeps its inflated
                        // content.
                        a_2.b(e, e.getMessage());
                    }
                }
            } else {
                // Offline: the no-internet view replaces the map even though a location exists.
                noInternetView.setVisibility(View.VISIBLE);
                map.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        map.c(); // forwards the lifecycle to the map
    }

    @Override
    public void onPause() {
        // The map is paused before the fragment's own pause, the reverse of onResume, where it
        // resumes after.
        map.b(); // forwards the lifecycle to the map
        super.onPause();
    }

    @Override
    public void onDestroy() {
        map.a(); // releases the map
        // scheduler exists only for an active member whose map has loaded. shutdown stops further
        // polls, but a poll already running is not interrupted and may still post one update.
        if (scheduler != null) {
            scheduler.shutdown();
        }
        cleanUp();

        super.onDestroy();
    }

    @Override
    public void onDetach() {
        listener = null;
        super.onDetach();
    }

    @Override
    public void onClick(View view) {
        if (isAdded()) {
            // Each case handles one of the three views registered in onCreateView; other ids fall
            // through with no effect.
            switch (view.getId()) {
                case R.id.myspin_back: {
                    listener.showMembers();
                    break;
                }

                case R.id.myspin_fab_call: {
                    listener.call(member);
                    break;
                }

                case R.id.myspin_fab_navigate: {
                    // For the current user, navigate repeats the map call made at the first fix,
                    // now with the latest polled fix, and does nothing before any fix. For anyone
                    // else, the host is asked to navigate to the member.
                    if (member.active) {
                        if (lastLocation != null) {
                            // The local name shadows the field, so the field is reached through
                            // MemberFragment.this.
                            final g map = MemberFragment.this.map.getMap();
                            map.a(b_2.a(lastLocation));
                        }
                    } else {
                        listener.navigateTo(member);
                    }
                    break;
                }
            }
        }
    }

    /**
     * Runs through the listener set in onCreateView once the map view has loaded.
     */
    @Override
    public final void a() {
        a_2.b("MapView Did load!");

        try {
            final g map = this.map.getMap();
            LocationModel location = member.location;

            // Branches on whether the member is the current user: live polling of vehicle data, or
            // one fixed marker at the stored location.
            if (member.active) {

                map.a(b_2.a());
                // Runs on the scheduler's thread, so it only reads and parses vehicle data here
                // and hands every view and marker change to the main thread.
                final Runnable poller = new Runnable() {
                    @Override
                    public final void run() {
                        try {
                            com.bosch.myspin.serversdk.vehicledata.a_2 vehicleData =
                                    com.bosch.myspin.serversdk.b_2.a().d();
                            // The sentence is read from the vehicle data under the key "value".
                            String sentence = vehicleData.a("value").toString();

                            // a $GPRMC sentence holds latitude, N/S, longitude and E/W in the fields 3 to 6
                            String[] fields;
                            e_2 latLng = null;
                            // Any sentence not starting with $GPRMC leaves latLng null, which the
                            // posted update reports as not found.
                            if (sentence.startsWith("$GPRMC")) {
                                // split drops trailing empty strings, so a sentence without a fix
                                // can come back with fewer than seven fields; the length check
                                // below covers that before field 6 is read.
                                fields = sentence.split(",");

                                // the position fields are empty while there is no fix
                                if (fields.length > 6 && !fields[3].isEmpty() && !fields[4].isEmpty()
                                        && !fields[5].isEmpty() && !fields[6].isEmpty()) {
                                    double lat = nmeaToDegrees(fields[3]);
                                    // Only the first character is compared, so any letter other
                                    // than S, including N, keeps the latitude positive; W is
                                    // handled the same way below.
                                    if (fields[4].charAt(0) == 'S') {
                                        lat = -lat;     // it is south of the equator
                                    }
                                    double lng = nmeaToDegrees(fields[5]);
                                    if (fields[6].charAt(0) == 'W') {
                                        lng = -lng;     // it is west of Greenwich
                                    }
                                    latLng = new e_2(lat, lng);
                                }
                            }
                            // Copied into a final local so the posted Runnable can capture it.
                            final e_2 fix = latLng;
                            // Views and markers are updated on the main thread.
                            MemberFragment.this.map.post(new Runnable() {
                                @Override
                                public void run() {
                                    // A poll without a usable fix only updates the debug text;
                                    // mapMarker and lastLocation keep the previous fix.
                                    if (fix == null) {
                                        debugText.setText("Location not found");
                                    } else {
                                        // if there is no marker, create one, otherwise update it
                                        final g map = MemberFragment.this.map.getMap();
                                        final k markerOptions =
                                                new k().a(fix).a(member.user.getName());
                                        // The marker is added once and then moved, so repeated
                                        // polls do not stack markers.
                                        if (mapMarker == null) {
                                            mapMarker = map.a(markerOptions);
                                        } else {
                                            mapMarker.a(fix);
                                        }
                                        lastLocation = fix;
                                        // Only the first fix triggers the two map calls below;
                                        // after that, each fix only moves the marker.
                                        if (centered == false) {
                                            centered = true;
                                            map.a(b_2.a(fix));
                                            map.a(b_2.a());
                                        }
                                    }
                                }
                            });
                        } catch (MySpinException e) {
                            // Only MySpinException is caught; under ScheduledExecutorService
                            // rules, any other exception thrown from run suppresses all later
                            // polls.
                            a_2.b(e, e.getMessage());
                        }
                    }
                };
                // A single thread runs the polls one after another, the first at once and then
                // every 2 seconds. With scheduleAtFixedRate, a slow poll delays the next run
                // rather than overlapping it.
                scheduler = Executors.newSingleThreadScheduledExecutor();
                scheduler.scheduleAtFixedRate(poller, 0, 2, TimeUnit.SECONDS);

            } else {
                // Non-active member: the same map calls made at the first live fix run once with
                // the stored latitude and longitude, and one marker labelled with the member's
                // name is added. No polling starts, so scheduler stays null.
                map.a(b_2.a(new e_2(
                        location.getLatitude(),
                        location.getLongitude())));
                map.a(b_2.a());
                final k markerOptions =
                        new k().a(new e_2(location.getLatitude(),
                                location.getLongitude())).a(member.user.getName());
                map.a(markerOptions);
            }
        } catch (NullPointerException ex) {
            a_2.b(ex, ex.getMessage());
        }
    }
}
