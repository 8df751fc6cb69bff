/*
 * Runs one of thirteen UI callbacks when call() is invoked, chosen by kind, and casts target and
 * payload to the types that branch expects, so a mismatched combination fails at call time. Most
 * branches dismiss or cancel a loading dialog and then update the screen held in target. Kinds 8
 * and 11 read the stored user and pass a new TaskRunnable of kind 7 or 12 to login. The kind 7 and
 * kind 12 branches, and kind 10, store the user model, notify billing, identify the user for
 * analytics and start the location service before continuing setup.
 */
package app.groupdetail.members

import android.app.Dialog
import android.os.Handler
import android.os.Looper
import androidx.appcompat.view.ActionMode
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import io.reactivex.Completable
import io.reactivex.internal.observers.CallbackCompletableObserver
import callbacks2.Action
import checkin.CheckInAction
import app.di.EventRepository
import dialogs.LoadingDialog
import app.callbacks.CallbackDispatcher
import common.CameraUpdate
import invite.InviteViewModel
import app.map.DialogDismissListener
import app.map.TaskRunner
import app.logging.Logger2
import net.zalmevex.android.FamilonetApplication
import net.zalmevex.android.activities.AlbumActivity
import net.zalmevex.android.activities.AlbumSliderActivity
import net.zalmevex.android.activities.ConcreteCheckInActivity
import net.zalmevex.android.activities.GroupActivity
import net.zalmevex.android.activities.MyProfileActivity
import net.zalmevex.android.core.activities.MainActivity
import net.zalmevex.android.group.detail.GroupDetailsActivity
import net.zalmevex.android.model.UserModel
import net.zalmevex.android.onboarding.permission.PermissionOnboardingActivity
import app.places2.ConfirmClickListener
import tasks.DelayedNavigationTask
import tracking.TrackingHelper
import app.util5.ContextUtils
import app.events.ui.TrackingModeClickListener
import app.events.ui.ReauthCallback
import android.app.Activity

/**
 * kind selects the branch in call(), target is the screen or model being acted on, and payload is
 * the dialog, model or callback that branch needs; only kinds 8 and 9 accept a null payload,
 * because every other branch casts to a non-null type or uses !!.
 */
class TaskRunnable(val kind: Int, val target: Any?, val payload: Any?) : Action {

    /**
     * Shortcut for kind 8, so TaskRunnable(dialog, activity) behaves like TaskRunnable(8,
     * activity, dialog), and the dialog may be null.
     */
    constructor(payload: LoadingDialog?, target: MainActivity?) : this(8, target, payload)

