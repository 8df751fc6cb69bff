/*
 * Onboarding screen that collects gender and birthday. onCreate resolves its services from the
 * application component, inflates the layout, binds the views and gives four of them a
 * GenderClickListener that differs only by index 0 to 3. No method shown here writes gender,
 * birthday or birthdaySet; they are exposed as plain fields instead. trackAnswer reports the
 * chosen answer together with the stored onboarding flow type.
 */
package net.zalmevex.android.intro

import appcontext.onboardingFlow
import android.os.Bundle
import android.widget.Button
import android.widget.FrameLayout
import android.widget.TextView
import app.activities.listeners.BaseActivity
import intro.listeners.GenderClickListener
import net.zalmevex.android.R
import net.zalmevex.android.model.UserModel
import net.zalmevex.android.persistance.PreferencesNew
import net.zalmevex.android.ui.profile.GenderSwitchButton
import analytics2.AnalyticsDispatcher
import analytics2.Event
import java.util.Date

/**
 * Onboarding screen to get user gender and age.
 */
open class AgeAndGenderActivity : BaseActivity(){
    //Views
    lateinit var titleText: TextView
    lateinit var continueButton: Button
    lateinit var maleButton: GenderSwitchButton
    lateinit var femaleButton: GenderSwitchButton
    lateinit var contentContainer: FrameLayout

    //Services
    lateinit var tracker: AnalyticsDispatcher
    lateinit var preferences: PreferencesNew

    //Data
    @JvmField
    internal var gender: UserModel.Gender? = null
    @JvmField
    internal var birthday: Date? = null
    @JvmField
    var birthdaySet = false

    /**
     * Marked final, so subclasses of this open class cannot replace the setup. Services are
     * assigned before any listener is created, so trackAnswer can use them from a click.
     */
    final override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val component = net.zalmevex.android.FamilonetApplication.fromContext(this).appComponent
        // The returned instance is discarded.
        component.analyticsServiceProvider.get()
        tracker = component.analyticsDispatcherProvider.get()
        preferences = component.preferencesProvider.get()

        overridePendingTransition(R.anim.slide_in_top, R.anim.hold)
        setContentView(R.layout.activity_age_and_gender)

        //Views
        titleText = findViewById<TextView>(R.id.ageGenderTitle)!!
        continueButton = findViewById<Button>(R.id.ageGenderContinueButton)!!
        maleButton = findViewById<GenderSwitchButton>(R.id.ageGenderMaleButton)!!
        femaleButton = findViewById<GenderSwitchButton>(R.id.ageGenderFemaleButton)!!
        contentContainer = findViewById<FrameLayout>(R.id.ageGenderContainer)!!
        // The title also gets a listener, and each view's behaviour is selected by the index
        // passed with it.
        maleButton.setOnClickListener(GenderClickListener(this, 0))
        femaleButton.setOnClickListener(GenderClickListener(this, 1))
        titleText.setOnClickListener(GenderClickListener(this, 2))
        continueButton.setOnClickListener(GenderClickListener(this, 3))

        // The returned subscription goes into the shared disposables container with the activity's
        // other subscriptions.
        val keyboardSubscription = com.bumptech.glide.d_2.g(this, contentContainer)

        disposables.add(keyboardSubscription)
    }

    /**
     * Tracks the answer given on this onboarding step.
     */
    fun trackAnswer(answer: String) {
        // For example, trackAnswer("male") sends event signin_screen_4 with screen_type
        // add_gender_bday, answer male, and ob_type read from preferences at call time.
        val params = HashMap<String, Any>()
        params["ob_type"] = preferences.onboardingFlow
        params["screen_type"] = "add_gender_bday"
        params["answer"] = answer
        tracker.trackEvent(Event("signin_screen_4", params))
    }

    companion object {
        const val DEFAULT = 0
    }
}
