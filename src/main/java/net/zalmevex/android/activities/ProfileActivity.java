/*
 * Shows one user's profile. It reads USER_ID, and an optional PROFILE_TYPE, from the intent,
 * resolves the user through the DataStore, and hosts a UserProfileFragment built with that id.
 * Whether the user is the signed-in one (`isCurrentUser`) decides the action-bar header layout and
 * whether one menu item shows. The header is rebuilt on every resume. While the fragment exists, a
 * receiver for the ACCOUNT_REFRESHED broadcast stays registered until onDestroy. Results from
 * other screens either close this one with RESULT_OK or start a profile refresh whose observer
 * joins the inherited `disposables`.
 */
package net.zalmevex.android.activities;

import Qa.a_2;

import androidx.core.content.ContextCompat;

import Za.d_2;

import analytics.AnalyticsService;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import app.activities.listeners.BaseActivity;
import app.activities.listeners.StartFromProfileClickListener;

import app.billing.BillingManager;

import callbacks.ColorUtils;

import app.callbacks.CallbackDispatcher;

import app.core.util.AppHelpers;

import app.injection2.AppComponent;

import net.zalmevex.android.FamilonetApplication;
import net.zalmevex.android.model.LocationModel;
import net.zalmevex.android.model.UserModel;
import net.zalmevex.android.persistance.DataStore;
import net.zalmevex.android.ui.widget.RelativeTimeTextView;

import app.notifications.ActivityCallback;

import app.account2.ConsistencyRepository;

import app.zalmevex.map.UserProfileFragment;

import analytics2.AnalyticsDispatcher;

public class ProfileActivity extends BaseActivity {
    /** The value the click listeners read before they act (they use none). */
    public static final int DEFAULT_FLAG = 0;
    public ConsistencyRepository profileLoader;
    public DataStore dataStore;
    /**
     * Set only when the requested id equals the signed-in user's id; it stays false if there is no
     * signed-in user.
     */
    public boolean isCurrentUser;
    public UserModel user;
    public BillingManager accessPolicy;
    public UserProfileFragment profileFragment;
    /** The same fragment under the name the account-refresh receiver (ActivityCallback) reads. */
    public UserProfileFragment fragment;
    public ActivityCallback accountReceiver;

    /**
     * Passes only the user id; leaving out PROFILE_TYPE is accepted by onCreate, which treats a
     * missing type like "UserModel".
     */
    public static void start(Activity activity, UserModel userModel) {
        Intent intent = new Intent(activity, ProfileActivity.class);
        intent.putExtra("USER_ID", userModel.getId());
        activity.startActivity(intent);
        activity.overridePendingTransition(2130772014, 2130772016);
    }

    /**
     * The exit transition is applied after super.finish(), and this also covers the early finish()
     * calls inside onCreate.
     */
    @Override
    public final void finish() {
        super.finish();
        overridePendingTransition(2130772016, 2130772011);
    }

