/*
 * Runs one deferred action against an untyped target, choosing the action by the integer kind and,
 * for most kinds, casting the target to the type that kind expects, so a kind paired with the
 * wrong target fails with ClassCastException when run. Because it implements the RxJava Action
 * interface, an instance can be handed to a subscriber as a completion callback, as
 * ZoneMapFragment does with kind 0 after a permission check. Kind 8 chains into a PaywallEvent
 * posted half a second later. The private extension members at the end of the file supply the
 * property and function names that kinds 1, 13 and 19 read on their targets.
 */
package app.map

import android.animation.AnimatorSet
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Handler
import android.view.View
import android.widget.ProgressBar
import android.widget.Toast
import androidx.core.app.NotificationManagerCompat
import app.account.AccountServiceStarter
import app.alerts.ConsistencyAlertsView
import analytics2.Event
import app.callbacks.Callback
import app.common.AppUtils
import app.zalmevex.map.GroupListFragment
import app.zalmevex.map.LocationPermissionFragment
import app.group.PaywallEvent
import app.groupdetail.members.TaskRunnable
import app.logging.Logger2
import permissions.CriticalPermissionsFragment
import app.places2.PlacesFragment
import app.places2.PlacesPresenter
import app.places.CreatePlacePresenter
import dialog.EditDialogFragment
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Action
import net.zalmevex.android.R
import net.zalmevex.android.activities.ConcreteCheckInActivity
import net.zalmevex.android.activities.GroupActivity
import net.zalmevex.android.activities.ProfileActivity
import net.zalmevex.android.feature.notificationcenter.NotificationCenterActivity
import net.zalmevex.android.feature.onboarding.UserCreationActivity
import net.zalmevex.android.feature.places.CreatePlaceActivity
import net.zalmevex.android.image.choose.IImageChooser
import net.zalmevex.android.image.cropper.IImageCropper
import net.zalmevex.android.livelocation.LiveLocationService
import net.zalmevex.android.persistance.DataStore
import net.zalmevex.android.service.CheckinService
import rx.operators.Emitter

/**
 * Runs one of several deferred actions on [target], selected by [kind].
 */
class TaskRunner(val target: Any, val kind: Int) : Action {

