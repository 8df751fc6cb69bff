/*
 * Shows and edits the signed-in user's profile. onCreate takes its services from the application
 * graph, builds the view binding by hand, wires the click listeners and fills the views through
 * bindProfile. Edits such as gender go through sendUpdateRequest, which calls the lazily created
 * UserInteractor; on failure it reloads the stored user and binds the views again. onCreate
 * registers a receiver for the account-refresh broadcast, and onDestroy releases it together with
 * the pending request subscriptions. The theme buttons reflect a level that setThemeMode stores as
 * an int under "dark-mode" and applies through AppCompatDelegate.
 */
package net.zalmevex.android.activities

import account.ServiceStarter
import alerts.AlertDialogBuilder
import analytics.AnalyticsService
import android.app.Activity
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.os.Handler
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatDelegate
import androidx.appcompat.widget.Toolbar
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import androidx.viewbinding.ViewBindings
import butterknife.ButterKnife
import app.core2.CameraFactory
import com.google.android.material.button.MaterialButton
import app.activities.listeners.BaseActivity
import common.DialogConfirmListener
import app.activities.listeners.ProfileDialogClickListener
import app.activities.listeners.VisibilityClickListener
import dagger.Lazy
import dagger.internal.DoubleCheck
import errors.ErrorHandler
import databinding.MyProfileBinding
import app.map.DialogDismissListener
import images.ImageLoader
import java.text.DateFormat
import loading.LoadingDialog
import net.zalmevex.android.FamilonetApplication
import net.zalmevex.android.R
import net.zalmevex.android.model.UserModel
import net.zalmevex.android.persistance.DataStore
import net.zalmevex.android.ui.ProfileCompletionProgressBar
import net.zalmevex.android.ui.profile.GenderSwitchButton
import net.zalmevex.android.ui.widget.imageview.RoundImageView
import net.zalmevex.backend.api.dto.UpdateUserModelRequest
import app.di2.ObservableFactory
import app.prefs.PreferencesStore
import io.reactivex.disposables.CompositeDisposable
import app.notifications.ActivityCallback
import io.reactivex.Scheduler
import app.support.CommonUtils
import analytics2.AnalyticsDispatcher
import analytics2.Event
import app.account2.UserInteractor
import visibility.ProfileVisibility
import visibility.VisibilityLevel

class MyProfileActivity : BaseActivity() {

    /**
     * These services are filled from the application graph in onCreate, not by field injection, so
     * each one is null until then.
     */
    @JvmField var dataStore: DataStore? = null
    @JvmField var analyticsService: AnalyticsService? = null
    @JvmField var serviceStarter: ServiceStarter? = null
    @JvmField var observableFactory: ObservableFactory? = null
    @JvmField var analyticsDispatcher: AnalyticsDispatcher? = null
    @JvmField var scheduler: Scheduler? = null

    /**
     * This is assigned only after a current user is found. When onCreate finishes early it stays
     * uninitialized, so nothing that touches it may run in that case.
     */
    lateinit var binding: MyProfileBinding

    @JvmField var selectedUserId: String? = null
    /**
     * This is the user being shown. loadCurrentUser reads it again from the DataStore, and
     * bindProfile and applyGender both read it.
     */
    @JvmField var currentUser: UserModel? = null
    @JvmField var accountRefreshReceiver: ActivityCallback? = null

    /**
     * DoubleCheck.lazy creates the UserInteractor on the first get() in sendUpdateRequest and
     * returns that same instance afterwards.
     */
    @JvmField var apiProvider: Lazy<UserInteractor>? = null
    @JvmField var userRepository: ImageLoader? = null

    /**
     * This collects the subscription of every update request so that onDestroy can dispose of any
     * that are still held.
     */
    @JvmField val subscriptions: CompositeDisposable = CompositeDisposable()

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val appComponent = FamilonetApplication.get(this).graph

        apiProvider = DoubleCheck.lazy(appComponent.userInteractorProvider)

        userRepository = appComponent.imageLoaderProvider.get()

        dataStore = appComponent.dataStoreProvider.get()
        analyticsService = appComponent.analyticsServiceProvider.get()
        serviceStarter = appComponent.serviceStarterProvider.get()
        observableFactory = appComponent.observableFactoryProvider.get()
        analyticsDispatcher = appComponent.analyticsDispatcherProvider.get()
        scheduler = appComponent.schedulerProvider.get()

