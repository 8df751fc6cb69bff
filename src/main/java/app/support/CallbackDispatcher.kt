/*
 * Bundles many unrelated callback interfaces into one class whose constructor int picks, method by
 * method, which behaviour runs. Logging, value mapping, executor lookup, JSON parsing and a
 * numeric curve each branch on that same `dispatcher` value through `when`, and values a method
 * does not list fall to its default branch. Besides that int the class keeps no fields of its own.
 * Its side effects are logging, closing an acquired image, one database read in `apply` and a
 * write to the shared `ImageSettings` object in `apply`.
 */
package app.support

import android.database.sqlite.SQLiteDatabase
import android.location.Address
import android.util.Base64
import android.util.JsonReader
import android.util.Log
import analytics3.EmptyResult
import app.dispatch.TaskDispatcher
import app.logging.Logger2
import app.text.StringUtils
import callbacks.EventData
import callbacks.ResultListener
import camera.capture.ExecutorProvider
import camera.capture.ImageCaptureCallback
import camera.capture.ImageProxyHolder
import com.google.firebase.components.ComponentRegistrar
import com.google.firebase.concurrent.ExecutorsRegistrar
import common.CollectionHashing
import results.ResultSink
import storage.TransportEventFactory
import components.ExecutorFactory
import components.ExecutorSupplier
import executors.ExecutorSingleton
import imaging.ImageSettings
import streams.SingleSource
import requests.RequestHandler
import app.common.FileContents
import app.common.LibraryInfo
import app.common.RolloutAssignment
import app.common.RolloutBuilder
import priority.PriorityMapper
import parsing.ValueMapper
import functions.Consumer2
import functions.ErrorConsumer
import functions.ErrorHandler
import transport.event.FailureListener
import state.StateListener
import v4.NonNullValue
import geo.AddressResult
import java.util.concurrent.ScheduledExecutorService
import kotlin.math.abs

/**
 * `dispatcher` is read by `accept`, `apply`, `getExecutor`, `readFromJson` and
 * `applyTransferFunction`, and each of them picks its own branch from it, so one value can select
 * unrelated behaviour in different methods (for example 3 only changes `applyTransferFunction`,
 * and every other method treats it as its default).
 */
