/*
 * Bundles several callback roles into one class, and every method picks its behaviour from
 * callbackType. As a component factory it builds a VersionPublisher around a shared, lazily
 * created VersionRegistry for type 1, and otherwise defers to Firebase registrars. As a feature
 * callback, once enabled it does one of three things: type 7 installs a crash handler and posts
 * crash reports, type 8 sends error reports, and any other type starts periodic reading tracking.
 * These paths change process-wide state: the default uncaught-exception handler, RuntimeFlags,
 * ReadingData and ReadingRecord's tracking flag.
 */
package app.paywall2

import android.util.Log
import app.components.ComponentBuilder
import app.components.ComponentSource
import app.crash.CrashReportHandler
import app.dispatch2.ApiRequest
import app.dispatch2.AppUtilities
import app.dispatch2.GraphBatchTask
import app.dispatch2.ReportCallback
import app.dispatch2.ReportSender
import app.dispatch2.RequestBatch
import app.filters.ReportFileFilter
import app.functions.ValuePredicate
import app.logging.Logger2
import app.reading.ReadingRecord
import app.reading.ReadingScheduler
import app.reports.ErrorReport
import app.runtime.RuntimeFlags
import app.shield.ReadingData
import app.dto.serializers.SortComparator
import app.threading.ErrorHandler
import app.ui2.BatchValidator
import app.ui2.Feature
import app.ui2.FeatureCallback
import app.ui2.FeatureToggles
import app.ui2.UiComponents
import app.util3.readReport
import app.util3.reportDirectory
import app.util3.sendReports
import app.versions.VersionEntry
import app.versions.VersionPublisher
import app.versions.VersionRegistry
import com.facebook.FacebookSdk
import com.google.android.gms.tasks.SuccessContinuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.abt.component.AbtRegistrar
import com.google.firebase.sessions.FirebaseSessionsRegistrar
import net.zalmevex.android.api.FamilonetException
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import java.io.File
import java.util.concurrent.TimeUnit

/**
 * Every interface method reads the same callbackType, so one instance behaves differently per
 * role; for example, type 7 installs the crash shield in onCompleted but falls through to
 * AbtRegistrar in create.
 */