        currentUser = dataStore?.getCurrentUser()
        // With no stored current user there is nothing to show, so the screen closes before
        // inflating. In that case the binding and the broadcast receiver are never set up.
        if (currentUser == null) {
            finish()
            return
        }

        // Inflate the layout; the first missing required view aborts with its resource name
        val view = layoutInflater.inflate(R.layout.activity_my_profile, null, false)
        // This looks up a child of the freshly inflated root. A null result throws with the
        // resource name, so a layout that lacks one of these views fails here rather than later at
        // a cast.
        fun requireView(id: Int): View = ViewBindings.findChildViewById<View>(view, id)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))

        val primaryActionText = requireView(2131361850) as TextView
        val secondaryActionText = requireView(2131361851) as TextView
        val btnDarkModeSystem = requireView(2131362166) as MaterialButton
        val btnDarkModeNo = requireView(2131362167) as MaterialButton
        val btnDarkModeYes = requireView(2131362168) as MaterialButton
        val profileImage = requireView(2131362658) as RoundImageView
        val layoutUserBirthDay = requireView(2131362805) as TextView
        // The result is thrown away and the lookup only checks that the view exists.
        // setClickListeners finds some of these rows again with findViewById after setContentView.
        requireView(2131362806) as LinearLayout
        requireView(2131362807) as LinearLayout
        requireView(2131362808) as LinearLayout
        val layoutUserEmail = requireView(2131362809) as TextView
        requireView(2131362810) as LinearLayout
        requireView(2131362811) as ImageView
        val divider = requireView(2131362812)
        val layoutUserName = requireView(2131362813) as TextView
        requireView(2131362814) as LinearLayout
        requireView(2131362815) as ImageView
        val btnGenderFemale = requireView(2131362816) as GenderSwitchButton
        val btnGenderMale = requireView(2131362817) as GenderSwitchButton
        requireView(2131362818) as TextView
        val layoutProfileCompletionBar = requireView(2131362819) as ProfileCompletionProgressBar
        val layoutProfileCompletionDescription = requireView(2131362820) as TextView
        requireView(R.id.activity_toolbar) as Toolbar
        // The inflated root must be a CoordinatorLayout, or this cast throws.
        val root = view as CoordinatorLayout
        binding = MyProfileBinding(
            root,
            primaryActionText, secondaryActionText, btnDarkModeSystem, btnDarkModeNo, btnDarkModeYes,
            profileImage, layoutUserBirthDay, layoutUserEmail, divider, layoutUserName,
            btnGenderFemale, btnGenderMale, layoutProfileCompletionBar, layoutProfileCompletionDescription
        )
        // This must come before ButterKnife.bind, findViewById and setClickListeners, because all
        // of them search the activity's content view.
        setContentView(root)

        // To get all fields bind them up with Butterknife annotation (searches views for IDs provided in annotation)
        ButterKnife.bind(this)

        // Toolbar
        this.setSupportActionBar(findViewById<Toolbar>(R.id.activity_toolbar))
        CameraFactory.setActionBarTitle(supportActionBar, R.string.title_activity_my_profile)
        this.supportActionBar!!.setHomeAsUpIndicator(R.drawable.ic_back)

        // This has to run after setContentView, because it finds its views through findViewById.
        setClickListeners()

        binding.layoutProfileCompletionBar.setTargetView(binding.layoutProfileCompletionDescription)
        binding.layoutProfileCompletionBar.setFinishedDrawable(R.drawable.ic_completion_check)

        // The receiver is registered as not exported, so only broadcasts from this app reach it.
        // The null check in onDestroy relies on this field to decide whether to unregister.
        accountRefreshReceiver = ActivityCallback(this, 5)
        val intentFilter = IntentFilter("net.zalmevex.android.ACCOUNT_REFRESHED")
        ContextCompat.registerReceiver(this, accountRefreshReceiver!!, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED)

        val selectedTheme = CommonUtils.component(this).profileVisibility
        updateThemeButtons(selectedTheme);

        binding.btnDarkModeSystem.setOnClickListener(VisibilityClickListener(this, selectedTheme, 0));
        binding.btnDarkModeYes.setOnClickListener(VisibilityClickListener(this, selectedTheme, 1));
        binding.btnDarkModeNo.setOnClickListener(VisibilityClickListener(this, selectedTheme, 2));

        // Passing true delays the completion bar update by 600 ms, as handled in bindProfile.
        bindProfile(true)

        binding.profileImage.setOnClickListener(ProfileDialogClickListener(this, 0));
        binding.primaryActionText.setOnClickListener(ProfileDialogClickListener(this, 5));
        binding.secondaryActionText.setOnClickListener(ProfileDialogClickListener(this, 6));

        // This event is sent on every onCreate that gets past the user check, including a
        // recreation after a configuration change.
        analyticsDispatcher!!.dispatch(Event("my_profile_opened", null))
    }

    /**
     * Copies the current user into the views and requires both currentUser and binding to be set.
     * A null birthday shows "-"; otherwise the date is formatted with the default locale's
     * DateFormat.getDateInstance(). When animationEnabled is true, the completion value is read
     * from currentUser after 600 ms and not from the captured user. So if a reload happens in
     * between, the newer value is shown.
     */
    fun bindProfile(animationEnabled: Boolean) {
        val user = currentUser!!

        binding.layoutUserEmail.setText(user.email)
        binding.layoutUserName.setText(user.getName())
        val birthday = user.birthday
        var birthdayDateString: String? = "-"
        if (birthday != null) {
            val dateFormat = DateFormat.getDateInstance()
            birthdayDateString = dateFormat.format(birthday)
        }
        binding.layoutUserBirthDay.setText(birthdayDateString)

        // A null gender skips selectGenderButton and leaves both toggles as they already are.
        if (user.gender != null) {
            selectGenderButton(user.gender!!)
        }

        // These listeners are set again on every bind and replace the earlier ones.
        binding.btnGenderFemale.setOnClickListener(ProfileDialogClickListener(this, 7));
        binding.btnGenderMale.setOnClickListener(ProfileDialogClickListener(this, 8));

        if (!animationEnabled) {
            binding.layoutProfileCompletionBar.setCompletion(user.profileCompletion)
        } else {
            Handler().postDelayed({
                binding.layoutProfileCompletionBar.setCompletion(currentUser!!.profileCompletion)
            }, 600)
        }
        // The avatar is loaded again on every bind, including the rebind after a failed update.
        userRepository!!.load(user).into(binding.profileImage)
    }

    /**
     * Leaves exactly one toggle selected. It calls toggle() only when a button's state differs, so
     * a button already in the right state is left alone. Any gender other than FEMALE selects the
     * male button.
     */
    fun selectGenderButton(gender: UserModel.Gender) {
        if (gender == UserModel.Gender.FEMALE) {
            if (!binding.btnGenderFemale.selected) binding.btnGenderFemale.toggle()
            if (binding.btnGenderMale.selected) binding.btnGenderMale.toggle()
        } else {
            if (!binding.btnGenderMale.selected) binding.btnGenderMale.toggle()
            if (binding.btnGenderFemale.selected) binding.btnGenderFemale.toggle()
        }
    }

    /**
     * Selects the chosen gender on screen and sends it to the backend, and does nothing when no
     * user is loaded. If a stored gender exists and differs, the stored one is selected first and
     * then the new one. The request is sent even when the chosen gender equals the stored one.
     */
    fun applyGender(gender: UserModel.Gender) {
        currentUser?.let { user ->
            if (user.gender == null) selectGenderButton(gender)
            else if (gender != user.gender) {
                selectGenderButton(user.gender!!);
                selectGenderButton(gender)
            }

            // Apart from the gender value, only the current avatar is filled in and every other
            // argument is null.
            val updateRequest = UpdateUserModelRequest(null, null, user.avatar, null, gender.value)

            sendUpdateRequest(updateRequest)
        }
    }

    /**
     * This uses findViewById, so it has to run after setContentView. The numbers 1 to 4 are what
     * tell the four row listeners apart.
     */
    private fun setClickListeners() {
        findViewById<TextView>(2131362818).setOnClickListener(ProfileDialogClickListener(this, 1));
        findViewById<View>(2131362814).setOnClickListener(ProfileDialogClickListener(this, 2));
        findViewById<View>(2131362810).setOnClickListener(ProfileDialogClickListener(this, 3));
        findViewById<View>(2131362806).setOnClickListener(ProfileDialogClickListener(this, 4));
    }

    public override fun onDestroy() {
        super.onDestroy()
        // This disposes of every subscription that sendUpdateRequest added.
        subscriptions.dispose()

        // The receiver is null when onCreate returned early for a missing user, because nothing
        // was registered then.
        if (accountRefreshReceiver != null) {
            unregisterReceiver(accountRefreshReceiver!!)
        }
    }

    public override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.getItemId()) {
            android.R.id.home -> {
                finish()
                return true
            }

            else -> return super.onOptionsItemSelected(item)
        }
    }

    /**
     * Every exit plays the slide-down animation, including the home button and the close that
     * onActivityResult triggers.
     */
    public override fun finish() {
        super.finish()
        overridePendingTransition(R.anim.slide_no_animation, R.anim.slide_out_down)
    }

    /**
     * sendUpdateRequest calls this after a failure to restore the views. If no user is stored, the
     * views stay as they are.
     */
    fun loadCurrentUser() {
        currentUser = dataStore?.getCurrentUser();
        if (currentUser != null) {
            bindProfile(false);
        }
    }

    /**
     * Checks only the button that matches the level and unchecks the other two.
     */
    fun updateThemeButtons(visibility: ProfileVisibility) {
        val selectedMode = visibility.level
        binding.btnDarkModeSystem.isChecked = selectedMode == VisibilityLevel.FOLLOW_SYSTEM;
        binding.btnDarkModeYes.isChecked = selectedMode == VisibilityLevel.YES;
        binding.btnDarkModeNo.isChecked = selectedMode == VisibilityLevel.NO;
    }

    /**
     * Stores the level's ordinal, so reordering the VisibilityLevel constants changes which mode a
     * stored number maps to; for example, a level with ordinal 2 is stored as 2. The cast expects
     * the preference's store to be a PreferencesStore and throws otherwise. The buttons are
     * updated before the night mode is applied.
     */
    fun setThemeMode(visibility: ProfileVisibility, level: VisibilityLevel) {
        // Persist the chosen mode under the "dark-mode" preference
        val store = visibility.preference.store as PreferencesStore
        store.sharedPreferences.edit().putInt("dark-mode", level.ordinal).apply()
        updateThemeButtons(visibility);

        val nightMode = when (level) {
            VisibilityLevel.FOLLOW_SYSTEM -> AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM
            VisibilityLevel.YES -> AppCompatDelegate.MODE_NIGHT_YES
            VisibilityLevel.NO -> AppCompatDelegate.MODE_NIGHT_NO
        }
        AppCompatDelegate.setDefaultNightMode(nightMode)
    }

    /**
     * Asks for confirmation before the change, because the message states that switching dark mode
     * needs a restart. Cancel only dismisses the dialog.
     */
    fun showThemeDialog() {
        val builder = AlertDialogBuilder(this);
        builder.setTitle(2131886140)
        builder.setMessage(R.string.alert_dark_mode_requires_restart)
        builder.setNegativeButton(android.R.string.cancel, DialogDismissListener(6))
        builder.setPositiveButton(android.R.string.ok, DialogConfirmListener(this, 3))
        builder.show()
    }

    /**
     * Shows a loading dialog, sends the request and dismisses the dialog in both callbacks. On
     * failure it reloads the stored user and binds without animation. If that user has no gender,
     * both toggles are cleared, because bindProfile leaves the toggles alone for a null gender and
     * the choice applyGender made would otherwise stay visible. The error then goes to
     * ErrorHandler.
     */
    fun sendUpdateRequest(updateModelRequest: UpdateUserModelRequest) {
        val dialog = LoadingDialog.show(this);

        val user: UserInteractor = apiProvider!!.get();

        val subscription = user.updateUserWithCallbacks(updateModelRequest, {
            // LoadingDialog.show may return null, so the dismiss call is null-safe.
            dialog?.dismiss()
        }, {
            dialog?.dismiss()
            // The change was not saved, so the views show the stored user again.
            loadCurrentUser()
            if (currentUser?.gender == null) {
                if (binding.btnGenderFemale.selected) binding.btnGenderFemale.toggle()
                if (binding.btnGenderMale.selected) binding.btnGenderMale.toggle()
            }
            ErrorHandler.handle(this@MyProfileActivity, it as Throwable?)
        });
        subscriptions.add(subscription)
    }


    companion object {

        const val NO_VALUE = 0

        /**
         * Starts the screen with request code 100, the same code that onActivityResult checks in
         * both activities, and plays the slide-up entry animation.
         */
        @JvmStatic
        fun launch(component: BaseActivity) {
            val intent = Intent(component, MyProfileActivity::class.java)
            component.startActivityForResult(intent, 100)
            component.overridePendingTransition(R.anim.slide_in_up, R.anim.slide_no_animation)
        }
    }

    public override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // When a screen started with code 100 returns OK, this one passes OK to its own caller and
        // closes too, so the result moves up the chain.
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            setResult(Activity.RESULT_OK)
            finish()
        }
        super.onActivityResult(requestCode, resultCode, data)
    }
}
