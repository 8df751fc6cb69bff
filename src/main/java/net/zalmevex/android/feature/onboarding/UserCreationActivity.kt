/*
 * Collects a new user's name and optional avatar, registers the account, and then moves on to
 * GroupActivity. onCreate takes its services from the app component, wires the views, and binds
 * the Rx subscriptions to the activity's disposables. The birthday and gender screen reports back
 * through onActivityResult, which stores both values and calls registerUser. That method builds a
 * RegisterRequest from intent extras, device data and those fields, then branches on whether the
 * account already has circles. Pressing back calls requestLocationPermission with requestCode, and
 * the matching result also routes to GroupActivity.
 */
package net.zalmevex.android.feature.onboarding

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.MenuItem
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import androidx.appcompat.widget.Toolbar
import analytics.AnalyticsService
import analytics2.AnalyticsDispatcher
import analytics2.Event
import app.activities.listeners.BaseActivity
import app.billing.BillingManager
import com.google.android.material.floatingactionbutton.FloatingActionButton
import app.core2.CameraFactory
import app.di.DeviceInfo
import app.dialogs.ConfirmDialogFragment
import editorevents.editorActions
import help.HelpLauncher
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import loading.LoadingDialog
import net.zalmevex.android.FamilonetApplication
import net.zalmevex.android.R
import net.zalmevex.android.activities.GroupActivity
import net.zalmevex.android.persistance.NotificationDataHelper
import net.zalmevex.backend.api.dto.CreateCircleRequest
import net.zalmevex.backend.api.dto.RegisterRequest
import net.zalmevex.backend.api.interactor.AuthenticationModel
import reactive.addDisposable
import reactive.subscribeFlowable
import requests.bindDisposable
import app.support.CommonUtils
import viewevents.textChanges
import appcontext.onboardingFlow
import onboarding.OnboardingClickListener
import onboarding.OnboardingStepFunction
import onboarding.UserCreationTask
import onboarding.UserSaveRunnable
import result.Failure
import result.Result
import result.Success
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import android.app.Activity

class UserCreationActivity : BaseActivity() {

    /**
     * These views are looked up on first read, with no locking, so they must be read only on the
     * main thread and only after setContentView in onCreate.
     */
    val nameEditText: EditText by lazy(LazyThreadSafetyMode.NONE) { findViewById<EditText>(R.id.user_name) }
    val floatingButton: FloatingActionButton by lazy(LazyThreadSafetyMode.NONE) { findViewById<FloatingActionButton>(R.id.photo_button) }
    val avatarView: ImageView by lazy(LazyThreadSafetyMode.NONE) { findViewById<ImageView>(R.id.user_avatar) }
    val continueButton: Button by lazy(LazyThreadSafetyMode.NONE) { findViewById<Button>(R.id.user_continue_button) }

    /**
     * These three services are assigned in onCreate. Reading any of them earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var zalmevexTracker: AnalyticsService
    lateinit var analytic: AnalyticsDispatcher
    lateinit var store: BillingManager

    /**
     * A non-null value means an avatar is already chosen. showAvatarPicker turns that into
     * showMessage on the sheet.
     */
    var avatarUri: Uri? = null
    /**
     * gender and birthday are filled in only from a RESULT_OK reply to request 4545. Until then
     * they are null and are sent as null.
     */
    var gender: String? = null
    var birthday: Date? = null
    /**
     * This is set from the "arg-authentication-model" extra. The !! in onCreate throws if the
     * extra is missing, so registerUser can rely on it.
     */
    var authenticationModel: AuthenticationModel? = null

    var flag = false

    val compositeDisposable get() = disposables
    /**
     * 734 is passed to requestLocationPermission on back press and matched in onActivityResult.
     * There the parameter of the same name shadows it, so the field is read as this.requestCode.
     */
    val requestCode = 734


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val application = FamilonetApplication.from(this)
        val appComponent = application.appComponent
        zalmevexTracker = appComponent.analyticsServiceProvider.get()
        analytic = appComponent.analyticsDispatcherProvider.get()
        store = appComponent.billingManagerProvider.get()
        val remoteConfig = appComponent.remoteConfigProvider.get()
        setContentView(R.layout.a_user_creation)


        val toolbar: Toolbar = findViewById(R.id.toolbar)

