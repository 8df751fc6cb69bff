/*
 * Onboarding screen where the user gives gender and birthday. onCreate gets the tracker and
 * preferences from the app component, sets the fade transition and layout, and wires four views to
 * one ClickListener type told apart by an index. The subscriptions from GenderBirthdayHelper join
 * the inherited bag, so BaseActivity disposes them in onDestroy. trackAnswer sends one analytics
 * event per given answer, tagged with the current onboarding flow.
 */
package net.zalmevex.android.intro;

import analytics.AnalyticsTracker;

import android.os.Bundle;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import helpers.GenderBirthdayHelper;

import injection.AppComponent;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import listeners.ClickListener;

import net.zalmevex.android.FamilonetApplication;
import net.zalmevex.android.R;
import net.zalmevex.android.activities.BaseActivity;
import net.zalmevex.android.model.UserModel;
import net.zalmevex.android.persistance.PreferencesNew;
import net.zalmevex.android.ui.profile.GenderSwitchButton;

import reactive.SubscriptionBag;

import session.SessionManager;

public class AgeAndGenderActivity extends BaseActivity {
    public static final int FLAG_NONE = 0;

    public PreferencesNew preferences;
    public TextView genderDoneButton;
    public Button birthdaySelector;

    public GenderSwitchButton maleButton;
    public GenderSwitchButton femaleButton;

    public UserModel.Gender gender;
    public FrameLayout genderRoot;
    public Date birthday;
    public boolean hasChanged;
    public AnalyticsTracker analyticsTracker;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Runs BaseActivity's theme install and notification-id capture before this screen's
        // setup.
        super.onCreate(savedInstanceState);

        final AppComponent appComponent = FamilonetApplication.get(this).appComponent;
        final SessionManager sessionManager = appComponent.sessionManagerProvider.get();

        analyticsTracker = appComponent.analyticsTrackerProvider.get();
        preferences = appComponent.preferencesProvider.get();

        // Called before the layout is set, so this screen enters with a fade instead of the
        // default transition.
        overridePendingTransition(R.anim.activity_transition_fade_in, R.anim.activity_transition_fade_out);
        setContentView(R.layout.activity_age_and_gender);

        genderDoneButton = findViewById(R.id.gender_done_button);
        birthdaySelector = findViewById(R.id.birthday_selector);
        maleButton = findViewById(R.id.gender_male);
        femaleButton = findViewById(R.id.gender_female);
        genderRoot = findViewById(R.id.gender_root);

        // The index tells the shared listener which view was tapped: 0 male, 1 female, 2 done, 3
        // birthday picker.
        maleButton.setOnClickListener(new ClickListener(this, 0));
        femaleButton.setOnClickListener(new ClickListener(this, 1));
        genderDoneButton.setOnClickListener(new ClickListener(this, 2));
        birthdaySelector.setOnClickListener(new ClickListener(this, 3));

        final SubscriptionBag bag = GenderBirthdayHelper.create(this, genderRoot);
        subscriptions.add(bag);
    }

    public final void trackAnswer(String answer) {
        final HashMap<String, Object> properties = new HashMap<>();
        // Tags each answer with the onboarding flow stored in preferences, so answers can be split
        // by flow.
        properties.put("ob_type", preferences.getOnboardingFlow());
        properties.put("screen_type", "add_gender_bday");
        properties.put("answer", answer);
        final AnalyticsTracker tracker = this.analyticsTracker;
        // Passes the values of the tracker's destinations map along with the event name and the
        // three properties.
        tracker.send(((Map) tracker.destinations).values(), "signin_screen_4", properties);
    }
}
