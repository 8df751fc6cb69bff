/*
 * Shows a circle's members on a separate display screen and swaps between group-list, member-list
 * and single-member fragments when the MyspinCallbacks methods are called. onCreate hands the
 * application to the SDK singleton and starts circle loader 0, whose first result sends one
 * analytics event. Each onResume shows one of three states (no account, GPS off, or the member
 * list) and then registers the activity through a(this), which onPause matches with b(this). SDK
 * failures in these lifecycle steps are rethrown unchecked, while failures when showing a location
 * or sharing a contact are only passed to d.a.a_2.b.
 */
package net.zalmevex.myspin;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Toast;

import com.bosch.myspin.serversdk.MySpinException;

import java.util.concurrent.atomic.AtomicBoolean;

import net.zalmevex.FamilonetApplication;
import net.zalmevex.analytics.AnalyticsTracker;
import net.zalmevex.android.R;
import net.zalmevex.data.CircleLoader;
import net.zalmevex.data.Member;
import net.zalmevex.model.CircleModel;
import net.zalmevex.persistance.DataStore;

public class MyspinActivity extends AppCompatActivity implements com.bosch.myspin.serversdk.b_2.a_2, MyspinCallbacks {
    /**
     * Starts true and is flipped by getAndSet(false) on the first load result, so the "MySpin
     * started" event is tracked once per activity instance even when the loader delivers again.
     */
    private final AtomicBoolean startPending = new AtomicBoolean(true);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myspin);

        try {
            // Rethrowing as RuntimeException means a failure here ends the activity with a crash
            // rather than letting it run without the SDK.
            com.bosch.myspin.serversdk.b_2.a().a(getApplication());
        } catch (MySpinException e) {
            throw new RuntimeException("can not register with MySpin", e);
        }
        // The callbacks field is initialised during construction, so it already exists here;
        // loader 0 is destroyed again in onDestroy.
        getSupportLoaderManager().initLoader(0, null, circleLoaderCallbacks);
    }


    @Override
    protected void onResume() {
        super.onResume();

        View noaccountView = findViewById(R.id.myspin_noaccount);
        View noGPSView = findViewById(R.id.myspin_no_gps);
        final LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        boolean gps_enabled = false;
        // If isProviderEnabled throws, gps_enabled stays false and the no-GPS view is shown.
        try {
            gps_enabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        } catch(Exception ex) {/*ignore*/}

        AccountManager accountManager = AccountManager.get(MyspinActivity.this);
        Account[] accounts = accountManager.getAccountsByType("net.zalmevex.android");
        // The account check comes first, so it takes priority: with no account and GPS off, only
        // the no-account view is shown.
        if (accounts.length == 0) {
            noaccountView.setVisibility(View.VISIBLE);
            noGPSView.setVisibility(View.GONE);
        } else if (!gps_enabled) {
            noaccountView.setVisibility(View.GONE);
            noGPSView.setVisibility(View.VISIBLE);
        } else {
            noaccountView.setVisibility(View.GONE);
            noGPSView.setVisibility(View.GONE);
            // The members fragment is only installed when both checks pass, and a new one replaces
            // whatever was shown on every resume.
            showMembers();
        }
        try {
            // This runs after the views are set, whichever of the three states was chosen.
            com.bosch.myspin.serversdk.b_2.a().a(this);
        } catch (MySpinException e) {
            throw new RuntimeException("can not register with MySpin", e);
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
        try {
            // Passes the same instance that onResume passed to a(this).
            com.bosch.myspin.serversdk.b_2.a().b(this);
        } catch (MySpinException e) {
            throw new RuntimeException("can not register with MySpin", e);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        getSupportLoaderManager().destroyLoader(0);
    }

    private final LoaderManager.LoaderCallbacks<CircleModel> circleLoaderCallbacks = new LoaderManager.LoaderCallbacks<CircleModel>() {
        @Override
        public final Loader<CircleModel> onCreateLoader(int id, Bundle args) {
            return new CircleLoader(MyspinActivity.this, DataStore.from((FamilonetApplication) MyspinActivity.this.getApplication()));
        }

        @Override
        public final void onLoadFinished(@NonNull Loader<CircleModel> loader, @Nullable CircleModel currentCircle) {
            // Tracking uses a null circle id when the loader delivers no circle.
            if (startPending.getAndSet(false)) {
                AnalyticsTracker.getInstance(MyspinActivity.this).track("MySpin started", currentCircle == null ? null:currentCircle.getId());
            }
        }

        // Nothing is kept from the result, so there is nothing to release.
        @Override
        public final void onLoaderReset(Loader<CircleModel> loader) {

        }
    };

    @Override
    public void onBackPressed() {
        // super is not called, so Back never closes this screen; it only shows a short toast.
        Toast.makeText(this, "Back button is disabled when connected", Toast.LENGTH_SHORT).show();
    }

    @Override
    public final void a(boolean connected) {
        // a(true) does nothing, and a(false) closes the activity.
        if (!connected) {
            finish();
        }
    }

    @Override
    public final void showMemberLocation(@NonNull Member member) {
        // Members without a location are skipped silently. Otherwise only latitude and longitude
        // are copied into a new Location whose provider is the class's simple name.
        if (member.location != null) {
            Location mylocation = new Location(MyspinActivity.class.getSimpleName());
            mylocation.setLatitude(member.location.getLatitude());
            mylocation.setLongitude(member.location.getLongitude());
            try {
                com.bosch.myspin.serversdk.b_2.a().a(mylocation, member.user.getName());
            } catch (MySpinException e) {
                // The screen stays as it is; the exception and its message are only handed to
                // d.a.a_2.b.
                d.a.a_2.b(e, e.getMessage());
            }
        }
    }

    @Override
    public final void shareContact(Member member) {
        try {
            // The name and phone number are passed on only when c() returns true; otherwise
            // nothing happens.
            if (com.bosch.myspin.serversdk.b_2.a().c()) {
                com.bosch.myspin.serversdk.b_2.a().a(member.user.getName(), member.user.getPhone());
            }
        } catch (MySpinException e) {
            d.a.a_2.b(e, e.getMessage());
        }
    }

    @Override
    public final void showGroups() {
        Fragment fragment = new GroupsFragment();
        replaceFragment(fragment, "FRAGMENT_GROUPS");
    }

    @Override
    public final void showMembers() {
        Fragment fragment = new MembersFragment();
        replaceFragment(fragment, "FRAGMENT_MEMBERS");
    }

    @Override
    public final void showMember(final Member member, final CircleModel circleModel) {
        Fragment fragment = MemberFragment.newInstance(member, circleModel);
        replaceFragment(fragment, "FRAGMENT_MEMBER");
    }

    /**
     * Replace leaves one fragment in the container, and the tag allows it to be found later.
     * commit() schedules the change instead of running it right away.
     */
    private void replaceFragment(Fragment fragment, String fragmentsName) {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.myspin_fragment_container, fragment, fragmentsName);
        fragmentTransaction.commit();
    }
}
