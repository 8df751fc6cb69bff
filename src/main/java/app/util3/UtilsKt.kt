@file:JvmName("UtilsKt")

package app.util3

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.content.res.AppCompatResources
import app.circle.db.QueryWrapper
import app.circle.db.ZoneQuery
import app.common.readAllBytes
import app.sql.ColumnMapper
import com.facebook.FacebookSdk
import com.facebook.GraphRequest
import com.facebook.internal.Utility
import com.google.android.gms.tasks.Task
import events.subscription.ListenerRegistry
import io.ktor.utils.io.ByteReadChannel
import io.ktor.utils.io.readRemaining
import io.reactivex.rxjava3.core.ObservableSource
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.rx3.asFlow
import kotlinx.coroutines.tasks.await
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/** The source's items as a buffered flow (kotlinx-coroutines-rx3's asFlow). */
fun <T : Any> ObservableSource<T>.toChannelFlow(): Flow<T> = asFlow()

/** The task's result once it completes; a failed task throws its exception, a cancelled one CancellationException. */
suspend fun <T> Task<T>.awaitTask(): T? = await()

fun addEntriesFromJson(`object`: JSONObject) {
    for (key in `object`.keys()) {
        // Values that aren't objects, and entries with an empty "k", are skipped. "v" falls back
        // to an empty string.
        val infoJSON = `object`.optJSONObject(key) ?: continue
        val block = infoJSON.optString("k")
        val mapKey = infoJSON.optString("v")

        if (block.isEmpty()) {
            continue
        }
        // "k" is split on commas. Entries are appended without checking for an existing key.
        ListenerRegistry.getListeners().add(ListenerRegistry(key, mapKey, block.split(",")))
    }
}

fun deleteCacheFile(filename: String?) {
    val instrumentCacheDir = getInstrumentCacheDir()
    if (instrumentCacheDir != null && filename != null) {
        File(instrumentCacheDir, filename).delete()
    }
}

/**
 * Zones found for circleIds are removed through circleQueries first, then zoneQueries.
 */
fun updateCircleIds(database: QueryWrapper, circleIds: List<String>) {
    @Suppress("UNCHECKED_CAST")
    val removedZones = ZoneQuery(
        database.circleZoneQueries,
        circleIds,
        ColumnMapper(22),
        0.toByte()
    ).executeAsList() as List<String>
    database.circleZoneQueries.removeZones(removedZones)
    database.zoneQueries.deleteByIds(removedZones)
}


fun visibleChildren(group: ViewGroup): ArrayList<View> {
    val result = ArrayList<View>()
    for (i in 0 until group.childCount) {
        val view = group.getChildAt(i)
        // INVISIBLE and GONE views are dropped, so child indexes used for path matching count only
        // visible views.
        if (view.visibility == View.VISIBLE) {
            result.add(view)
        }
    }
    return result
}


fun getDrawable(context: Context, resourceId: Int): Drawable? {
    return AppCompatResources.getDrawable(context, resourceId)
}

fun createE2eString(): String {
    val data = JSONObject()
    try {
        // On failure the result is just "{}".
        data.put("init", System.currentTimeMillis())
    } catch (e: JSONException) {
        //no op
    }
    return data.toString()
}

fun getInstrumentCacheDir(): File? {
    val cacheDir: File = FacebookSdk.getApplicationContext().cacheDir
    val cacheDirInstrument = File(cacheDir, "instrument")
    // Null when the directory is missing and can't be created. Every cache helper then does
    // nothing.
    if (!cacheDirInstrument.exists()) {
        if (!cacheDirInstrument.mkdirs()) {
            return null
        }
    }
    return cacheDirInstrument
}

fun isFacebookFrame(element: StackTraceElement): Boolean
    = element.className.startsWith("com.facebook") || element.className.startsWith("com.meta")


/**
 * True at the first com.facebook or com.meta frame. The exception is codeless and suggested-events
 * frames in onClick, onItemClick or onTouch methods, which are skipped.
 */