class CallbackDispatcher(
    val callbackType: Int
) : ValuePredicate, ComponentBuilder, SuccessContinuation<Any?, Void?>, FeatureCallback, ErrorHandler {

    constructor(callbackType: Int, function: Function1<*, *>) : this(callbackType)

    override fun create(container: ComponentSource): Any? = when (callbackType) {
        1 -> {
            val set = container.getAll(VersionEntry::class.java)
            // Double-checked creation: the outer read skips the lock once a registry exists, and
            // the re-read inside the class lock stops two threads racing on first use from each
            // creating and storing a VersionRegistry.
            val registry = VersionRegistry.instance ?: synchronized(VersionRegistry::class.java) {
                VersionRegistry.instance ?: VersionRegistry(0).also { VersionRegistry.instance = it }
            }
            VersionPublisher(set, registry)
        }
        17 -> FirebaseSessionsRegistrar.b(container)
        18 -> FirebaseSessionsRegistrar.a(container)
        else -> AbtRegistrar.a(container)
    }

    override fun then(t: Any?): Task<Void?> {
        return when (callbackType) {
            3 -> Tasks.forResult<Void?>(null)
            else ->Tasks.forResult<Void?>(null)
        }
    }

    override fun onCompleted(enabled: Boolean) {
        when (callbackType) {
            7 -> enableCrashShield(enabled)
            8 -> if (enabled) {
                reactionPowerupReportRecordTransport()
            }
            else -> if (enabled) {
                errorCodesEnableEvent()
            }
        }
    }

    /**
     * A value that is not a FamilonetException makes the cast throw ClassCastException instead of
     * being logged.
     */
    override fun handle(value: Any?) {
        Logger2.warn(value as FamilonetException)
    }

    override fun test(obj: Any?): Boolean = obj as Boolean

    private fun enableCrashShield(enabled: Boolean) {
        if (enabled) {
            // Locking on CrashReportHandler.helper makes the check and the install one atomic
            // step, so repeated enabling installs a single handler and later calls only log a
            // warning.
            synchronized(CrashReportHandler.helper) {
                if (AppUtilities.isDebug()) {
                    ReportSender.sendPendingReports()
                }
                if (CrashReportHandler.instance != null) {
                    Log.w("x5.a", "Already enabled!")
                } else {
                    val defaultHandler = Thread.getDefaultUncaughtExceptionHandler()
                    val handler = CrashReportHandler(defaultHandler)
                    CrashReportHandler.instance = handler
                    Thread.setDefaultUncaughtExceptionHandler(handler)
                }
            }

            if (FeatureToggles.isEnabled(Feature.CrashShield)) {
                RuntimeFlags.crashShieldEnabled = true
                // Crash reports are posted only when CrashShield is on, the build is debug and the
                // device is not an emulator.
                if (AppUtilities.isDebug() && !UiComponents.isEmulator()) {
                    crashReportsEnabled()
                }
                ReadingData.enabled = true
            }

            FeatureToggles.isEnabled(Feature.ThreadCheck)
        }
    }

    /**
     * Posts each valid crash report matched by ReportFileFilter(7) as a crash_shield field to the
     * instruments path, all in one request batch. A missing directory or a null listing gives an
     * empty array, so nothing is sent.
     */
    private fun crashReportsEnabled() {
        val directory = reportDirectory()
        val array = directory?.listFiles(ReportFileFilter(7)) ?: emptyArray()

        val callbacks: MutableList<ApiRequest> = mutableListOf()
        for (file in array) {
            val reportContent = android.support.v4.media.session.a_2.k(file)
            if (reportContent.isValid()) {
                val params = JSONObject()

                try {
                    params.put("crash_shield", reportContent.toString())
                    callbacks.add(
                        ApiRequest.post(
                            /* accessToken = */ null,
                            String.format("%s/instruments", FacebookSdk.b()),
                            params,
                            ReportCallback(reportContent, 1)
                        )
                    )
                } catch (e: JSONException) {
                    // a report that cannot be serialized is skipped
                }
            }
        }

        // No batch is built or executed when no file held a valid report; otherwise the batch is
        // validated before it is executed.
        if (callbacks.isNotEmpty()) {
            val requestBatch = RequestBatch(callbacks)
            BatchValidator.validate(requestBatch)
            GraphBatchTask(requestBatch).executeOnExecutor(FacebookSdk.c())
        }
    }

    /**
     * Runs only in debug builds off emulators. It turns files matched by ReportFileFilter(8) into
     * ErrorReports, keeps those with a message and a timestamp, sorts them and sends at most the
     * first 1000 under error_reports.
     */
    private fun reactionPowerupReportRecordTransport() {
        if (!AppUtilities.isDebug() || UiComponents.isEmulator()) {
            return
        }

        val directory = reportDirectory()
        val array: Array<File> = if (directory == null) emptyArray() else directory.listFiles(ReportFileFilter(8)) ?: emptyArray()

        val mutableConst = mutableListOf<ErrorReport>()
        for (file in array) {
            val errorReport = ErrorReport().apply {
                this.name = file.name
                readReport(this.name)?.let {
                    // optLong defaults to 0, so timestamp is set whenever the file parses.
                    // optString with a null fallback leaves message null when error_message is
                    // absent, and such reports are dropped below.
                    this.timestamp = it.optLong("timestamp", 0)
                    this.message = it.optString("error_message", null)
                }
            }
            if (errorReport.message != null && errorReport.timestamp != null) {
                mutableConst.add(errorReport)
            }
        }

        // Sorting comes before the cut, so the kept 1000 are the first in SortComparator(20)'s
        // order; with 1500 reports, indices 0 to 999 go into the array.
        mutableConst.sortWith(SortComparator(20))
        val jSONArray = JSONArray()
        for (index in mutableConst.indices) {
            if (index >= 1000) {
                break
            }
            jSONArray.put(mutableConst[index])
        }
        sendReports("error_reports", jSONArray, ReportCallback(mutableConst, 2))
    }

    /**
     * Starts reading tracking once per process: getAndSet(true) returns false only for the first
     * caller, and every later call returns at once. The flag is set before the debug check, so a
     * non-debug call still marks tracking as started.
     */
    private fun errorCodesEnableEvent() {
        synchronized(ReadingRecord::class.java) {
            if (ReadingData.isDisabled(ReadingRecord::class.java)) {
                return
            }
            try {
                if (ReadingRecord.getIsTrackingEnabled.getAndSet(true)) {
                    return
                }
                if (AppUtilities.isDebug()) {
                    ReadingRecord.startTracking()
                }

                if (!ReadingData.isDisabled(ReadingScheduler::class.java)) {
                    try {
                        // Runs the runnable immediately and then 500 ms after each run finishes,
                        // unless ReadingData has disabled ReadingScheduler.
                        ReadingScheduler.scheduledExecutor.scheduleWithFixedDelay(
                            ReadingScheduler.getPowerupRunnable, 0, 500, TimeUnit.MILLISECONDS
                        )
                    } catch (th: Throwable) {
                        ReadingData.report(ReadingScheduler::class.java, th)
                    }
                }
            } catch (th: Throwable) {
                // Throwables from inside the try are reported against ReadingRecord and not
                // rethrown to the caller.
                ReadingData.report(ReadingRecord::class.java, th)
            }
        }
    }
}