    override fun call() {
        when (kind) {
            0 -> {
                // Kind 0: target's host must be a GroupDetailsActivity, and navigation on it is
                // posted to the main looper to run one second after the dialog closes.
                val target = target as CameraUpdate
                (payload as LoadingDialog).dismissDialog()
                val context = target.host
                Handler(Looper.getMainLooper()).postDelayed(
                    DelayedNavigationTask(context as GroupDetailsActivity, 22),
                    1000L
                )
            }
            1 -> {
                val cameraUpdate = target as CameraUpdate
                // Kind 1: builds a confirmation dialog on the group details host; cancel only
                // dismisses it, and OK hands cameraUpdate and the non-null payload to
                // ConfirmClickListener.
                val builder = MaterialAlertDialogBuilder(cameraUpdate.host as GroupDetailsActivity)
                builder.setTitle(2131886256)
                builder.setMessage(2131886372)
                builder.setNegativeButton(android.R.string.cancel, DialogDismissListener(4))
                builder.setPositiveButton(android.R.string.ok, ConfirmClickListener(
                    1,
                    cameraUpdate,
                    payload!!
                ))
                builder.show()
            }
            2 -> {
                val albumActivity = target as AlbumActivity

                // A null albumSelector throws inside this try via !! and is only logged, so the
                // action mode is still finished and the selection is still cleared.
                try {
                    albumActivity.albumSelector!!.cancel()
                    albumActivity.albumSelector = null
                } catch (e2: Exception) {
                    Logger2.warn(e2)
                }

                (payload as ActionMode).finish()
                albumActivity.gridAdapter.clearSelection()
                albumActivity.updateEmptyView()
            }
            3 -> {
                val loadingDialog = payload as LoadingDialog
                val albumSliderActivity = target as AlbumSliderActivity
                // Kind 3: ready is set before loading, and a failing dialog cancel is only logged
                // so the album still loads.
                albumSliderActivity.ready = true

                try {
                    loadingDialog.cancel()
                } catch (e3: Exception) {
                    Logger2.warn(e3)
                }
                // The start position is moved back by one only when positive, for example 3
                // becomes 2 and 0 stays 0; the result is used as the pager index without a smooth
                // scroll.
                if (albumSliderActivity.startPosition > 0) {
                    albumSliderActivity.startPosition = albumSliderActivity.startPosition - 1
                }
                val load = albumSliderActivity.modelLoader.load(albumSliderActivity.albumCircleId)
                // An empty result for albumCircleId closes the slider instead of showing an empty
                // pager.
                if (load.isEmpty()) {
                    albumSliderActivity.finish()
                } else {
                    val pagerAdapter = albumSliderActivity.pagerAdapter
                    // Items are assigned before setAdapter so the pager gets the new list when the
                    // adapter is attached.
                    pagerAdapter.items = load
                    albumSliderActivity.viewPager.setAdapter(pagerAdapter)
                    albumSliderActivity.viewPager.setCurrentItem(albumSliderActivity.startPosition, false)
                }
                // RESULT_OK is set on both paths, including right after finish.
                albumSliderActivity.setResult(Activity.RESULT_OK)
            }
            4 -> {
                val concreteCheckInActivity = target as ConcreteCheckInActivity
                (payload as LoadingDialog).dismissDialog()
                // Kind 4: tracking is reported only when both flags hold, with a single map entry
                // keyed by the active group id whose value is the user's tracking mode for that
                // group.
                if (concreteCheckInActivity.trackingNeverShown && concreteCheckInActivity.trackingCheckBox.isChecked) {
                    val hashMap = HashMap<String, Any?>()
                    val activeGroupId = concreteCheckInActivity.activeGroupId
                    hashMap[activeGroupId] = concreteCheckInActivity.currentUser.getTrackingMode(
                        activeGroupId
                    )
                    TrackingHelper.track(hashMap, concreteCheckInActivity, false)
                }
                val checkInRepository = concreteCheckInActivity.checkInRepository as EventRepository
                // The check-in action runs on the repository's scheduler, and its result is
                // observed on the scheduler held in settingsStore.
                val completable = Completable.fromAction(CheckInAction(checkInRepository, 0)).subscribeOn(
                    checkInRepository.scheduler).observeOn(
                    concreteCheckInActivity.settingsStore
                )
                // CallbackCompletableObserver takes the error handler first and the completion
                // action second, so CallbackDispatcher(14) receives failures and
                // TaskRunner(concreteCheckInActivity, 12) runs on success.
                val observer = CallbackCompletableObserver(
                    CallbackDispatcher(14),
                    TaskRunner(concreteCheckInActivity, 12)
                )
                completable.subscribe(observer)
                concreteCheckInActivity.subscriptions.d(observer)
            }
            5 -> {
                val groupActivity = target as GroupActivity
                (payload as LoadingDialog).dismissDialog()
                // Kind 5: after the first dialog closes and the alert UI refreshes, a new loading
                // dialog is shown on the same activity.
                groupActivity.updateAlertUi()
                LoadingDialog.show(groupActivity, groupActivity.getString(2131886156), null)
            }
            6 -> {
                (target as MyProfileActivity).loadCurrentUser()
                (payload as LoadingDialog).dismissDialog()
            }
            7 -> {
                val mainActivity = target as MainActivity
                val userModel = payload as UserModel
                // Kind 7 runs as the login callback created by kind 8. It stores the model first,
                // and onUserReady runs last.
                mainActivity.dataStore.storeModel(userModel)
                val billingRepository = mainActivity.billingRepository
                mainActivity.authenticationModel!!.getUser()
                billingRepository.onUserLoggedIn()
                mainActivity.analytics.identify(mainActivity.authenticationModel!!.getUser())
                ContextUtils.startLocationService()
                mainActivity.onUserReady()
            }
            8 -> {
                val mainActivity = target as MainActivity
                (payload as LoadingDialog?)?.dismissDialog()
                // The user is looked up by the authenticated user's id, and checkNotNull throws
                // IllegalStateException with this message when no model is stored.
                val user = mainActivity.dataStore.getModel(
                    mainActivity.authenticationModel!!.getUser()!!,
                    UserModel::class.java
                )
                checkNotNull(user) { "User must not be null when creating account" }
                val userModel = user as UserModel
                // The continuation is a kind 7 runnable holding the same activity and the user
                // model that was just loaded.
                FamilonetApplication.fromContext(mainActivity).login(
                    userModel.getName(),
                    mainActivity.authenticationModel!!.getUser(),
                    mainActivity.authenticationModel!!,
                    TaskRunnable(7, mainActivity, userModel)
                )
            }
            9 -> {
                // Kind 9: both dialogs held by the listener's binding are closed, then the reauth
                // callback runs only when payload is non-null.
                val binding = (target as TrackingModeClickListener).binding
                (binding.b as Dialog).dismiss()
                (binding.a as LoadingDialog).dismissDialog()
                (payload as ReauthCallback?)?.execute()
            }
            10 -> {
                // Kind 10 follows the kind 7 steps but ends with registerUser, and its identify
                // call uses !!, so a null user fails here.
                val permissionOnboardingActivity = target as PermissionOnboardingActivity
                val userModel2 = payload as UserModel
                permissionOnboardingActivity.dataStore.storeModel(userModel2)
                val billingRepository = permissionOnboardingActivity.billingRepository
                permissionOnboardingActivity.authenticationModel!!.getUser()
                billingRepository.onUserLoggedIn()
                permissionOnboardingActivity.analytic.identify(permissionOnboardingActivity.authenticationModel!!.getUser()!!)
                ContextUtils.startLocationService()
                permissionOnboardingActivity.registerUser()
            }
            11 -> {
                val inviteViewModel = target as InviteViewModel
                // Kind 11 is the invite counterpart of kind 8, with the application object passed
                // as payload and a kind 12 runnable passed to login.
                val familonetApplication = payload as FamilonetApplication
                val user2 = inviteViewModel.dataStore.getModel(
                    inviteViewModel.authModel!!.getUser()!!,
                    UserModel::class.java
                )
                checkNotNull(user2) { "User must not be null when creating account" }
                val userModel = user2 as UserModel
                familonetApplication.login(
                    userModel.getName(),
                    inviteViewModel.authModel!!.getUser(),
                    inviteViewModel.authModel!!,
                    TaskRunnable(12, inviteViewModel, userModel)
                )
            }
            else -> {
                // The else branch handles kind 12 and any unmatched kind; it repeats the kind 7
                // steps on the invite view model and ends with register().
                val inviteViewModel2 = target as InviteViewModel
                val userModel3 = payload as UserModel
                inviteViewModel2.dataStore.storeModel(userModel3)
                inviteViewModel2.authModel!!.getUser()
                inviteViewModel2.billingRepository.onUserLoggedIn()
                inviteViewModel2.analytics.identify(inviteViewModel2.authModel!!.getUser())
                ContextUtils.startLocationService()
                inviteViewModel2.register()
            }
        }
    }
}
