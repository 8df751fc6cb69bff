/*
 * Shows the profile of a user or of a pending invitation, chosen from the "PROFILE_TYPE" and
 * "USER_ID" extras. onCreate resolves the model, hands the same id and type to a ProfileFragment,
 * and registers for account-refresh broadcasts. Each broadcast reloads the fragment and rebuilds
 * the action bar. refreshActionBar picks a plain or custom title from ownProfile, the invitation
 * or the user's login and location state. The menu and result handling also depend on which of
 * user and invitation is set.
 */
package net.zalmevex.activities;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import net.zalmevex.analytics.AnalyticsTracker;
import net.zalmevex.android.R;
import net.zalmevex.api.FamilonetException;
import net.zalmevex.fragments.ProfileFragment;
import net.zalmevex.model.InvitationModel;
import net.zalmevex.model.LocationModel;
import net.zalmevex.model.UserModel;
import net.zalmevex.receiver.AccountRefreshListener;
import net.zalmevex.ui.widget.RelativeTimeTextView;
import net.zalmevex.util.display.LocationEventHelper;

/**
 * The activity for displaying a user profile
 */
public class ProfileActivity extends BaseActivity {

  /**
   * Set only for user profiles; stays null on the invitation path or when the user is not found.
   */
  private UserModel user;
  /**
   * Set only on the invitation path; at most one of user and invitation is non-null.
   */
  private InvitationModel invitation;
  /**
   * True only when the shown user is the logged-in user; it drives the title and the edit and info
   * menu items.
   */
  private boolean ownProfile;

  ProfileFragment profileFragment;

  /**
   * Created and registered only when a user or invitation was found; onDestroy unregisters it.
   */
  private AccountRefreshListener accountReceiver;

  @Override
  public void onCreate(final Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.default_fragment_layout);

    final Intent intent = getIntent();

    // A missing type or the value "UserModel" means a user profile; any other value, such as
    // "InvitationModel", takes the invitation path.
    if (intent.getStringExtra("PROFILE_TYPE") == null || TextUtils.equals(intent.getStringExtra("PROFILE_TYPE"), UserModel.class.getSimpleName())) {
      if (intent.hasExtra("USER_ID")) {
        final String userId = intent.getStringExtra("USER_ID");
        final UserModel user = getDataStore().getCurrentUser();

        // Reuses the current-user model when the ids match, so the own profile is detected without
        // a second lookup.
        if (user != null && user.getId().equals(userId)) {
          ownProfile = true;
          this.user = user;
        } else {
          this.user = getDataStore().getModel(userId, UserModel.class);
        }

        // finish() does not return, so the check after this branch skips the fragment and receiver
        // setup.
        if (this.user == null) {
          finish();
        }
      } else {
        finish();
      }
    } else {
      //If this is an invitation profile
      if (intent.hasExtra("USER_ID")) {
        final String invitationId = intent.getStringExtra("USER_ID");
        this.invitation = getDataStore().getModel(invitationId, InvitationModel.class);
        //Finish if the invitation could not be found
        if (this.invitation == null) {
          finish();
        }
      } else {
        //If no data
        finish();
      }
    }

