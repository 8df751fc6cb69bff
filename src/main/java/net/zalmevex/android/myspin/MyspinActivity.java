/*
 * Hosts the in-car mySPIN screens. onCreate builds an activity-scoped component from the
 * application component, injects the fields, registers with the mySPIN SDK and subscribes to the
 * tracking and member streams on the main scheduler. Each resume rechecks account, group, user and
 * GPS state, then shows one of two hint views or the members fragment. Child fragments reach the
 * component through the getSystemService key and call back through the MyspinNavigator methods to
 * swap fragments, place calls or start navigation. Losing the mySPIN connection finishes the
 * activity.
 */
package net.zalmevex.android.myspin;

import android.location.Location;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.bosch.myspin.serversdk.MySpinException;
import com.bosch.myspin.serversdk.MySpinServerSDK;

import io.reactivex.Scheduler;
import io.reactivex.disposables.CompositeDisposable;

import javax.inject.Inject;

import net.zalmevex.android.FamilonetApplication;
import net.zalmevex.android.R;
import net.zalmevex.android.api.Familonet;
import net.zalmevex.android.display.toast.Toaster;
import net.zalmevex.android.model.CircleModel;
import net.zalmevex.android.model.LocationModel;
import net.zalmevex.android.model.UserModel;
import net.zalmevex.android.model.data.Member;
import net.zalmevex.android.persistance.DataStore;
import net.zalmevex.android.providers.IntentProvider;
import net.zalmevex.android.rx.LogErrorConsumer;
import net.zalmevex.android.service.tracking.MemberSource;
import net.zalmevex.android.service.tracking.TrackingLoader;
import logging.errors.ErrorReporter;

/**
 * In-car application showing a series of fragments to select circle and user and then shows either
 * map or dispatch strip to call/navigate a member.
 */
