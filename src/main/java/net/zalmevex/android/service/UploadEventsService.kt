/*
 * Uploads queued events and manages a retry alarm for failed uploads. The queue is a list of event
 * ids kept in the data store under queued_event_models. onHandleIntent loads each model, sends its
 * associated message through UserInteractor, marks and re-stores the model, then moves confirmed
 * ids to uploaded_event_models. A failed upload schedules an exact alarm that restarts this
 * service with EXTRA_STARTED_FROM_ALARM, while a fully successful run cancels that alarm and
 * resets the interval. triggerUpload starts the service only when the queue is not empty.
 */
package net.zalmevex.android.service

import app.logging.d_2
import app.account.zalmevexServiceStarterProvider

import app.account.ZalmevexServiceStarter

import app.circles.UserInteractor

import app.remote.toMessageModelRequest

import android.app.AlarmManager
import android.app.IntentService
import android.app.PendingIntent
import android.content.Context
import android.content.Intent

import java.util.ArrayList
import java.util.Calendar

import kotlinx.coroutines.runBlocking

import net.zalmevex.android.FamilonetApplication
import net.zalmevex.android.api.Familonet
import net.zalmevex.android.model.EventModel
import net.zalmevex.android.model.MessageModel
import net.zalmevex.android.persistance.ChatHelper
import net.zalmevex.android.persistance.DataStore
import net.zalmevex.android.persistance.FamilonetPreferences

/**
 * An [IntentService] subclass for handling asynchronous task requests in
 * a service on a separate handler thread.
 */
open class UploadEventsService : IntentService("UploadEventsService") {

    private val logger get() = d_2.e("UploadEventsService")
    private lateinit var dataStore: DataStore
    private lateinit var familonet: Familonet
    private lateinit var eventUploader: ZalmevexServiceStarter

    override fun onCreate() {
        super.onCreate()
        FamilonetApplication.fromContext(this).appComponent.run {
            dataStore = dataStoreProvider.get()
            familonet = familonetProvider.get()
            userInteractorProvider.get()
            eventUploader = zalmevexServiceStarterProvider.get()
        }
    }

    override fun onDestroy() {
        logger.h("Service destroyed")
        super.onDestroy()
    }

    override fun onHandleIntent(intent: Intent?) {
        // Returning before cancelAlarm leaves any pending retry alarm in place while no user is
        // signed in.
        if (!familonet.hasAccount() || dataStore.currentUser == null) {
            logger.h("onHandleIntent doing nothing since no user is logged in")
            return
        }
        // Any pending retry is cancelled up front without resetting the interval, because this run
        // either finishes the queue or schedules a new alarm below.
        cancelAlarm(this, false)

        val startedFromAlarm = intent?.getBooleanExtra(EXTRA_STARTED_FROM_ALARM, false) ?: false
        logger.h("onHandleIntent, startedFromAlarm: %s", startedFromAlarm)


        val queuedEvents = mutableListOf<EventModel>()
        // Ids whose model can no longer be found are removed from the stored queue right away.
        // They are not added to queuedEvents, so they are neither uploaded nor counted in the
        // all-uploaded check.
        for (uuid in dataStore.loadStringArray("queued_event_models")) {
            val event = dataStore.getModel(uuid, EventModel::class.java)
            if (event != null) {
                queuedEvents.add(event)
            } else {
                // cleanup event association if event is missing
                val eventModels =
                    dataStore.loadStringArray("queued_event_models")
                eventModels.remove(uuid)
                dataStore.saveStringArray(eventModels, "queued_event_models")
            }
        }
        var uploadException = false
        val confirmedEventModels: MutableList<EventModel> = ArrayList()
        for (queuedEvent in queuedEvents) {
            if (queuedEvent != null) {
                try {
                    // The cast requires the associated model to be a MessageModel; any other type
                    // throws ClassCastException, which the catch treats as a failed upload.
                    val message = queuedEvent.getAssociatedModel(dataStore) as MessageModel
                    val apiClient = FamilonetApplication.fromContext(application).familonetDependencies.userInteractorLazy.value as UserInteractor
                    val request = message.toMessageModelRequest()
                    // runBlocking holds this handler thread until sendMessage completes. An
                    // exception skips the uploaded state and the confirmation, so the id stays
                    // queued.
                    runBlocking { apiClient.sendMessage(request) }
                    // confirm upload of event
                    queuedEvent.setUploadingState("uploaded")
                    // re-save model to database
                    dataStore.storeModel(queuedEvent)
                    confirmedEventModels.add(queuedEvent)

                    // for now we assume that it worked - event was uploaded and model has been re-persisted
                    logger.h("successfully uploaded an EventModel")
                } catch (e: Exception) {
                    logger.g(e)
                    d_2.f(e)
                    uploadException = true
                }
            }
        }
        // doubleUploaderInterval runs before the interval is read for the retry time below, so a
        // failed run started by an alarm schedules its retry with the updated interval.
        if (startedFromAlarm) {
            ChatHelper.doubleUploaderInterval("event_uploader_interval", this)
        }

        // check if an upload had failed and we need to add an alarm
        if (uploadException) {
            // AddAlarm
            val calendar = Calendar.getInstance()
            var alarmIntent: Intent
            val alarmMan = getSystemService(ALARM_SERVICE) as AlarmManager
            val interval = FamilonetPreferences.getEventUploaderInterval(this, "event_uploader_interval")
            // The retry goes off one interval from now.
            val muTimeofAlarm = calendar.timeInMillis + interval
            alarmIntent = Intent(this, UploadEventsService::class.java)
            alarmIntent.putExtra(EXTRA_STARTED_FROM_ALARM, true)
            // Request code 0 and the same component are what cancelAlarm rebuilds to find and
            // cancel this PendingIntent; extras play no part in that match.
            val pending = PendingIntent.getService(this, 0, alarmIntent, PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_IMMUTABLE)
            // RTC_WAKEUP uses wall-clock time, and setExactAndAllowWhileIdle lets the alarm fire
            // even while the device is idle in Doze.
            alarmMan.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, muTimeofAlarm, pending)
            logger.h("AddAlarm with interval:%s", interval)
        }