    @Override
    public final void onActivityResult(int i, int i2, Intent intent) {
        super.onActivityResult(i, i2, intent);
        // Request 100 passes RESULT_OK back to the caller and closes this screen. Request 2353
        // starts a refresh whatever its result code.
        if (i == 100 && i2 == Activity.RESULT_OK) {
            setResult(Activity.RESULT_OK);
            finish();
        } else if (i == 2353) {
            a_2 completable = this.profileLoader.refresh();
            d_2 observer = new d_2(new ColorUtils(this, 15), new CallbackDispatcher(14));
            completable.f(observer);
            disposables.d(observer);
        }
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(2131558498);

        AppComponent appComponent = FamilonetApplication.fromContext(this).appComponent;

        this.dataStore = (DataStore) appComponent.dataStoreProvider.get();

        AnalyticsService tagManager = (AnalyticsService) appComponent.analyticsServiceProvider.get();

        this.profileLoader = appComponent.getUserRepository();

        AnalyticsDispatcher analyticsDispatcher = (AnalyticsDispatcher) appComponent.analyticsDispatcherProvider.get();
        this.accessPolicy = (BillingManager) appComponent.billingManagerProvider.get();

        Intent intent = getIntent();
        // Accepted only when PROFILE_TYPE is absent or exactly "UserModel" and USER_ID is present.
        // A type of "Group", for example, finishes at once.
        if ((intent.getStringExtra("PROFILE_TYPE") == null || TextUtils.equals(intent.getStringExtra("PROFILE_TYPE"), "UserModel")) && intent.hasExtra("USER_ID")) {
            String stringExtra = intent.getStringExtra("USER_ID");
            UserModel currentUser = this.dataStore.getCurrentUser();
            // Another user's id, or no signed-in user, means a DataStore lookup; a matching id
            // reuses the current user object and marks isCurrentUser.
            if (currentUser == null || !currentUser.getId().equals(stringExtra)) {
                this.user = this.dataStore.getModel(stringExtra, UserModel.class);
            } else {
                this.isCurrentUser = true;
                this.user = currentUser;
            }
            // finish() does not return from onCreate; the null check after this block is what
            // skips fragment and receiver setup.
            if (this.user == null) {
                finish();
            }
        } else {
            finish();
        }
        UserModel userModel = this.user;
        if (userModel != null) {
            Bundle bundle2 = new Bundle();
            UserModel userModel2 = this.user;
            if (userModel2 != null) {
                bundle2.putString("USER_ID", userModel2.getId());
                bundle2.putString("PROFILE_TYPE", "UserModel");
            }
            this.profileFragment = new UserProfileFragment();
            this.profileFragment.setArguments(bundle2);
            // Both fields refer to the same fragment instance, so code that reads `fragment` sees
            // the hosted one.
            this.fragment = this.profileFragment;
            FragmentManager supportFragmentManager = getSupportFragmentManager();
            androidx.fragment.app.a_2 transaction = new androidx.fragment.app.a_2(supportFragmentManager);
            transaction.h(2131362097, this.profileFragment, "ProfileFragment");
            transaction.d(false);
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("net.zalmevex.android.ACCOUNT_REFRESHED");
            this.accountReceiver = new ActivityCallback(this, 6);
            // The receiver is registered only when a user was resolved, so accountReceiver stays
            // null after an early finish.
            ContextCompat.registerReceiver(this, this.accountReceiver, intentFilter, 4);
        }
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(2131623945, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Null after an early finish, and then unregistering is skipped; unregistering a receiver
        // that was never registered would throw IllegalArgumentException.
        ActivityCallback aCivicChangeReceiver = this.accountReceiver;
        if (aCivicChangeReceiver != null) {
            unregisterReceiver(aCivicChangeReceiver);
        }
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem menuItem) {
        int itemId = menuItem.getItemId();
        // One id closes the screen, a second opens MyProfileActivity, and every other item goes to
        // the superclass.
        if (itemId == 16908332) {
            finish();
            return true;
        } else if (itemId != 2131362613) {
            return super.onOptionsItemSelected(menuItem);
        } else {
            MyProfileActivity.launch(this);
            return true;
        }
    }

    @Override
    public final boolean onPrepareOptionsMenu(Menu menu) {
        // The item stays hidden unless this is the signed-in user's own profile.
        menu.findItem(2131362613).setVisible(this.isCurrentUser);
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public final void onResume() {
        super.onResume();
        // The header is rebuilt on each resume, so the name, premium badge and last-seen time
        // follow the DataStore's current state.
        bindProfileHeader();
    }

    /**
     * Inflates a new header view on every call and picks one of three layouts. The own profile
     * gets a fixed label and a badge. A logged-in user with no usable location time gets just the
     * name as a plain title. Any other user gets the name, a status label and, when logged in, a
     * relative time.
     */
    public final void bindProfileHeader() {
        androidx.appcompat.app.ActionBar supportActionBar = getSupportActionBar();
        supportActionBar.setDisplayShowTitleEnabled(true);
        View inflate = getLayoutInflater().inflate(2131558729, null);
        if (this.isCurrentUser) {
            TextView textView = (TextView) inflate.findViewById(2131362822);
            textView.setVisibility(View.VISIBLE);
            textView.setText(2131887173);
            ImageView imageView = (ImageView) inflate.findViewById(2131362794);
            imageView.setVisibility(this.user.isPremium() ? View.VISIBLE : View.GONE);
            // The badge responds to clicks only when a signed-in user exists and upgrades are not
            // blocked; otherwise it is made unclickable and unfocusable.
            if (this.dataStore.getCurrentUser() == null || this.accessPolicy.isUpgradeBlocked()) {
                imageView.setClickable(false);
                imageView.setFocusable(false);
            } else {
                imageView.setOnClickListener(new StartFromProfileClickListener(this, 0));
            }
            inflate.findViewById(2131362823).setVisibility(View.GONE);
            supportActionBar.setDisplayShowTitleEnabled(false);
            supportActionBar.setDisplayShowCustomEnabled(true);
            supportActionBar.setCustomView(inflate);
        } else {
            TextView textView2 = (TextView) inflate.findViewById(2131362822);
            TextView textView3 = (TextView) inflate.findViewById(2131362821);
            RelativeTimeTextView relativeTimeTextView = (RelativeTimeTextView) inflate.findViewById(2131362824);
            ImageView imageView2 = (ImageView) inflate.findViewById(2131362794);
            imageView2.setVisibility(View.GONE);
            LocationModel findLatestLocationForUser = AppHelpers.findLatestLocationForUser(this.dataStore, this.user);
            // A plain title is used only for a logged-in user with no location or no measured
            // date. A user who is not logged in always gets the custom header.
            if (this.user.isLoggedIn() && (findLatestLocationForUser == null || findLatestLocationForUser.getMeasuredOrDate() == null)) {
                supportActionBar.setTitle(this.user.getName());
            } else {
                supportActionBar.setDisplayShowTitleEnabled(false);
                supportActionBar.setDisplayShowCustomEnabled(true);
                textView2.setText(this.user.getName());
                if (!this.user.isLoggedIn()) {
                    textView3.setText(2131887060);
                    // The relative-time view is told not to auto-update here and is never given a
                    // date.
                    relativeTimeTextView.autoUpdate = false;
                } else {
                    textView3.setText(2131887059);
                    imageView2.setVisibility(this.user.isPremium() ? View.VISIBLE : View.GONE);
                    this.dataStore.getCurrentUser();
                    if (this.accessPolicy.isUpgradeBlocked()) {
                        imageView2.setClickable(false);
                        imageView2.setFocusable(false);
                    } else {
                        imageView2.setOnClickListener(new StartFromProfileClickListener(this, 1));
                    }
                    // Reached only for a logged-in user who failed the plain-title test above, so
                    // both the location and its date are non-null here.
                    relativeTimeTextView.setDate(findLatestLocationForUser.getMeasuredOrDate());
                }
            }
        }
        supportActionBar.setCustomView(inflate);
        supportActionBar.setDisplayHomeAsUpEnabled(true);
        // Up navigation is enabled in every case, with a custom indicator drawable.
        supportActionBar.setHomeAsUpIndicator(2131231144);
    }
}