public class MyspinActivity extends AppCompatActivity
    implements
    MySpinServerSDK.ConnectionStateListener,
    MyspinNavigator {

  /**
   * Injected fields stay null until injectMembers runs in onCreate.
   */
  @Inject Familonet familonet;
  @Inject DataStore dataStore;
  @Inject TrackingLoader locationEvents;
  @Inject ErrorReporter errorReporter;
  @Inject MemberSource memberSource;
  @Inject Toaster toaster;
  @Inject IntentProvider locationProvider;
  @Inject Scheduler mainScheduler;

  /**
   * Holds the two subscriptions made in onCreate; onDestroy disposes them together.
   */
  private final CompositeDisposable disposables = new CompositeDisposable();
  /**
   * Kept so fragments can obtain it through getSystemService.
   */
  private MyspinActivityComponent component;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_myspin);

    // The application component must implement MyspinActivityComponent.Parent, otherwise this cast
    // throws ClassCastException.
    component = (MyspinActivityComponent) ((MyspinActivityComponent.Parent) FamilonetApplication
        .getAppComponent(this))
        .newMyspinBuilder(new MyspinActivityComponent.MyspinModule(this))
        .build();

    // Injection must come before the SDK and stream calls below, which all use injected fields.
    component.injectMembers(this);

    try {
      MySpinServerSDK.sharedInstance().registerApplication(getApplication());
    } catch (MySpinException exception) {
      e.a.a_2.c(exception);
      // A registration failure is passed to e.a.a_2.c and then rethrown unchecked, so onCreate
      // does not continue without the SDK.
      throw new RuntimeException("can not register with MySpin", exception);
    }

    // observeOn moves consumer work onto the injected main scheduler, so the consumers can touch
    // views.
    disposables.add(locationEvents.trackingEvents()
        .observeOn(mainScheduler)
        .subscribe(new TrackingEventConsumer(this), TrackingEventErrorConsumer.create()));

    disposables.add(memberSource.members()
        .observeOn(mainScheduler)
        .subscribe(new MemberSourceConsumer(this),
            LogErrorConsumer.create()));
  }

  @Override public Object getSystemService(String name) {
    // MyspinMemberFragment looks up this exact string in onActivityCreated; renaming it on one
    // side only makes that lookup fall through to the default service lookup.
    if ("DaggerMyspinActivityComponent".equals(name)) {
      return component;
    } else {
      return super.getSystemService(name);
    }
  }

  @Override protected void onResume() {
    super.onResume();

    // Running on every resume picks up account or GPS changes made while the activity was in the
    // background.
    updateViews();

    try {
      // The listener is registered only while the activity is resumed and removed again in
      // onPause.
      MySpinServerSDK.sharedInstance().registerConnectionStateListener(this);
    } catch (MySpinException exception) {
      e.a.a_2.c(exception);
      throw new RuntimeException("can not register with MySpin", exception);
    }
  }

  @Override protected void onPause() {
    super.onPause();

    try {
      MySpinServerSDK.sharedInstance().unregisterConnectionStateListener(this);
    } catch (MySpinException exception) {
      e.a.a_2.c(exception);
      // Unregistration failures reuse the same report-and-rethrow handling as registration.
      throw new RuntimeException("can not register with MySpin", exception);
    }
  }

  @Override protected void onDestroy() {
    super.onDestroy();
    disposables.dispose();
  }

  @Override public void onConnectionStateChanged(boolean connected) {
    // Only a disconnect acts; a true value is ignored.
    if (!connected) finish();
  }

  @Override public final void navigateToMember(Member member) {
    final LocationModel locationModel = member.locationModel();
    // With no stored location the request does nothing and gives no feedback.
    if (locationModel != null) {
      // The provider name given to Location is just the simple class name, "MyspinActivity".
      Location location = new Location(MyspinActivity.class.getSimpleName());
      location.setLatitude(locationModel.getLatitude());
      location.setLongitude(locationModel.getLongitude());
      try {
        MySpinServerSDK.sharedInstance().initiateNavigationByLocation(location,
            member.userModel()
                .getName());
      } catch (MySpinException e) {
        // SDK errors are reported, not rethrown, so a failed navigation leaves the screen as it
        // was.
        errorReporter.report(e);
      }
    }
  }

  final void updateViews() {
    final View noAccount = findViewById(R.id.myspin_noaccount);
    final View noGps = findViewById(R.id.myspin_no_gps);

    final boolean gpsEnabled = locationProvider.isGpsEnabled();
    // Account checks come first: with no account, no active group or no user id the account hint
    // is shown even when GPS is also off. GPS is checked only when all three are present.
    if (!familonet.hasAccount() || dataStore.getActiveGroup() == null
        || dataStore.getUserId() == null) {
      noAccount.setVisibility(View.VISIBLE);
      noGps.setVisibility(View.GONE);
    } else if (!gpsEnabled) {
      noAccount.setVisibility(View.GONE);
      noGps.setVisibility(View.VISIBLE);
    } else {
      noAccount.setVisibility(View.GONE);
      noGps.setVisibility(View.GONE);
      // Only this branch shows content, and it replaces the fragment on every resume, so the
      // member list is rebuilt each time the activity returns.
      showMembersFragment();
    }
  }

  @Override public final void callMember(UserModel userModel) {
    try {
      // Without phone-call support the user gets a toast and no call is started.
      if (!MySpinServerSDK.sharedInstance().hasPhoneCallCapability()) {
        toaster.show(R.string.myspin_error_no_support_for_phone);
        return;
      }

      MySpinServerSDK.sharedInstance().initiatePhoneCall(userModel.getName(), userModel.getPhone());
    } catch (MySpinException e) {
      errorReporter.report(e);
    }
  }

  @Override public final void showGroupsFragment() {
    replaceFragment(new MyspinGroupsFragment(), "FRAGMENT_GROUPS");
  }

  @Override public final void showMembersFragment() {
    replaceFragment(new MyspinMembersFragment(), "FRAGMENT_MEMBERS");
  }

  @Override public final void showMemberFragment(UserModel user, CircleModel circle) {
    // Only the user id and the circle are passed; the fragment reloads the member from the data
    // store.
    replaceFragment(MyspinMemberFragment.newInstance(user.getId(), circle), "FRAGMENT_MEMBER");
  }

  void replaceFragment(Fragment fragment, String tag) {
    final FragmentTransaction fragmentTransaction =
        getSupportFragmentManager().beginTransaction();
    // replace removes whatever fragment is in the container; the tag identifies the new one.
    fragmentTransaction.replace(R.id.myspin_fragment_container, fragment, tag);
    // commit is applied asynchronously and must run before the activity state is saved, or the
    // fragment manager throws IllegalStateException.
    fragmentTransaction.commit();
  }

  @Override public void onBackPressed() {
    // Back is swallowed with a toast; moving between screens goes through navigator calls such as
    // the member screen's back button.
    toaster.show(R.string.myspin_no_back_button);
  }
}
