/*
 * Handles a confirming dialog button by branching on type: saving a zone through the places
 * presenter, leaving a circle from group details, or passing chosen users to a check-in listener.
 * The action and action2 objects are cast in each branch, so each type must be paired with
 * matching objects or the click throws ClassCastException. The which-button argument i is never
 * read.
 */
package app.places2

import android.content.DialogInterface
import app.account2.CircleUpdater
import app.account2.ZoneSaveTask
import app.actions.BoundAction
import app.callbacks.BoundCallback
import app.checkin.CheckInDialogFragment
import app.checkin.CheckInListener
import app.checkin.UserSelectionAdapter
import app.circles.leaveCircle
import app.coroutines.CoroutineContextFactory
import kotlinx.coroutines.launch
import app.support.CommonUtils
import dialogs.LoadingDialog
import app.zalmevex.map.DispatchingFunction
import common.CameraUpdate
import app.map.TaskRunner
import app.remote.JobCancelTask
import app.groupdetail.members.TaskRunnable
import net.zalmevex.android.group.detail.GroupDetailsActivity
import net.zalmevex.android.model.CircleModel
import net.zalmevex.android.model.UserModel
import net.zalmevex.android.model.ZoneModel

class ConfirmClickListener(private val type: Int, private val action: Any, private val action2: Any) : DialogInterface.OnClickListener {
    override fun onClick(dialogInterface: DialogInterface, i: Int) {
        when (this.type) {
            0 -> {
                val fragment = this.action as PlacesFragment
                dialogInterface.dismiss()
                fragment.loadingDialog = LoadingDialog.show(fragment.activity)
                val presenter = fragment.presenter
                val repository = presenter.zoneRepository
                val saveTask = ZoneSaveTask(repository, this.action2 as ZoneModel, 0)
                // fromCallable is lazy, so the zone save runs only once the subscribe below
                // happens, and subscribeOn moves that work to the io scheduler.
                val completable = io.reactivex.Completable.fromCallable(saveTask).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                val store = repository.store
                val storeCallback = BoundCallback(store, 17)
                // doOnComplete sits before observeOn, so the store callback runs on the io thread
                // right after the save. Only the observer's callbacks are switched to the
                // presenter's main scheduler.
                val observable = completable.doOnComplete(storeCallback).observeOn(presenter.mainScheduler)
                val presenterCallback = BoundCallback(presenter, 5)
                val presenterAction = BoundAction(presenter, 14)
                val observer = Za.d_2(presenterCallback, presenterAction)
                observable.subscribe(observer)
                presenter.disposables.d(observer)
            }
            1 -> {
                val holder = this.action as CameraUpdate
                dialogInterface.dismiss()
                val activity = holder.host as GroupDetailsActivity
                val loadingDialog = LoadingDialog.show(activity)
                val currentUser: UserModel = activity.dataStore.currentUser
                val circle: CircleModel = activity.circle
                val taskRunnable = TaskRunnable(0, holder, loadingDialog)
                val taskRunner = TaskRunner(20, holder, loadingDialog)
                val circleUpdater = this.action2 as CircleUpdater
                val interactor = CommonUtils.getDependencies(circleUpdater.application).circleInteractor()
                // The circle id is copied into a local before launch, so the coroutine uses the id
                // as it was at click time.
                val circleId = circle.id
                val callback = DispatchingFunction(circleUpdater, currentUser, circle, taskRunnable, taskRunner, 1)
                val job = CoroutineContextFactory().launch { interactor.leaveCircle(circleId, callback) }
                val cancelTask = JobCancelTask(job, 1)
                // Disposables.fromRunnable runs cancelTask at most once, when this wrapper is
                // disposed through the activity's disposables; cancelTask holds the launched job.
                val disposable = io.reactivex.disposables.Disposables.fromRunnable(cancelTask)
                activity.disposables.add(disposable)
            }
            2 -> {
                val checkInListener: CheckInListener? = (this.action as CheckInDialogFragment).listener
                // A null listener makes this branch do nothing.
                if (checkInListener != null) {
                    checkInListener.updateParticipantNames((this.action2 as UserSelectionAdapter).selectedUsers)
                }
            }
            else -> {
                val checkInListener2: CheckInListener? = (this.action as CheckInDialogFragment).listener
                if (checkInListener2 != null) {
                    // Because of generic erasure, the cast only checks that action2 is an
                    // ArrayList; the types of its elements are not checked here.
                    checkInListener2.updateParticipantNames(this.action2 as ArrayList<UserModel>)
                }
            }
        }
    }
}