        // check if all associated events have been uploaded,
        // in that case cancel alarm.
        if (confirmedEventModels.size == queuedEvents.size) {
            // Worked example: with three queued events where one fails, 2 != 3, so the alarm set
            // above stays. With an empty queue 0 == 0, so the interval is reset as after a full
            // success. When a run started by an alarm fully succeeds, the interval is first
            // doubled above and then reset here.
            cancelAlarm(this, true)
        }

        // copy additional EventModels to 'uploadedEventArray'

        val queuedEventModelArray = dataStore.loadStringArray("queued_event_models")
        // The queue is reloaded rather than reusing the first list, so the removals of missing ids
        // made above are kept when it is saved back.
        for (event in confirmedEventModels) {
            queuedEventModelArray.remove(event.id)
        }

        val uploadedEventArray = dataStore.loadStringArray("uploaded_event_models")
        for (event in confirmedEventModels) {
            // The contains check keeps uploaded_event_models free of duplicates if an id is
            // confirmed again.
            if (!uploadedEventArray.contains(event.id)) uploadedEventArray.add(event.id)

        }

        dataStore.saveStringArray(uploadedEventArray, "uploaded_event_models")
        dataStore.saveStringArray(queuedEventModelArray, "queued_event_models")
        eventUploader.refreshActiveGroup()
    }

    companion object {
        val EXTRA_STARTED_FROM_ALARM = "started_from_alarm"

        /**
         * Builds an intent equal to the one the retry alarm uses, so AlarmManager.cancel matches
         * it. Passing resetInterval as true also calls ChatHelper.resetUploaderInterval.
         */
        @JvmStatic
        fun cancelAlarm(context: Context, resetInterval: Boolean) {
            d_2.e("UploadEventsService").h("Cancel alarm")
            val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
            val intent = Intent(context, UploadEventsService::class.java)
            intent.putExtra(EXTRA_STARTED_FROM_ALARM, true)
            alarmManager.cancel(PendingIntent.getService(context, 0, intent, PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_IMMUTABLE))
            if (resetInterval) ChatHelper.resetUploaderInterval(context)
        }

        /**
         * @param context the context to be used, can be application context
         */
        @JvmStatic
        fun triggerUpload(context: Context) {
            val hasQueuedEventModels = ChatHelper.hasEventModels("queued_event_models", context)
            // With nothing queued the service is not started, and any pending retry alarm is
            // cancelled with the interval reset.
            if (hasQueuedEventModels) {
                d_2.e("UploadEventsService").h("Triggered upload events. Starting service right away")
                context.startService(Intent(context, UploadEventsService::class.java))
            } else {
                d_2.e("UploadEventsService").h("No EventModels queued. Upload service will not be started")
                cancelAlarm(context, true)
            }
        }
    }
}