        setSupportActionBar(toolbar)
        supportActionBar?.let {
            CameraFactory.setTitle(it, "")
        }

        // The up button shows a close icon. onOptionsItemSelected finishes the activity on
        // android.R.id.home, so nothing is registered.
        supportActionBar?.setHomeAsUpIndicator(R.drawable.ic_close_grey_24dp)

        nameEditText.requestFocus()

        floatingButton.setOnClickListener({ showAvatarPicker() })
        avatarView.setOnClickListener({ showAvatarPicker() })

        // The continue button is enabled only while the flow emits true. A null emission makes
        // hasName!! throw.
        addDisposable(compositeDisposable, subscribeFlowable(textChanges(nameEditText), { hasName: Boolean? ->
            continueButton.setEnabled(hasName!!)
        }))
        // An editor action on the name field, such as the keyboard's done key, runs the same
        // handler as tapping continue.
        addDisposable(compositeDisposable, subscribeFlowable(editorActions(nameEditText), { _: Any? ->
            continueButton.performClick()
        }))

        continueButton.setOnClickListener(OnboardingClickListener(this, 2))


        authenticationModel = intent.getParcelableExtra("arg-authentication-model")!!

    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId
        if (id == android.R.id.home) {
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    fun showAvatarPicker() {
        HelpLauncher.launch(this)
        // Confirm picks a photo from the gallery, cancel takes one with the camera, dismiss removes
        // the chosen one.
        val sheetAvatar = ConfirmDialogFragment().also {
            it.confirmAction = UserCreationTask(this, 0)
            it.cancelAction = UserCreationTask(this, 1)
            it.dismissAction = UserCreationTask(this, 2)
            // The sheet sets showMessage only when avatarUri is non-null, meaning an avatar is
            // already chosen.
            it.showMessage = avatarUri != null
            it.titleResId = R.string.content_add_icon
        }

        sheetAvatar.show(supportFragmentManager, "BottomSheetAvatar")

    }

    /**
     * Precondition: authenticationModel and its authId must be non-null, or the request
     * construction throws.
     */
    fun registerUser() {
        val application = FamilonetApplication.from(this)
        val loadingDialog = LoadingDialog.forContext(this)
        // If the extra is missing, email is null and is passed on unchanged.
        val email = intent.getStringExtra("arg-email")
        val configurationProvider = CommonUtils.getDeviceConfigurationProvider(this)
        // Locale.US keeps the digits ASCII whatever the device locale is. For example, 3 March
        // 1990 becomes "1990-03-03" in the default time zone, and a null birthday stays null.
        val formattedBirthday = birthday?.let { SimpleDateFormat("yyyy-MM-dd", Locale.US).format(it) }
        // The arguments are positional, so their order must match the RegisterRequest constructor.
        val request = RegisterRequest(
            authenticationModel?.authId!!,
            configurationProvider.deviceId,
            email,
            nameEditText.text.toString(),
            DeviceInfo.getLanguage(),
            DeviceInfo.getRegion(),
            DeviceInfo.getTimeZone(),
            configurationProvider.networkOperatorName2,
            configurationProvider.mobileCountryCode,
            configurationProvider.mobileNetworkCode,
            gender,
            formattedBirthday
        )
        val familonet = CommonUtils.getFamilonetDependencies(this)

        // The job is bound to compositeDisposable. A new user without a circle saves the avatar
        // and creates the first circle; one who already has a circle has the profile tracked and
        // GroupActivity opens with true.
        bindDisposable(
            compositeDisposable,
            familonet.onboardingRepository().register(request) { result ->
                if (result is Success) {
                    // The application is notified on every success, before either branch
                    // navigates.
                    application.onRegistered(request, result.data)
                    if (result.data.userModel.circles.isEmpty()) {
                        // The loading dialog is not dismissed here. It is handed to
                        // UserSaveRunnable along with selector 0.
                        UserSaveRunnable(this, loadingDialog, 0).call()
                    } else {
                        loadingDialog.dismiss()
                        zalmevexTracker.trackUserProfile(CommonUtils.getDataStore(this).currentUser)
                        GroupActivity.startWithInvitationCode(this, true)
                    }
                } else {
                    loadingDialog.dismiss()
                    // Every result that is not a Success is cast to Failure. Any other Result
                    // subtype would throw ClassCastException here.
                    CommonUtils.getErrorHandler(this).show(this, (result as Failure).reason)
                }
            }
        )
    }

    /**
     * showProgress may be null. Otherwise it is dismissed as soon as the response arrives, whether
     * it succeeded or failed.
     */
    fun createCircle(showProgress: LoadingDialog?) {
        val disposables = compositeDisposable
        // read before the request so a missing injection fails right away
        val tracker = analytic
        // The dialog is dismissed before observeResult, so it never stays open over the navigation
        // to GroupActivity.
        val onCreated = { result: Result<*> -> showProgress?.dismiss(); observeResult(result) }
        // The circle name comes from a string resource, so it is localized.
        val request = CreateCircleRequest(
            getString(R.string.label_family)
        )

        val familonet = CommonUtils.getFamilonetDependencies(this)
        bindDisposable(
            disposables,
            familonet.circleInteractor().createCircle(request) { result ->
                onCreated(result)
            }
        )
    }

    /**
     * The result arrives on the main thread, where GroupActivity is started. On error the failure
     * is only reported and nothing navigates, so the user stays on this screen.
     */
    fun observeResult(d: Result<*>) {
        when (d) {
            is Success -> GroupActivity.startWithInvitationCode(
                this@UserCreationActivity,
                false
            )
            is Failure -> analytic.trackError(
                "User_Creation Error - ${d.reason}",
                mapOf(
                    "file" to "UserCreationActivity",
                )
            )
        }
    }

    /**
     * Shows the picked and cropped avatar, or puts the picker back after an error.
     */
    fun requestAvatarIcon(image: Single<*>) {
        // The subscription is added to compositeDisposable. Both callbacks run on the main thread
        // because of observeOn, which lets OnboardingStepFunction touch views.
        compositeDisposable.add(
            image.observeOn(AndroidSchedulers.mainThread())
                .subscribe({ OnboardingStepFunction(this, 1)(it) }, { OnboardingStepFunction(this, 2)(it) })
        )
    }


    /**
     * Two request codes are handled. 4545 counts only with RESULT_OK, and a cancel falls through
     * to super. 734 is handled whatever the result code.
     */
    public override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // result of the birthday and gender screen
        if (resultCode == Activity.RESULT_OK && requestCode == 4545) {
            // The as? cast yields null, rather than throwing, when the extra is missing or is not
            // a Date.
            birthday = data?.getSerializableExtra("extra_birthday") as? Date
            gender = data?.getStringExtra("extra_gender")
            registerUser()
            return
        }
        if (requestCode == this.requestCode) {
            zalmevexTracker.trackUserProfile(
                CommonUtils.getDataStore(this).currentUser)
            val groupId = CommonUtils.getDataStore(this).activeGroupId
            CommonUtils.getDataStore(this).activeGroupId = groupId
            // If newEventCount is 3, GroupActivity opens on active_page 2 with the enter and exit
            // animations. If it is 0, startWithInvitationCode runs with false.
            val newEventCount = NotificationDataHelper.getNewEventCount(CommonUtils.getDataStore(this).userId, groupId, this)
            if (newEventCount > 0) {
                val intent1 = Intent(this, GroupActivity::class.java)
                intent1.putExtra("active_page", 2)
                startActivity(intent1)
                overridePendingTransition(R.anim.enter, R.anim.exit)
            } else {
                GroupActivity.startWithInvitationCode(this, false)
            }
            return
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Each answer is sent as event "signin_screen_3". The onboarding flow type comes from
     * preferences and the screen_type is fixed.
     */
    fun trackAnswer(answer: String) {
        val params = mapOf(
            "ob_type" to CommonUtils.getPreferencesNew(this).onboardingFlow,
            "screen_type" to "add_name_photo",
            "answer" to answer,
        )
        analytic.trackEvent(
            Event(
                name = "signin_screen_3",
                params = params
            )
        )
    }

    /**
     * super is never called, so back does not close this screen. It starts the location permission
     * request with requestCode instead.
     */
    override fun onBackPressed() {
        requestLocationPermission(requestCode)
    }

    companion object {
        const val INITIAL_STATE = 0
    }

}
