/*
 * Schedules background work and account refreshes for the app. The notification fence and the
 * daily update check are unique WorkManager jobs, so a new request replaces any pending one. Group
 * refreshes are handed to RefreshScheduler. Heartbeat upload runs as an Rx chain. startServices
 * combines the update-check schedule with an immediate upload.
 */
package app.account

import android.app.AlarmManager
import android.content.Intent
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import app.account2.ConsistencyInteractor
import app.billing.HeartbeatSingleMapper
import app.campaign.ICampaignScheduler
import app.di.SettingsProvider
import app.logging.Logger
import app.logging.Logger2
import dagger.Lazy
import livelocation.ApiService
import location.GeofenceManager
import app.tracking.upload.TrackingUploader
import io.reactivex.Completable
import io.reactivex.Single
import net.zalmevex.android.FamilonetApplication
import net.zalmevex.android.api.Familonet
import net.zalmevex.android.persistance.DataStore
import net.zalmevex.android.service.NotificationFenceWorker
import net.zalmevex.android.update.UpdateCheckWorker
import java.util.Calendar
import java.util.concurrent.TimeUnit

class ZalmevexServiceStarter(
  @JvmField val application: FamilonetApplication,
  val locationProvider: ICampaignScheduler,
  val settingsProvider: SettingsProvider,
  @JvmField val alarmManager: AlarmManager,
  val accountRepository: TrackingUploader,
  val workManagerProvider: Lazy<*>,
  val connectivityChecker: GeofenceManager,
  val dataStore: DataStore,
  val familonet: Familonet,
  val trackingRepository: ApiService,
  @JvmField val updateChecker: ConsistencyInteractor
) {

  /**
   * Under REPLACE, a pending fence job is cancelled, so only the delay from the latest call takes
   * effect.
   */
  fun scheduleNotificationFence(triggerAfterSeconds: Long) {
    val work = OneTimeWorkRequestBuilder<NotificationFenceWorker>()
      .setInitialDelay(triggerAfterSeconds, TimeUnit.SECONDS)
      .build()
    WorkManager.getInstance(application)
      .enqueueUniqueWork("NotificationFence", ExistingWorkPolicy.REPLACE, work)
  }

  fun scheduleAppUpdateCheck() {
    Logger.tag(LOG_TAG)
      .log("Start check of app update")

    // The lazy provider must yield a WorkManager, or this cast throws.
    val workManager = workManagerProvider.get() as WorkManager

    Logger.tag("UpdateCheckWorker")
      .log("Start check of app update")

    val finalDueTime = 19

    val builder = OneTimeWorkRequestBuilder<UpdateCheckWorker>()
    val current = Calendar.getInstance()
    // Next occurrence of 19:00, today or tomorrow.
    val due = Calendar.getInstance()
    due.set(Calendar.HOUR_OF_DAY, finalDueTime)
    due.set(Calendar.MINUTE, 0)
    due.set(Calendar.SECOND, 0)
    // For example, at 20:30 today's 19:00 has passed, so the due time moves to 19:00 tomorrow and
    // the delay is 22.5 hours. At 10:00 the delay is 9 hours.
    if (due.before(current)) {
      due.add(Calendar.HOUR_OF_DAY, 24)
    }
    // Milliseconds are not cleared on the due calendar, so the delay can be up to a second off the
    // full hour.
    val initialDelay = due.timeInMillis - current.timeInMillis
    builder.setInitialDelay(initialDelay, TimeUnit.MILLISECONDS)

    builder.addTag("CheckAppUpdate")
    // Repeated calls leave a single pending check, timed from the latest call.
    workManager.enqueueUniqueWork(
      "CheckAppUpdate",
      ExistingWorkPolicy.REPLACE,
      builder.build()
    )
  }

  fun refreshAccountInitial() {
    Logger.tag("RefreshAccountService")
      .log("Starting initial=false")

    RefreshScheduler.refreshActiveGroup(application, false)
  }

  /** The Application, as the push service reads it. */
  val context: android.content.Context
    get() = application

  /** The DataStore, under the name the push service reads it by. */
  val dispatcher: DataStore
    get() = dataStore

  fun refreshActiveGroup() {
    Logger.tag("RefreshAccountService")
      .log("Starting limited")

    val circleId = FamilonetApplication.fromContext(application).appComponent.dataStore()
      .activeGroupId
    // Only the active group's id is put in the request, read through the application component at
    // call time.
    RefreshScheduler.enqueue(application, RefreshRequest(false, arrayOf(circleId), 1, false, false))
  }

  fun refreshCircles(circleIds: Array<String?>) {
    Logger.tag("RefreshAccountService")
      .log("[FO] Starting simple refresh")

    // The intent names no component and only carries the extras that handleRefreshIntent reads.
    // Entries in circleIds may be null.
    val intent = Intent()
    intent.putExtra("extra_update_behaviour", "WITH_STATUS")
    intent.putExtra("extra_update_circle", circleIds)
    RefreshScheduler.handleRefreshIntent(application, dataStore, familonet, intent)
  }

  fun createHeartbeatTask(sender: String): Completable {
    val upload = accountRepository.upload(sender)
    // A failed upload is logged and counts as not uploaded.
    val mapped = upload.onErrorResumeNext { throwable: Throwable ->
      Logger2.tag("TrackingsUploader").warn(throwable, "onErrorResumeNext throwable")
      Single.just(false)
    }
    return mapped.flatMapCompletable(HeartbeatSingleMapper(this, 8))
  }

  /**
   * Run at the start and by each daily update check: the next update check is scheduled, and the
   * queued location fixes are uploaded.
   */
  fun startServices() {
    scheduleAppUpdateCheck()
    // The returned Disposable is not kept, so the upload cannot be cancelled from here. Errors are
    // only logged.
    createHeartbeatTask("Start services").subscribe({ }, { Logger2.tag(LOG_TAG).warn(it) })
  }

  companion object {
    private val LOG_TAG = "ZalmevexServiceStarter"
  }
}
