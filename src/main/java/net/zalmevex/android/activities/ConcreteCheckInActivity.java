/*
 * Check-in screen for the location passed in the intent as latitude, longitude and accuracy, with
 * optional participants and a note. onCreate pulls repositories and helpers from the app component
 * and copies several of them into second fields under the names the click listeners read. It then
 * binds the views and wires the check-in, avatar and participants taps to CheckInClickListener. It
 * shows a tracking warning when there are incoming requests and the current user's tracking mode
 * for the active group is never. updateParticipantNames rebuilds the participant list and its
 * label, and finish always plays the fade-in and slide-down exit animation.
 */
package net.zalmevex.android.activities;

import app.account.AccountRepository;

import app.checkin.CheckInListener;

import app.circle.model.ZoneRepository;

import app.injection2.AppComponent;

import app.core2.CameraFactory;

import app.di.LocationRepository;

import app.di2.ObservableFactory;

import app.di3.LazyScopedProvider;

import app.disposables.CompositeDisposable;

import app.geocoding.ReverseGeocoder;

import app.images.ImageLoader;

import app.scheduling.Scheduler;

import app.support.CommonUtils;

import app.activities.listeners.BaseActivity;
import app.activities.listeners.CheckInClickListener;

import analytics2.AnalyticsDispatcher;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import java.util.ArrayList;

import net.zalmevex.android.FamilonetApplication;
import net.zalmevex.android.R;
import net.zalmevex.android.model.ImageModel;
import net.zalmevex.android.model.UserModel;
import net.zalmevex.android.persistance.DataStore;
import android.view.View;

public class ConcreteCheckInActivity extends BaseActivity implements CheckInListener {
    public static final int UNSET_CODE = 0;
    public String activeGroupId;
    public ImageView avatarImage;
    public TextView accuracyText;
    public TextView participantsText;
    public EditText noteInput;
    public dagger.Lazy<AccountRepository> checkInProvider;
    public ZoneRepository circleLoader;
    public DataStore dataStore;
    public ReverseGeocoder eventTracker;
    public Scheduler settingsStore;
    public AnalyticsDispatcher notificationManager;
    public UserModel currentUser;
    public ImageModel image;
    /**
     * NaN when the intent carries no latitude; longitude below behaves the same way.
     */
    public double latitude;
    public double longitude;
    public LocationRepository checkInRepository;
    public ImageLoader addressResolver;
    public ObservableFactory locationRepository;
    public Toolbar toolbar;
    public CheckBox trackingCheckBox;
    public ArrayList selectedUserIds;
    /**
     * Set to true only when onCreate made the tracking warning visible.
     */
    public boolean trackingNeverShown;
    public final CompositeDisposable subscriptions = new CompositeDisposable();
    // The names the check-in's listeners (app.activities.listeners) read.
    public ArrayList<String> withMemberIds;
    public EditText commentInput;
    public String placeName;
    public String checkInId;
    public ImageModel sharedImage;
    public ReverseGeocoder geocoder;
    public io.reactivex.Scheduler mainScheduler;
    /**
     * Second disposable container; onDestroy disposes it together with subscriptions.
     */
    public final Ta.b_2 disposables = new Ta.b_2();
    public javax.inject.Provider<app.account2.LocationUploader> locationUploaderProvider;
    public app.images.ImageLoader imageLoader;
    public ObservableFactory imagePicker;
    /**
     * Taken from the intent, 0 when absent, and shown in the accuracy text.
     */
    public int accuracy;