class CallbackDispatcher(@JvmField val dispatcher: Int) : ImageCaptureCallback,
    Consumer2,
    ResultSink,
    FailureListener,
    ExecutorFactory,
    ResultListener,
    ExecutorSupplier, ErrorHandler, ErrorConsumer, StateListener, RequestHandler, ValueMapper {
    /**
     * Returns the registrar's component list as it is, without filtering or copying it here.
     */
    override fun extractComponents(registrar: ComponentRegistrar): List<*> {
        return registrar.components
    }

    /**
     * Deliberately empty, so failures reported through this listener are dropped.
     */
    override fun onFailure(exception: Exception) {}
    /**
     * Acquires the newest image only to close it: `use` closes the image even if logging throws,
     * and an `IllegalStateException` from acquiring is logged rather than rethrown.
     */
    override fun discardImageProxy(holder: ImageProxyHolder) {
        try {
            holder.acquireLatestImage().use { image ->
                Log.d(
                    "ImageCapture",
                    "Discarding ImageProxy which was inadvertently acquired: $image"
                )
            }
        } catch (e: IllegalStateException) {
            Log.e("ImageCapture", "Failed to acquire latest image.", e)
        }
    }

    /**
     * Accepts a sequence only if it is non-empty and longer than two characters, so "ab" gives
     * false and "abc" gives true. A value that is not a `CharSequence` throws `ClassCastException`
     * at the cast.
     */
    override fun test(s: Any): Boolean {
        val sequence = s as CharSequence
        return !StringUtils.isEmpty(sequence) && sequence.length > 2
    }

    /**
     * The cast allows null, so a null error is still passed on to the logger. Values 2 and 14
     * share the plain warning path.
     */
    override fun accept(throwable: Any?) {
        val error = throwable as Throwable?
        when (dispatcher) {
            2 -> Logger2.warn(error)
            14 -> Logger2.warn(error)
            19 -> Logger2.tag("NativeGeofencing").logError(error)
            else -> Logger2.tag("RefreshAccountService").logDebug(error)
        }
    }

    /**
     * Maps its input according to `dispatcher`. The input's expected type changes per case (an
     * `Address`, a `Throwable`, a `SQLiteDatabase` and so on), so passing the wrong type throws
     * `ClassCastException`. Values not listed return an empty string.
     */
    override fun apply(address: Any): Any {
        return when (dispatcher) {
            16 -> AddressResult(address as Address)
            // Logs the throwable and replaces it with a single source of false, so the error does
            // not continue downstream.
            18 -> {
                Logger2.tag("TrackingsUploader").logWarning(address as Throwable, "onErrorResumeNext throwable")
                SingleSource.of(false)
            }
            21 -> androidx.work.k_2()
            // Mutates the shared settings instance and returns that same instance, so every holder
            // of `ImageSettings.shared` sees the new state.
            22 -> {
                val settings = ImageSettings.shared
                settings.state = address as ImageState
                settings
            }
            23 -> false
            // Reads each transport context that has at least one event. `distinct` keeps a context
            // with several events from appearing more than once.
            24 -> {
                val cursor = (address as SQLiteDatabase).rawQuery(
                    "SELECT distinct t._id, t.backend_name, t.priority, t.extras FROM transport_contexts AS t, events AS e WHERE e.context_id = t._id", arrayOf()
                )
                val contexts: MutableList<Any?> = ArrayList()
                try {
                    while (cursor.moveToNext()) {
                        val builder: TaskDispatcher =
                            TransportEventFactory.newBuilder()
                        builder.setBackendName(
                            cursor.getString(1)
                        )
                        builder.third =
                            PriorityMapper.toPriority(
                                cursor.getInt(2)
                            )
                        // A null extras column stays null rather than being decoded. Otherwise the
                        // text is decoded from Base64, and malformed Base64 throws
                        // `IllegalArgumentException`.
                        val b64Extras: String? = cursor.getString(3)
                        builder.second =
                            if (b64Extras == null) {
                                null
                            } else Base64.decode(b64Extras, Base64.DEFAULT)
                        contexts.add(builder.build())
                    }
                } finally {
                    cursor.close()
                }
                contexts
            }
            25 -> EmptyResult.EMPTY
            else -> ""
        }
    }

    companion object {
        @JvmStatic
        fun checkNotNullParam(it: NonNullValue) {
        }
    }

    /**
     * Values 10, 11 and 12 read the registrar's `a`, `c` and `b` fields in that order (11 maps to
     * `c` and 12 to `b`). Every other value returns `ExecutorSingleton.INSTANCE`.
     */
    override fun getExecutor(provider: ExecutorProvider): Any {
        return when (dispatcher) {
            10 -> ExecutorsRegistrar.a.get() as ScheduledExecutorService
            11 -> ExecutorsRegistrar.c.get() as ScheduledExecutorService
            12 -> ExecutorsRegistrar.b.get() as ScheduledExecutorService
            else -> ExecutorSingleton.INSTANCE
        }
    }

    /**
     * Parses one JSON object from the reader. Value 27 builds `LibraryInfo`, 28 builds
     * `FileContents`, and any other value builds a rollout through `RolloutBuilder`. Unknown keys
     * are skipped, and if a key repeats, its last value wins.
     */
    override fun readFromJson(reader: JsonReader): Any {
        return when (dispatcher) {
            27 -> {
                reader.beginObject()
                var arch: String? = null
                var libraryName: String? = null
                var buildId: String? = null
                while (reader.hasNext()) {
                    when (reader.nextName()) {
                        "arch" -> {
                            arch = reader.nextString()
                            if (arch == null) {
                                throw java.lang.NullPointerException("Null arch")
                            }
                        }
                        "libraryName" -> {
                            libraryName = reader.nextString()
                            if (libraryName == null) {
                                throw java.lang.NullPointerException("Null libraryName")
                            }
                        }
                        "buildId" -> {
                            buildId = reader.nextString()
                            if (buildId == null) {
                                throw java.lang.NullPointerException("Null buildId")
                            }
                        }
                        else -> reader.skipValue()
                    }
                }
                reader.endObject()
                // Every required field must have been seen. If only `arch` arrived, the builder
                // holds " libraryName buildId", and that text is joined to the prefix for the
                // exception message.
                if (arch != null && libraryName != null && buildId != null) {
                    LibraryInfo(arch, libraryName, buildId)
                } else {
                    val str1 = StringBuilder()
                    if (arch == null) {
                        str1.append(" arch")
                    }
                    if (libraryName == null) {
                        str1.append(" libraryName")
                    }
                    if (buildId == null) {
                        str1.append(" buildId")
                    }
                    throw java.lang.IllegalStateException(
                        CollectionHashing.concat("Missing required properties:", str1)
                    )
                }
            }
            28 -> {
                reader.beginObject()
                var trimmedName: String? = null
                var trimmedContents: ByteArray? = null
                while (reader.hasNext()) {
                    when (reader.nextName()) {
                        "filename" -> {
                            trimmedName = reader.nextString()
                            if (trimmedName == null) {
                                throw java.lang.NullPointerException("Null filename")
                            }
                        }
                        "contents" -> {
                            // The contents use Base64 without line wrapping, so a value such as
                            // "AQID" decodes to three bytes 1, 2, 3.
                            trimmedContents = Base64.decode(reader.nextString(), Base64.NO_WRAP)
                            if (trimmedContents == null) {
                                throw java.lang.NullPointerException("Null contents")
                            }
                        }
                        else -> reader.skipValue()
                    }
                }
                reader.endObject()
                if (trimmedName != null && trimmedContents != null) {
                    FileContents(trimmedName, trimmedContents)
                } else {
                    val str5 = StringBuilder()
                    if (trimmedName == null) {
                        str5.append(" filename")
                    }
                    if (trimmedContents == null) {
                        str5.append(" contents")
                    }
                    throw java.lang.IllegalStateException(
                        CollectionHashing.concat("Missing required properties:", str5)
                    )
                }
            }
            else -> {
                // The rollout object can hold a nested `rolloutVariant` object plus flat parameter
                // and version keys, and the builder collects whichever keys appear.
                val builder4: RolloutBuilder = RolloutBuilder()
                reader.beginObject()
                while (reader.hasNext()) {
                    when (reader.nextName()) {
                        "rolloutVariant" -> {
                            reader.beginObject()
                            var rolloutId: String? = null
                            var variantId: String? = null
                            while (reader.hasNext()) {
                                when (reader.nextName()) {
                                    "rolloutId" -> {
                                        rolloutId = reader.nextString()
                                        if (rolloutId == null) {
                                            throw java.lang.NullPointerException("Null rolloutId")
                                        }
                                    }
                                    "variantId" -> {
                                        variantId = reader.nextString()
                                        if (variantId == null) {
                                            throw java.lang.NullPointerException("Null variantId")
                                        }
                                    }
                                    else -> reader.skipValue()
                                }
                            }
                            reader.endObject()
                            // A nested `rolloutVariant` missing either id throws at once, even
                            // before the outer object is finished.
                            if (rolloutId != null && variantId != null) {
                                builder4.rolloutVariant = RolloutAssignment(
                                    rolloutId,
                                    variantId
                                )
                            } else {
                                val str6 = StringBuilder()
                                if (rolloutId == null) {
                                    str6.append(" rolloutId")
                                }
                                if (variantId == null) {
                                    str6.append(" variantId")
                                }
                                throw java.lang.IllegalStateException(
                                    CollectionHashing.concat(
                                        "Missing required properties:",
                                        str6
                                    )
                                )
                            }
                        }
                        "parameterKey" -> {
                            val parameterKey: String? = reader.nextString()
                            if (parameterKey == null) {
                                throw java.lang.NullPointerException("Null parameterKey")
                            }
                            builder4.parameterKey = parameterKey
                        }
                        "parameterValue" -> {
                            val parameterValue: String? = reader.nextString()
                            if (parameterValue == null) {
                                throw java.lang.NullPointerException("Null parameterValue")
                            }
                            builder4.parameterValue = parameterValue
                        }
                        "templateVersion" -> {
                            builder4.templateVersion = reader.nextLong()
                            // Sets bit 1 of `setFlags` to record that `templateVersion` was read,
                            // keeping any other bits already set.
                            builder4.setFlags = (builder4.setFlags.toInt() or 1).toByte()
                        }
                        else -> reader.skipValue()
                    }
                }
                reader.endObject()
                builder4.build()
            }
        }
    }

    /**
     * Deliberately empty, so event results delivered here are ignored.
     */
    override fun onResult(data: EventData) {}
    /**
     * Cases 3 and 4 are inverse piecewise curves, and both use `copySign` so negative inputs
     * mirror positive ones. For example, case 4 maps 0.5 to about 0.214 and case 3 maps 0.214 back
     * to about 0.5, while -0.5 gives about -0.214. Any other value returns `d` unchanged.
     */
    override fun applyTransferFunction(d: Double): Double {
        return when (dispatcher) {
            3 -> {
                var dAbs: Double = abs(d)
                val dPow: Double =
                    if (dAbs >= 0.0031308049535603718) (Math.pow(
                        dAbs,
                        0.4166666666666667
                    ) - 0.05213270142180095) / 0.9478672985781991 else dAbs / 0.07739938080495357
                Math.copySign(dPow, d)
            }
            4 -> {
                var dAbs: Double = abs(d)
                val dPow: Double =
                    if (dAbs >= 0.04045) Math.pow(
                        0.9478672985781991 * dAbs + 0.05213270142180095,
                        2.4
                    ) else dAbs * 0.07739938080495357
                Math.copySign(dPow, d)
            }
            else -> d
        }
    }
}