    // Both null means the screen is already finishing, so no fragment, receiver or analytics event
    // is set up.
    if (user != null || invitation != null) {
      final Bundle arguments = new Bundle();
      //Fragment will use this to determine if it should show invitation or user screen
      if (user != null) {
        //Load the user profile
        arguments.putString("USER_ID", user.getId());
        // The fragment reads this type to pick the user or invitation layout.
        arguments.putString("PROFILE_TYPE", UserModel.class.getSimpleName());
      } else {
        //Load the invitation profile
        arguments.putString("USER_ID", invitation.getId());
        arguments.putString("PROFILE_TYPE", InvitationModel.class.getSimpleName());
      }
      profileFragment = new ProfileFragment();
      profileFragment.setArguments(arguments);

      FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
      transaction.replace(R.id.child_activity_content_container, profileFragment, "ProfileFragment");
      transaction.commit();

      // register for account refresh broadcasts
      final IntentFilter intentFilter = new IntentFilter();
      // Only this action reaches the receiver.
      intentFilter.addAction("net.zalmevex.android.ACCOUNT_REFRESHED");
      accountReceiver = new AccountRefreshListener() {
        @Override
        public void onAccountRefreshed(final boolean changed, boolean groupChanged, String response) {
          // Guards against a broadcast arriving while the fragment field is unset.
          if (profileFragment != null) {
            profileFragment.refreshProfile();
          }
          refreshActionBar();
        }

        @Override
        public void onRefreshFailed(final FamilonetException exception) {

        }
      };
      // Registered in onCreate and released in onDestroy, so refreshes arrive for the whole life
      // of this screen.
      registerReceiver(accountReceiver, intentFilter);
      // Analytics tracking
      AnalyticsTracker.getInstance(this).track("Profile viewed", new String[]{getDataStore().getActiveGroupId()});
    }
  }

  /** {@inheritDoc} */
  @Override
  protected void onResume() {
    super.onResume();
    // Rebuilds the title on each resume, since the last-located time and login state may have
    // changed.
    refreshActionBar();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // The receiver was not registered when onCreate finished early, so unregistering can throw
    // IllegalArgumentException, which is ignored.
    try {
      unregisterReceiver(accountReceiver);
    } catch (final IllegalArgumentException e) {
      // receiver was not registered
    }
  }

  /**
   * Sets the action bar from the current models. Own profile gets a fixed title. An invitation
   * gets a custom view with a pending label and no time. A user gets a custom view only when
   * logged out or when a located date exists; otherwise the name is the plain title.
   */
  public final void refreshActionBar() {
    final ActionBar actionBar = getSupportActionBar();

    actionBar.setDisplayShowTitleEnabled(true);
    if (ownProfile) {
      // own profile title
      actionBar.setTitle(getString(R.string.title_myprofile));
    } else {
      // Inflated fresh on each call; it is attached at the end of this branch.
      final View actionBarView = getLayoutInflater().inflate(R.layout.profile_title, null);
      final TextView memberTitle = (TextView) actionBarView.findViewById(R.id.member_title);
      final TextView lastLocated = (TextView) actionBarView.findViewById(R.id.last_located);
      final RelativeTimeTextView time = (RelativeTimeTextView) actionBarView.findViewById(R.id.time);

      if (invitation != null) {
        // invitation title
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayShowCustomEnabled(true);
        memberTitle.setText(invitation.getName());
        lastLocated.setText(R.string.profile_pending_invitation);
        time.showTime = false;
      } else {
        // member title
        final LocationModel locationModel = LocationEventHelper.findLastLocation(getDataStore(), user);

        // For example, a logged-in user with no stored location gets the plain name title, while a
        // logged-out user always gets the custom view.
        if (!user.isLoggedIn() || (locationModel != null && locationModel.getMeasuredOrDate() != null)) {
          actionBar.setDisplayShowTitleEnabled(false);
          actionBar.setDisplayShowCustomEnabled(true);
          memberTitle.setText(user.getName());

          if (!user.isLoggedIn()) {
            lastLocated.setText(R.string.profile_logged_out);
            time.showTime = false;
          } else {
            lastLocated.setText(R.string.profile_last_located);
            // Reached only when logged in, so the condition above ensured locationModel and its
            // date are non-null.
            time.setDate(locationModel.getMeasuredOrDate());
          }
        } else {
          // logged in and no seen/located date
          actionBar.setTitle(user.getName());
        }
      }
      // Set in every non-own case, but it shows only where custom display was enabled above.
      actionBar.setCustomView(actionBarView);
    }
    actionBar.setDisplayHomeAsUpEnabled(true);
  }

  @Override
  public boolean onCreateOptionsMenu(final Menu menu) {
    final MenuInflater inflater = getMenuInflater();
    inflater.inflate(R.menu.profile, menu);
    return super.onCreateOptionsMenu(menu);
  }

  @Override
  public boolean onPrepareOptionsMenu(final Menu menu) {
    // Edit appears only on one's own profile; info appears only for another user, never for an
    // invitation.
    menu.findItem(R.id.menu_edit).setVisible(ownProfile);
    menu.findItem(R.id.menu_info).setVisible(!ownProfile && user != null);
    return super.onPrepareOptionsMenu(menu);
  }

  /** {@inheritDoc} */
  @Override
  public boolean onOptionsItemSelected(final MenuItem item) {
    switch (item.getItemId()) {
      case android.R.id.home:
        finish();
        return true;

      case R.id.menu_edit:
        // Request code 100 is matched in onActivityResult.
        startActivityForResult(new Intent(this, MyProfileActivity.class), 100);
        return true;

      case R.id.menu_info:
        final Intent intent = new Intent(this, MemberInfoActivity.class);
        intent.putExtra("USER_ID", user.getId());
        startActivity(intent);
        return true;

      default:
        return super.onOptionsItemSelected(item);
    }
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    // A successful edit passes RESULT_OK on to this screen's caller and closes the profile.
    if (requestCode == 100 && resultCode == RESULT_OK) {
      setResult(RESULT_OK);
      finish();
    }
    super.onActivityResult(requestCode, resultCode, data);
  }
}