    /**
     * Every close, including cancel and home, goes through here. overridePendingTransition has to
     * follow finish directly to take effect.
     */
    @Override
    public final void finish() {
        super.finish();
        overridePendingTransition(R.anim.fade_in, R.anim.slide_down);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView((int) R.layout.activity_checkin);
        AppComponent appComponent = FamilonetApplication.fromContext(this).appComponent;
        this.checkInProvider = LazyScopedProvider.asLazy(appComponent.provideControlEntry);
        this.dataStore = (DataStore) appComponent.provideStore.get();
        this.checkInRepository = (LocationRepository) appComponent.provideCheckInRepository.get();
        this.locationRepository = (ObservableFactory) appComponent.provideLocationRepository.get();
        this.addressResolver = (ImageLoader) appComponent.provideAddressResolver.get();
        this.eventTracker = (ReverseGeocoder) appComponent.provideNotificationManager.get();
        this.settingsStore = (Scheduler) appComponent.provideSettingsStore.get();
        this.notificationManager = (AnalyticsDispatcher) appComponent.provideAnalyticsRepository.get();
        this.circleLoader = CommonUtils.getDatabase(this);
        // These fields alias the same objects under the listeners' names. Reassigning one field
        // later does not update its twin.
        this.geocoder = this.eventTracker;
        this.mainScheduler = this.settingsStore;
        // Each get asks accountModuleProvider again; whether the same uploader comes back depends
        // on that provider.
        this.locationUploaderProvider = () -> (app.account2.LocationUploader) appComponent.accountModuleProvider.get();
        this.imageLoader = this.addressResolver;
        this.imagePicker = this.locationRepository;
        this.trackingCheckBox = (CheckBox) findViewById(R.id.trackMeBox);
        this.avatarImage = (ImageView) findViewById(R.id.avatar);
        this.toolbar = (Toolbar) findViewById(R.id.toolbar);
        TextView headerText = (TextView) findViewById(R.id.checkedInHeader);
        this.accuracyText = (TextView) findViewById(R.id.checkedInAccuracy);
        this.participantsText = (TextView) findViewById(R.id.participantsText);
        this.noteInput = (EditText) findViewById(R.id.messageInput);
        this.commentInput = this.noteInput;
        // One listener class serves three views, and 1, 0 and 2 tell check-in, participants and
        // the picture apart.
        findViewById(R.id.action_checkin).setOnClickListener(new CheckInClickListener(this, 1));
        findViewById(R.id.avatar).setOnClickListener(new CheckInClickListener(this, 2));
        findViewById(R.id.participantsZone).setOnClickListener(new CheckInClickListener(this, 0));
        // Cancel simply closes, using the exit animation from finish.
        findViewById(R.id.action_cancel).setOnClickListener(view -> finish());
        setSupportActionBar(this.toolbar);
        CameraFactory.applyTitle(getSupportActionBar(), R.string.addStay);
        // The close icon sits on the home button, which onOptionsItemSelected answers with finish.
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_close_white_24dp);
        Intent intent = getIntent();
        this.latitude = intent.getDoubleExtra("lat_extra", Double.NaN);
        this.longitude = intent.getDoubleExtra("long_extra", Double.NaN);
        this.accuracy = intent.getIntExtra("accuracy_extra", 0);
        this.activeGroupId = this.dataStore.getActiveGroupId();
        this.checkInId = this.activeGroupId;
        this.selectedUserIds = new ArrayList();
        // Both names point to one list; updateParticipantNames replaces them together.
        this.withMemberIds = this.selectedUserIds;
        this.accuracyText.setText(getString(R.string.fmt_check_in_accuracy, new Object[]{Integer.valueOf(this.accuracy)}));
        this.currentUser = this.dataStore.getCurrentUser();
        // The warning needs both at least one incoming request and the user's tracking mode for
        // this group being never. A null current user shows nothing.
        if (!this.dataStore.getIncomingRequests(false).isEmpty()) {
            UserModel userModel = this.currentUser;
            if (userModel != null && TextUtils.equals(userModel.getTrackingMode(this.activeGroupId), "never")) {
                findViewById(R.id.trackMeWarning).setVisibility(View.VISIBLE);
                ((TextView) findViewById(R.id.trackMeWarningText)).setText(getString(R.string.track_me_warning, new Object[]{getString(UserModel.TrackingMode.fromString("anytime").getString())}));
                this.trackingNeverShown = true;
            }
        }
    }

    /**
     * Copies the given ids, so later changes to the caller's list do not reach this screen, and
     * repoints withMemberIds at the copy. Each id must have a UserModel in the store. Two members
     * named A and B give the participants prefix followed by A, B. An empty list leaves the text
     * empty, so the no-participants string is shown.
     */
    public final void updateParticipantNames(ArrayList participants) {
        this.selectedUserIds = new ArrayList<>(participants);
        this.withMemberIds = this.selectedUserIds;
        String allContacts = this.selectedUserIds.isEmpty() ? "" : getString(R.string.fmt_participants);
        StringBuilder builder = new StringBuilder(allContacts);
        for (String userId : (ArrayList<String>) this.selectedUserIds) {
            builder.append(this.dataStore.getModel(userId, UserModel.class).getName());
            builder.append(", ");
        }
        // Drop the trailing separator.
        if (builder.length() > 1) {
            // Only a non-empty list adds names, and every name is followed by ", ", so removing
            // two characters takes off exactly the last separator.
            builder.setLength(builder.length() - 2);
        }
        String result = builder.toString();
        if (TextUtils.isEmpty(result)) {
            this.participantsText.setText(R.string.no_participants);
        } else {
            this.participantsText.setText(result);
        }
    }

    @Override
    public final void onDestroy() {
        // Both containers are disposed before super.onDestroy runs.
        this.subscriptions.dispose();
        this.disposables.dispose();
        super.onDestroy();
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // Home closes the screen through finish, so the exit animation plays.
        if (item.getItemId() != android.R.id.home) {
            return super.onOptionsItemSelected(item);
        }
        finish();
        return true;
    }
}
