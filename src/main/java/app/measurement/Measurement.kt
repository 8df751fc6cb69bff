package app.measurement

import android.util.Log
import app.dispatch.TaskDispatcher
import com.google.android.gms.tasks.OnFailureListener
import java.io.IOException
import java.util.concurrent.atomic.AtomicLong

/** One level of the measurement log. */
class LogChannel(private val priority: Int) {
    fun logArg(arg: Any?, message: String) {
        Log.println(priority, "FA", "$message: $arg")
    }

    fun logArgs(arg: Any?, message: String, arg2: Any?) {
        Log.println(priority, "FA", "$message: $arg, $arg2")
    }

    fun logThreeArgs(message: String, arg: Any?, arg2: Any?, arg3: Any?) {
        Log.println(priority, "FA", "$message: $arg, $arg2, $arg3")
    }
}

/** The measurement log's levels. */
class MeasurementLog {
    val verbose = LogChannel(Log.VERBOSE)
    val warn = LogChannel(Log.WARN)
    val error = LogChannel(Log.ERROR)
}

/** The measurement worker thread. */
interface WorkerThread {
    /** Throws unless called on the worker. */
    fun checkOnThread()
}

/** The queue of batches waiting for upload. */
interface UploadQueue {
    fun deleteQueueEntry(batchId: Long)
    fun hasPendingUploads(appId: String): Boolean
    fun incrementRetryCount(batchId: Long)
}

/** Whether the device is online. */
fun interface NetworkState {
    fun isConnected(): Boolean
}

/** One queued batch of events. */
class QueuedBatch(val id: Long)

/** Uploads the queued measurement batches and schedules the next upload. */
abstract class UploadService {
    abstract val database: UploadQueue
    abstract val network: NetworkState
    var uploading: Boolean = false

    abstract fun worker(): WorkerThread
    abstract fun checkReady()
    abstract fun log(): MeasurementLog
    abstract fun uploadPendingFor(appId: String)
    abstract fun scheduleUpload()
    abstract fun onUploadFinished()
    abstract fun handleUploadResult(success: Boolean, status: Int, error: IOException?, body: ByteArray?, appId: String, rowIds: ArrayList<Long>)

    companion object {
        @JvmStatic
        fun checkInitialized(component: Any?) {
            if (component == null) throw IllegalStateException("Component not created")
        }
    }
}

/** Where the upload statuses are kept. */
interface MeasurementStorage {
    fun checkOnWorkerThread()
    fun checkReady()
    fun getAppData(create: Boolean): Any?
    fun runOnWorker(task: Runnable)
    fun storeUploadStatus(appData: Any?, record: UploadStatusRecord)
}

/** The measurement service: its log and storage. */
abstract class MeasurementCore {
    abstract val log: MeasurementLog
    abstract fun storage(): MeasurementStorage

    companion object {
        @JvmStatic
        fun checkInitialized(component: Any?) = UploadService.checkInitialized(component)
    }
}

/** Uploads rows to the server-side tag manager. */
abstract class SgtmUploader(val host: Any) {
    abstract fun checkOnWorkerThread()
}

/** One server-side upload row. */
class SgtmUploadRow(val rowId: Long, val detail: String?)

/** How an upload ended. */
enum class UploadStatus(val code: Int) { SUCCESS(1), BACKOFF(2), FAILURE(3) }

/** The status of an uploaded row. */
class UploadStatusRecord(val code: Int, val rowId: Long, val detail: String?)

/** Kind 8: stores an upload status on the storage's worker. */
class DeferredTask(val storage: MeasurementStorage, val appData: Any?, val record: UploadStatusRecord, val flag: Boolean, val kind: Int) : Runnable {
    override fun run() = storage.storeUploadStatus(appData, record)
}

/** A flag with its default value. */
class Flag(private val defaultValue: Any?) {
    fun get(override: Any?): Any? = override ?: defaultValue
}

/** The measurement flags the uploads read. */
object MeasurementFlags {
    /** Statuses that make a server-side upload back off. */
    val backoffStatusCodes = Flag("429")
}

/** A failed telemetry report: the time of the attempt is kept, so the next report waits 30 minutes. */
class TelemetryFailureListener(val dispatcher: TaskDispatcher, val attemptMs: Long) : OnFailureListener {
    override fun onFailure(e: Exception) {
        (dispatcher.third as AtomicLong).set(attemptMs)
    }
}

/** The response of a server-side upload. */
interface SgtmUploadListener {
    fun onUploadResponse(pathId: Int, exception: IOException?, flag: ByteArray?)
}

/** The response of a batch upload. */
interface UploadListener {
    fun onUploadComplete(backendName: String?, responseCode: Int, exception: IOException?, data: ByteArray?, headers: Map<*, *>?)
}
