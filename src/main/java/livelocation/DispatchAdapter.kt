package livelocation

import android.graphics.Bitmap
import androidx.concurrent.futures.CallbackToFutureAdapter
import androidx.work.ListenableWorker
import app.actions.CallbackDispatcher
import app.location.playservices.SuccessDispatcher
import app.logging.Logger2
import app.notification2.EventNotificationBuilder
import callbacks2.ValueConsumer
import appupdate.UpdateManagerFactory
import functions.ValueFunction
import functions.ValuePredicate
import net.zalmevex.android.model.UserModel
import net.zalmevex.android.update.UpdateCheckWorker

/**
 * Shared implementation of several callback interfaces; [kind] selects the
 * behaviour and [target] holds the captured object the callback works on.
 */
class DispatchAdapter(
    @JvmField val target: Any?,
    @JvmField val kind: Int,
) : io.reactivex.functions.Consumer<Any?>, ValueConsumer, ValueFunction<Any?, Any?>, ValuePredicate<Any?>,
    CallbackToFutureAdapter.Resolver<Any?> {

    /**
     * The target is the predicate itself. The kind is ignored here.
     */
    override fun test(selector: Any?): Boolean {
        val predicate = target as (Any?) -> Boolean
        return predicate.invoke(selector)
    }

    /**
     * Every kind takes the same path and passes the value to the target function.
     */
    override fun accept(async: Any?) {
        when (kind) {
            0 -> { val callback = target as (Any?) -> Any?; callback.invoke(async) }
            3 -> { val callback = target as (Any?) -> Any?; callback.invoke(async) }
            4 -> { val callback = target as (Any?) -> Any?; callback.invoke(async) }
            7 -> { val callback = target as (Any?) -> Any?; callback.invoke(async) }
            8 -> { val callback = target as (Any?) -> Any?; callback.invoke(async) }
            9 -> { val callback = target as (Any?) -> Any?; callback.invoke(async) }
            // The publisher's avatar arrived: it becomes the large icon, then the notification is
            // posted.
            11 -> {
                val notification = target as EventNotificationBuilder
                notification.builder.setLargeIcon(async as Bitmap?)
                notification.notifyUser()
            }
            13 -> { val callback = target as (Any?) -> Any?; callback.invoke(async) }
            14 -> { val callback = target as (Any?) -> Any?; callback.invoke(async) }
            15 -> { val callback = target as (Any?) -> Any?; callback.invoke(async) }
            16 -> { val callback = target as (Any?) -> Any?; callback.invoke(async) }
            18 -> { val callback = target as (Any?) -> Any?; callback.invoke(async) }
            25 -> { val callback = target as (Any?) -> Any?; callback.invoke(async) }
            26 -> { val callback = target as (Any?) -> Any?; callback.invoke(async) }
            27 -> { val callback = target as (Any?) -> Any?; callback.invoke(async) }
            else -> { val callback = target as (Any?) -> Any?; callback.invoke(async) }
        }
    }

    /** The same for callers that hand the value on as a callbacks2.ValueConsumer (an image request's result). */
    override fun accept2(value: Any?) = accept(value)

    /** Kind 11: the publisher's avatar did not load; the notification is posted without it. */
    override fun loadFailed() {
        if (kind == 11) accept(null)
    }

    override fun apply(`object`: Any?): Any? {
        when (kind) {
            1 -> { val callback = target as (Any?) -> Any?; return callback.invoke(`object`) }
            // Kind 2 turns a polling error into a log entry and an empty list, so the stream
            // continues with no results.
            2 -> {
                val error = `object` as Throwable
                val user = target as UserModel
                Logger2.tag("HttpsLiveLocation").error(error, "Polling for ${user.debugString()} failed")
                return emptyList<Any?>()
            }
            5 -> { val callback = target as (Any?) -> Any?; return callback.invoke(`object`) }
            else -> { val callback = target as (Any?) -> Any?; return callback.invoke(`object`) }
        }
    }

    override fun attachCompleter(completer: CallbackToFutureAdapter.Completer<Any?>): Any? {
        val worker = target as UpdateCheckWorker
        val updateManager = UpdateManagerFactory.create(worker.applicationContext)
        // The success listener and the failure listener sit on the same getAppUpdateInfo
        // call. An available update is announced by CallbackDispatcher kind 22; a failed check
        // fails the work.
        val task = updateManager.appUpdateInfo
        task.addOnSuccessListener(SuccessDispatcher(CallbackDispatcher(22, worker, completer), 10))
        task.addOnFailureListener { completer.set(ListenableWorker.Result.failure()) }
        // Services are started right away, whatever the update check returns. The future is
        // settled only by the listeners.
        worker.zalmevexServiceStarter.startServices()
        return Unit
    }

}
