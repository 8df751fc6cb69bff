/*
 * Shows the locating screen for one person. onCreate reads the name and phone extras, builds a
 * LocateViewModel over the DataStore, and binds the header, the status groups and the map. Each
 * lifecycle callback forwards its step to the MapView by hand, because a Google Maps MapView
 * relies on its owner to pass on create, start, resume, pause, stop and destroy. onStart connects
 * the view model's seven event streams to callbacks on the main thread. The stored invite flag and
 * activity results push true into inviteSentEvents, and a result from the start-tracking screen
 * loads the active group through CommonUtils.
 */
package net.zalmevex.android.feature.starttracking.pseudolocating

import lanmeren.CallbackAdapter
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.constraintlayout.widget.Group
import app.activities.listeners.BaseActivity
import app.billing.BillingManager
import app.starttracking.ui.MapReadyCallback
import app.starttracking.ui.PseudoLocateCallback
import com.airbnb.lottie.LottieAnimationView
import com.google.android.gms.maps.MapView
import app.support.CommonUtils
import result.Cancelled
import app.continuation.FunctionInvoker
import delegation.DelegatingHolder
import java.util.concurrent.TimeUnit
import locate.LocateViewModel
import net.zalmevex.android.FamilonetApplication
import net.zalmevex.android.persistance.DataStore
import net.zalmevex.android.persistance.FamilonetPreferences
import app.common.AppUtils
import net.zalmevex.android.R

/**
 * Locates the user named by the USER_NAME_EXTRA and USER_PHONE_EXTRA intent extras. View-model
 * events are subscribed in the first onStart and disposed in onDestroy.
 */
class PseudoUserLocateActivity : BaseActivity() {

  lateinit var viewModel: LocateViewModel

  lateinit var mapHelper: B6.f_2
  lateinit var mapView: MapView

  lateinit var tracker: BillingManager
  lateinit var dataStore: DataStore

  lateinit var errorGroup: Group
  lateinit var emptyView: View
  lateinit var progressBar: ProgressBar
  lateinit var infoGroup: Group
  lateinit var contentGroup: Group
  lateinit var animationView: LottieAnimationView
  lateinit var loadingGroup: Group

  lateinit var name: String
  lateinit var userPhone: String

  var inviteSent: Boolean = false
  /**
   * Set by the first onStart and never cleared, so a restart after onStop reuses the subscriptions
   * made earlier.
   */
  var eventsSubscribed: Boolean = false