    /**
     * Any kind not matched below, including negative values and values above 21, falls to the else
     * branch, which treats the target as an Emitter.
     */
    override fun run() {
        when (kind) {
            0 -> {
                // ZoneMapFragment runs this kind once its permission-check completable finishes,
                // so the presenter's request learns whether any location permission is now held.
                val fragment = target as ZoneMapFragment
                (fragment.mvpPresenter as LocationPresenter).requestLocation(AppUtils.hasAnyLocationPermission(fragment.context))
            }
            1 -> {
                val activity = target as UserCreationActivity
                val imageChooser = activity.applicationContext
                        .getSystemService("system-service-feature-image-chooser") as IImageChooser
                // The chosen image is flat-mapped through the cropper, so the avatar request
                // receives the cropped image, and the show flag is set only after that request is
                // made.
                val imageSource = imageChooser.chooseImage(activity, true)
                val imageCropper = activity.applicationContext
                        .getSystemService("system-service-feature-image-cropper") as IImageCropper
                activity.requestAvatarIcon(imageSource.flatMap(imageCropper.cropImage(activity, true)))
                activity.show = true
            }
            2 -> (target as CriticalPermissionsFragment).checkPermissions()
            3 -> {
                val presenter = (target as CreatePlacePresenter)
                // The view is touched only while attached; once detached, the dialog, result code
                // and finish are all skipped.
                if (presenter.isViewAttached) {
                    val activity = (presenter.view as CreatePlaceActivity)
                    activity.loadingDialog?.dismiss()
                    activity.setResult(2)
                    activity.finish()
                }
            }
            4 -> {
                val service = (target as CheckinService)
                service.finishCheckin(true)
            }
            5 -> {
                val presenter = target as PlacesPresenter
                if (presenter.isViewAttached) {
                    val fragment = presenter.view as PlacesFragment
                    // The presenter is reached again through the fragment, so a fragment with no
                    // placesPresenter skips the reload but still dismisses its dialog and notifies
                    // the host, which must be a GroupActivity.
                    val placesPresenter = fragment.placesPresenter
                    placesPresenter?.loadZones()
                    fragment.loadingDialog?.dismiss()
                    (fragment.activity as GroupActivity).onPlacesChanged()
                }
            }
            6 -> (target as LocationPermissionFragment).checkLocationPermission(true)
            7 -> throw UnsupportedOperationException("kind 7 is parked in TaskRunnerParked.kt")
            8 -> {
                val fragment = target as GroupListFragment
                val activity = fragment.activity!!
                activity.startActivity(Intent(activity, NotificationCenterActivity::class.java))
                activity.overridePendingTransition(R.anim.enter_animation, R.anim.fade_out)
                // The no-argument Handler posts to the calling thread's Looper, so
                // PaywallEvent(fragment, 1) runs 500 ms after the notification center is opened.
                Handler().postDelayed(PaywallEvent(fragment, 1)
                        , 500L)
            }
            9 -> Toast.makeText((target as ConsistencyAlertsView).context, R.string.SHOW_MORE_ALERTS, Toast.LENGTH_SHORT).show()
            10 -> {
                val animatorSet = target as AnimatorSet
                // Listeners are removed first so that end() and cancel() do not notify them of end
                // or cancel events.
                animatorSet.removeAllListeners()
                animatorSet.end()
                animatorSet.cancel()
            }
            11 -> {
                val dialog = target as EditDialogFragment
                dialog.dismiss()
            }
            12 -> {
                val activity = target as ConcreteCheckInActivity
                // The event is tracked before the activity finishes with RESULT_OK.
                activity.notificationManager.trackEvent(Event("check_in_send", null))
                activity.setResult(Activity.RESULT_OK)
                activity.finish()
            }
            13 -> {
                val activity = target as GroupActivity
                activity.shareLastKnownLocation()
                activity.tabBar.indicator.setVisibility(View.GONE)
                val mapTabScope = activity.pagerAdapter.tabs().mapTab
                // A missing map tab skips subscribing to locations; an existing tab refreshes its
                // map only when the map fragment exists and is ready, while the snackbar and both
                // buttons are updated in every case.
                if (mapTabScope != null) {
                    mapTabScope.subscribeLocations(activity, "Map tab selected")
                    if (mapTabScope.mapFragment != null && mapTabScope.isFragmentReady) {
                        mapTabScope.mapFragment!!.refreshLocation()
                    }
                }
                activity.updateSnackbarState(false)
                activity.placesFab.collapse()
                activity.mainFab.collapse()
            }
            // INVISIBLE hides the bar but keeps its layout space, unlike GONE.
            14 -> (target as ProgressBar).visibility = View.INVISIBLE
            15 -> throw UnsupportedOperationException("kind 15 is parked in TaskRunnerParked.kt")
            16 -> (target as TaskRunnable).call()
            17 -> (target as AccountServiceStarter).refreshActiveGroup()
            18 -> {
                val context = (target as Context)
                Toast.makeText(context, R.string.TOAST_WIDGET_CHECKIN, Toast.LENGTH_LONG).show()
            }
            19 -> {
                val service = (target as LiveLocationService)
                Logger2.tag("LiveLocationService").log("[ACME_GPS]  Stopping the service")
                val notificationManager = NotificationManagerCompat.from(service.application)
                // The ids are copied with toList before each notification id is cancelled.
                for (id in service.debugOutput.notificationIds.toList()) {
                    notificationManager.cancel(id)
                }
                // From API 24 ServiceCompat removes the foreground notification with
                // STOP_FOREGROUND_REMOVE; older releases use the boolean overload, where true also
                // removes it.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    androidx.core.app.ServiceCompat.stopForeground(service, androidx.core.app.ServiceCompat.STOP_FOREGROUND_REMOVE)
                } else {
                    service.stopForeground(true)
                }
                // The service stops itself before its gathered state is reset.
                service.stopSelf()
                service.gatherState.reset()
            }
            20 -> throw UnsupportedOperationException("kind 20 is parked in TaskRunnerParked.kt")
            21 -> throw UnsupportedOperationException("kind 21 is parked in TaskRunnerParked.kt")
            else -> (target as Emitter).emit()
        }
    }
}

// The group screen's parts under the names the map tab's step (kind 13) reads.
private val net.zalmevex.android.ui.widget.TabBar.indicator: View get() = pageIndicator
/**
 * Holds the map tab that kind 13 reads; it is null when either the adapter or its map fragment is
 * null.
 */
private class PagerTabs(val mapTab: app.zalmevex.map.FamilyMapFragment?)
/**
 * The receiver is nullable, so a null adapter yields PagerTabs(null) instead of throwing.
 */
private fun group.GroupPagerAdapter?.tabs() = PagerTabs(this?.getMapFragment()?.familyMap)
/**
 * Kind 13 collapses both buttons through this name, which calls shrink().
 */
private fun com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton.collapse() = shrink()
// The names kinds 1 and 19 read: the avatar step's shown flag, the live-location service's posted
// notifications (its foreground notice) and its subscriptions' reset.
private var UserCreationActivity.show: Boolean
    get() = flag
    set(value) { flag = value }
private class ServiceNotices(val notificationIds: Set<Int>)
/**
 * Each read builds a new holder containing one fixed id, so kind 19 cancels exactly that one
 * notification.
 */
private val LiveLocationService.debugOutput get() = ServiceNotices(setOf(500))
/**
 * Kind 19 resets the service's gathered state through this name, which delegates to clear().
 */
private fun disposables.CompositeDisposable.reset() = clear()