fun isInstrumentationStack(thread: Thread): Boolean {
    val callStack = thread.stackTrace ?: return false
    for (element in callStack) {
        if (isFacebookFrame(element)) {
            if (element.className.startsWith("com.facebook.appevents.codeless") ||
                element.className.startsWith("com.facebook.appevents.suggestedevents")
            ) {
                if (element.methodName.startsWith("onClick") ||
                    element.methodName.startsWith("onItemClick") ||
                    element.methodName.startsWith("onTouch")
                ) {
                    continue
                }
            }
            return true
        }
    }
    return false
}

fun readCachedJson(filename: String?): JSONObject? {
    val instrumentCacheDir = getInstrumentCacheDir()
    if (instrumentCacheDir != null && filename != null) {
        val file = File(instrumentCacheDir, filename)
        try {
            val contents: String = Utility.readStreamToString(FileInputStream(file))
            return JSONObject(contents)
        } catch (ex: Exception) {
            // An unreadable or malformed file is deleted, so later reads don't hit it again.
            deleteCacheFile(filename)
        }
    }
    return null
}

fun sendInstrumentReports(reportKey: String?, reports: JSONArray, callback: GraphRequest.Callback?) {
    // Nothing is sent for an empty array.
    if (reports.length() == 0) return

    val params = JSONObject() // inner payload

    try {
        // Reports go as one JSON string under reportKey. Extra parameters copied below replace it
        // if they share that key.
        params.put(reportKey, reports.toString())

        val remoteParameters = Utility.dataProcessingOptions
        if (remoteParameters != null) {
            //copy over the key values
            val keys = remoteParameters.keys()

            while (keys.hasNext()) {
                val key = keys.next()
                params.put(
                        key,
                        remoteParameters.get(key))
            }
        }
    } catch (e: JSONException) {
        // Any JSON failure drops the whole report, without a request and without calling callback.
        return
    }

    GraphRequest.newPostRequest(
            null,
            String.format("%s/instruments", FacebookSdk.getApplicationId()),
            params,
            callback).executeAsync()
}

suspend fun ByteReadChannel.awaitResult(): Any? = readAllBytes(this.readRemaining())

/**
 * Reads the Long as unsigned. The top 53 bits fit a Double exactly and are scaled by 2048, then
 * the low 11 bits are added. Example: -1L gives (2^53-1)*2048 + 2047, about 1.8446744073709552E19.
 */
fun Long.unsignedLongToDouble(): Double =
    (this ushr 11) * (1 shl 11).toDouble() + (this and 0x7ffL)

inline fun toUnsignedString(radix: Int, value: Long): String {
    // value >= 0 is equivalent to MSB == 0, so the quick check
    // for the rare case that value < 0 is MSB == 1.
    if (value >= 0) {
        return value.toString(radix)
    } else {
        // Negative means the unsigned value is at least 2^63, which signed division can't handle.
        // Halving with ushr makes it non-negative, so dividing by radix and doubling gives a
        // quotient at most one below the true one.
        var quotient = (value ushr 1) / radix shl 1
        // rem lies in [0, 2*radix) here. Example for -1 (2^64-1) in radix 10: quotient
        // 1844674407370955160, rem 15.
        var rem = value - quotient * radix

        // One correction step is enough. In the example rem becomes 5 and quotient
        // 1844674407370955161, giving "18446744073709551615".
        if (rem >= radix) {
            rem -= radix
            quotient += 1
        }
        return quotient.toString(radix) + rem.toString(radix)
    }
}

fun writeCacheFile(filename: String?, data: String?) {
    val instrumentCacheDir = getInstrumentCacheDir()
    if (instrumentCacheDir != null && filename != null && data != null) {
        val file = File(instrumentCacheDir, filename)
        try {
            // Overwrites any existing file; write failures are ignored.
            val fileOutputStream = FileOutputStream(file)
            fileOutputStream.write(data.toByteArray(Charsets.UTF_8))
            fileOutputStream.close()
        } catch (ex: Exception) {
            // NO op
        }
    }
}