  val disposables = Ta.b_2()

  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    super.onActivityResult(requestCode, resultCode, data)
    // A result that arrives after destruction is dropped, since the observers were disposed in
    // onDestroy and nothing would receive the event.
    if (isDestroyed) return
    when (requestCode) {
      // The invite screen's result marks the invite as sent whatever its resultCode is. Request
      // codes other than these two are ignored.
      INVITE_REQUEST_CODE -> viewModel.inviteSentEvents.c(true)
      // The start-tracking result also runs regardless of resultCode.
      START_TRACKING_REQUEST_CODE -> openActiveGroupLocation()
    }
  }

  @Suppress("OverridingDeprecatedMember")
  override fun onBackPressed() {
    super.onBackPressed()
    setResult(Activity.RESULT_OK)
    finish()
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    overridePendingTransition(R.anim.keep_position, R.anim.slide_out_down)

    val appComponent = FamilonetApplication.fromContext(this).appComponent

    tracker = appComponent.scopedFactory.get() as BillingManager
    dataStore = appComponent.appConfiguration.get() as DataStore
    appComponent.mapProvider.get()

    setContentView(2131558450)

    // A missing extra, or a missing extras bundle, falls back to an empty string. This keeps both
    // lateinit fields set, and the header then shows an empty name.
    name = intent.extras?.getString("USER_NAME_EXTRA") ?: ""
    userPhone = intent.extras?.getString("USER_PHONE_EXTRA") ?: ""

    val userScopeHolder = DelegatingHolder(this)
    viewModel = LocateViewModel(userScopeHolder, dataStore)
    // Reset on every creation, including a recreation after a configuration change.
    inviteSent = false

    errorGroup = findViewById(2131362129)
    contentGroup = findViewById(2131362804)
    progressBar = findViewById(2131362408)
    infoGroup = findViewById(2131362135)
    loadingGroup = findViewById(2131362334)
    animationView = findViewById(2131361993)
    emptyView = findViewById(2131362043)
    mapView = findViewById(2131362519)
    mapView.b(savedInstanceState)
    mapView.a(MapReadyCallback(this, 0))

    val headerNameTextView = findViewById<TextView>(2131362659)
    headerNameTextView.setText(name)
    val headerTextView = findViewById<TextView>(2131362136)
    // The second header line formats a string resource with the name as its only argument.
    headerTextView.setText(getString(2131887222, name))

  }

  override fun onDestroy() {
    disposables.f()
    mapView.onDestroy()
    super.onDestroy()
  }

  override fun onPause() {
    mapView.onPause()
    super.onPause()
  }

  override fun onResume() {
    super.onResume()
    // Forwards the resume to the map's lifecycle delegate.
    val lifecycleDelegate = mapView.a
    lifecycleDelegate.d(null, u6.i_2(lifecycleDelegate, 1))
    // While the stored flag says an invite was sent, every resume pushes true again. The invite
    // state therefore comes back after the user returns from another screen, and subscribers may
    // receive the same value more than once.
    if (FamilonetPreferences.getStartTrackInviteWasSent(this)) {
      viewModel.inviteSentEvents.c(true)
    }
  }

  override fun onStart() {
    super.onStart()
    mapView.onStart()
    // The events stay subscribed from the first start to onDestroy: they subscribe on a background
    // thread, so an event sent right after a later start (the invite screen's result) finds them.
    if (eventsSubscribed) return
    eventsSubscribed = true

    val subscribeScheduler = nb.e_2.c
    // RxJava's ON_ERROR_MISSING consumer does not handle an error. It passes an
    // OnErrorNotImplementedException to RxJavaPlugins' error handler, so an error in any of these
    // streams ends that stream without being shown to the user.
    val errorHandler = io.reactivex.internal.functions.Functions.ON_ERROR_MISSING

    val userObserver = Za.h_2(CallbackAdapter(PseudoLocateCallback(this, 0), 9), errorHandler)
    viewModel.userEvents.g(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
        .k(subscribeScheduler)
        .i(userObserver)

    val statusObserver = Za.h_2(CallbackAdapter(PseudoLocateCallback(this, 5), 10), errorHandler)
    viewModel.statusEvents.k(subscribeScheduler)
        .g(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
        .i(statusObserver)

    val inviteSentObserver = Za.h_2(CallbackAdapter(PseudoLocateCallback(this, 6), 11), errorHandler)
    viewModel.inviteSentEvents.k(subscribeScheduler)
        .g(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
        .i(inviteSentObserver)

    // The camera stream calls this activity's moveCamera through a function reference with the JVM
    // descriptor moveCamera(Lkotlin/Pair;)V, so every camera event must carry a kotlin Pair.
    val cameraObserver = Za.h_2(
        CallbackAdapter(
            FunctionInvoker(1, this, PseudoUserLocateActivity::class.java, "moveCamera", "moveCamera(Lkotlin/Pair;)V", 0, 3),
            12
        ),
        errorHandler
    )
    // Only the camera, error, timeout and hint streams pass a time window to their first operator:
    // 500 ms here, 2 s for errors and hints, and 6 s for timeouts. The user, status and invite
    // streams pass none.
    viewModel.cameraEvents.a(500L, TimeUnit.MILLISECONDS)
        .k(subscribeScheduler)
        .g(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
        .i(cameraObserver)

    val errorObserver = Za.h_2(CallbackAdapter(PseudoLocateCallback(this, 1), 6), errorHandler)
    viewModel.errorEvents.a(2L, TimeUnit.SECONDS)
        .k(subscribeScheduler)
        .g(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
        .i(errorObserver)

    val timeoutObserver = Za.h_2(CallbackAdapter(PseudoLocateCallback(this, 2), 7), errorHandler)
    viewModel.timeoutEvents.a(6L, TimeUnit.SECONDS)
        .k(subscribeScheduler)
        .g(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
        .i(timeoutObserver)

    val hintObserver = Za.h_2(CallbackAdapter(PseudoLocateCallback(this, 4), 8), errorHandler)
    viewModel.hintEvents.a(2L, TimeUnit.SECONDS)
        .k(subscribeScheduler)
        .g(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
        .i(hintObserver)

    // All observers are collected in disposables so they can be disposed together in onDestroy.
    disposables.e(
        userObserver,
        statusObserver,
        inviteSentObserver,
        cameraObserver,
        errorObserver,
        timeoutObserver,
        hintObserver
    )
  }

  override fun onStop() {
    mapView.onStop()
    super.onStop()
  }

  fun openActiveGroupLocation() {
    // The active group id is read when the result arrives, not when the screen was opened.
    val activeId = dataStore.activeGroupId
    if (activeId != null) {
      CommonUtils.from(this)
          .groups()
          .load(activeId, PseudoLocateCallback(this, 3))
    } else {
      // With no active group, the message AppUtils gives for Cancelled is shown as a long toast.
      // If that message is null, nothing is shown and the screen stays as it is.
      AppUtils.getErrorMessage(this, Cancelled)?.let {
        Toast.makeText(this, it, Toast.LENGTH_LONG).show()
      }
    }
  }

  companion object {
    /**
     * onActivityResult tells the two returning screens apart only by these values, so they must
     * stay distinct from each other and from any other request this activity starts.
     */
    const val INVITE_REQUEST_CODE = 22223
    const val START_TRACKING_REQUEST_CODE = 22222
  }
}
