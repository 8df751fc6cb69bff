/*
 * Helpers for an app that uses the Facebook SDK's codeless event matching and instrument
 * reporting, plus node-tree searches, database cleanup, JSON parsing and unsigned number
 * conversion. View matching walks a View tree along a list of PathComponent steps and builds a
 * dotted key from visible-child positions. The instrument helpers share one "instrument" folder
 * under the app cache: files are written, read back as JSON and deleted there, and reports go to
 * the Graph API. The two node searches share one traversal and differ only in which
 * SemanticsCarrier stops it.
 */
@file:JvmName("UtilsKt")

package app.util3

import app.internal.InternalUtils
import app.ui.collection.ComposerSetter
import app.ui.list.ItemSource
import app.ui.marker.MarkerItem
import app.ui.marker.MarkerProperties
import app.ui.node.Node
import app.codeless.match.ViewMatch
import com.facebook.appevents.codeless.internal.PathComponent
import com.facebook.appevents.codeless.internal.ViewHierarchy
import media.io.DateComparators
import media.io.DelegateHolderNode
import media.io.EventTextFormatter
import media.io.SemanticsCarrier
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

/**
 * Walks the node chain from nodes.head through child links, stopping early once
 * aggregateChildKindSet shows no kind bit 8 further on. Each node with bit 8 in kindSet is
 * searched depth-first through its delegates for the first SemanticsCarrier. A delegate holder
 * with exactly one matching delegate is followed in place; with several, all are put in sc, and
 * EventTextFormatter.pop supplies the next node until it returns null. A match must exist, since
 * found!! throws NullPointerException otherwise, and properties() must be non-null too.
 */
fun findNodeCoordinator(layoutNode: DateComparators, mergingEnabled: Boolean): MarkerItem {
    val props: MarkerProperties

    val origin = layoutNode.nodes.head as Node
    var found: Node? = null
    if ((origin.aggregateChildKindSet and 8) != 0) {
        var head: Node? = origin
        outer@ while (head != null) {
            if (head.kindSet and 8 != 0) {
                var current: Node? = head
                var sc: ComposerSetter? = null
                while (current != null) {
                    if (current is SemanticsCarrier) {
                        found = current
                        break@outer
                    }
                    if (current.kindSet and 8 != 0 && current is DelegateHolderNode) {
                        var child: Node? = current.delegate
                        var count = 0
                        while (child != null) {
                            if (child.kindSet and 8 != 0) {
                                count++
                                if (count == 1) {
                                    current = child
                                } else { // more than 1 child
                                    if (sc == null) sc = ComposerSetter(arrayOfNulls<Node>(16))
                                    if (current != null) {
                                        sc.add(current)
                                        current = null
                                    }
                                    sc.add(child)
                                }
                            }
                            child = child.child
                        }
                        if (count == 1) continue
                    }
                    current = EventTextFormatter.pop(sc)
                }
            }
            if (head.aggregateChildKindSet and 8 == 0) break
            head = head.child
        }
    }
    val self: Node = found!!.node
    props = layoutNode.properties()!!
    return MarkerItem(self, mergingEnabled, layoutNode, props)
}

/** The source's items as a buffered flow (kotlinx-coroutines-rx3's asFlow). */
fun <T : Any> ObservableSource<T>.toChannelFlow(): Flow<T> = asFlow()

/** The task's result once it completes; a failed task throws its exception, a cancelled one CancellationException. */
suspend fun <T> Task<T>.awaitTask(): T? = await()

/**
 * Each value with a non-empty "k" adds one ListenerRegistry per call, so parsing the same JSON
 * twice adds duplicates. For {"e":{"k":"a,b","v":"m"}} it adds ListenerRegistry("e", "m", ["a",
 * "b"]); keys whose value is not an object are skipped, and a missing "v" gives "".
 */
fun addEntriesFromJson(`object`: JSONObject) {
    for (key in `object`.keys()) {
        val infoJSON = `object`.optJSONObject(key) ?: continue
        val block = infoJSON.optString("k")
        val mapKey = infoJSON.optString("v")

        if (block.isEmpty()) {
            continue
        }
        ListenerRegistry.getListeners().add(ListenerRegistry(key, mapKey, block.split(",")))
    }
}

/**
 * Does nothing when filename is null or the instrument folder can't be made; a failed delete is
 * ignored.
 */
fun deleteCacheFile(filename: String?) {
    val instrumentCacheDir = getInstrumentCacheDir()
    if (instrumentCacheDir != null && filename != null) {
        File(instrumentCacheDir, filename).delete()
    }
}

/**
 * The ids returned by ZoneQuery are removed first from circleZoneQueries and then deleted through
 * zoneQueries, so both tables get the same list.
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


/**
 * Returns the views matching path from pathIndex on, each paired with a dotted key built from
 * visible-child positions. For example, mapKey "r" with vId 0 gives "r.0", and that view's third
 * visible child gets "r.0.2". A view that passes a non-final step searches its children at the
 * next step. Once pathIndex is past the end, the view and, through the recursion below, every
 * visible descendant are added.
 */
fun collectMatchingViews(
    view: View?,
    path: List<PathComponent>,
    pathIndex: Int,
    vId: Int,
    mapKey: String
): ArrayList<ViewMatch> {
    var myMapKey = mapKey
    myMapKey = "$myMapKey.$vId"
    val matches = ArrayList<ViewMatch>()
    if (view != null) {
        if (pathIndex >= path.size) {
            matches.add(ViewMatch(view, myMapKey))
        } else {
            val value: PathComponent = path[pathIndex]

            // ".." moves to the parent and goes on with the parent's visible children at the next
            // step, numbered by their place among those children.
            if (value.className == "..") {
                val parent = view.parent
                if (parent is ViewGroup) {
                    val children = visibleChildren(parent)
                    for (i in children.indices) {
                        matches.addAll(collectMatchingViews(children[i], path, pathIndex + 1, i, myMapKey))
                    }
                }
                return matches
            }

            // "." accepts the current view and stops, without searching its children.
            if (value.className == ".") {
                matches.add(ViewMatch(view, myMapKey))
                return matches
            }

            // match for this view
            if (value.index != -1 && vId != value.index) {
                return matches
            }

            // When the canonical name differs, a name containing "android." still matches if its
            // last dot segment equals the view's simple class name.
            if (view.javaClass.canonicalName != value.className) {
                if (value.className.matches(".*android\\..*".toRegex())) {
                    val refListName = value.className.split(".")
                    if (refListName.isEmpty()) {
                        return matches
                    }
                    val refClassName = refListName[refListName.size - 1]
                    if (view.javaClass.simpleName != refClassName) {
                        return matches
                    }
                } else {
                    return matches
                }
            }

            // Each set bit adds a check: 0x1 id, 0x2 text, 0x8 content description, 0x10 hint and
            // 0x4 tag. Text, description, hint and tag pass when they equal the value either as is
            // or as the hash of its normalized form.
            val matchBitmask: Int = value.matchBitmask
            if (matchBitmask and 0x1 > 0 && value.id != view.id) {
                return matches
            }
            if (matchBitmask and 0x2 > 0) {
                val text: String = ViewHierarchy.getTextOfView(view)
                val textHashed: String? = InternalUtils.hash(InternalUtils.normalize(text))
                if (value.text != text && value.text != textHashed) {
                    return matches
                }
            }
            if (matchBitmask and 0x8 > 0) {
                val desc: String = if (view.contentDescription != null) view.contentDescription.toString() else ""
                val hint: String? = InternalUtils.hash(InternalUtils.normalize(desc))
                if (value.description != desc && value.description != hint) {
                    return matches
                }
            }
            if (matchBitmask and 0x10 > 0) {
                val hint: String = ViewHierarchy.getHintOfView(view)
                val hintHashed: String? = InternalUtils.hash(InternalUtils.normalize(hint))
                if (value.hint != hint && value.hint != hintHashed) {
                    return matches
                }
            }
            if (matchBitmask and 0x4 > 0) {
                val tag: String = if (view.tag != null) view.tag.toString() else ""
                val tagHashed: String? = InternalUtils.hash(InternalUtils.normalize(tag))

                if (value.tag != tag && value.tag != tagHashed) {
                    return matches
                }
            }

            // Only the last step adds a match, while earlier steps go on to the children below.
            if (pathIndex == path.size - 1) {
                matches.add(ViewMatch(view, myMapKey))
            }
        }
    }

    if (view is ViewGroup) {
        val children = visibleChildren(view)
        for (i in children.indices) {
            matches.addAll(collectMatchingViews(children[i], path, pathIndex + 1, i, myMapKey))
        }
    }
    return matches
}


/**
 * Keeps only VISIBLE children, in layout order, so INVISIBLE and GONE ones are left out and shift
 * the indexes later used as vId.
 */
fun visibleChildren(group: ViewGroup): ArrayList<View> {
    val result = ArrayList<View>()
    for (i in 0 until group.childCount) {
        val view = group.getChildAt(i)
        if (view.visibility == View.VISIBLE) {
            result.add(view)
        }
    }
    return result
}


/**
 * AppCompatResources also loads vector drawables on older API levels and returns null when nothing
 * can be loaded.
 */
fun getDrawable(context: Context, resourceId: Int): Drawable? {
    return AppCompatResources.getDrawable(context, resourceId)
}

/**
 * Gives a one-field JSON string holding the current time in milliseconds under "init".
 */
fun createE2eString(): String {
    val data = JSONObject()
    try {
        data.put("init", System.currentTimeMillis())
    } catch (e: JSONException) {
        //no op
    }
    return data.toString()
}

/**
 * Makes the folder if it is missing and returns null only if mkdirs fails.
 */
fun getInstrumentCacheDir(): File? {
    val cacheDir: File = FacebookSdk.getApplicationContext().cacheDir
    val cacheDirInstrument = File(cacheDir, "instrument")
    if (!cacheDirInstrument.exists()) {
        if (!cacheDirInstrument.mkdirs()) {
            return null
        }
    }
    return cacheDirInstrument
}

/**
 * Uses the same traversal as findNodeCoordinator, but only a SemanticsCarrier whose
 * mergesDescendants() is true ends it. Other carriers are not searched inside, and traversal goes
 * on with the next pending node. Returns null when no such node is found.
 */
public fun DateComparators.findFirstNode(): SemanticsCarrier? {
    val origin = nodes.head as Node
    var found: Node? = null
    if ((origin.aggregateChildKindSet and 8) != 0) {
        var head: Node? = origin
        outer@ while (head != null) {
            if (head.kindSet and 8 != 0) {
                var current: Node? = head
                var sc: ComposerSetter? = null
                while (current != null) {
                    if (current is SemanticsCarrier) {
                        if (current.mergesDescendants()) {
                            found = current
                            break@outer
                        }
                    } else if (current.kindSet and 8 != 0 && current is DelegateHolderNode) {
                        var child: Node? = current.delegate
                        var count = 0
                        while (child != null) {
                            if (child.kindSet and 8 != 0) {
                                count++
                                if (count == 1) {
                                    current = child
                                } else { // more than 1 child
                                    if (sc == null) sc = ComposerSetter(arrayOfNulls<Node>(16))
                                    if (current != null) {
                                        sc.add(current)
                                        current = null
                                    }
                                    sc.add(child)
                                }
                            }
                            child = child.child
                        }
                        if (count == 1) continue
                    }
                    current = EventTextFormatter.pop(sc)
                }
            }
            if (head.aggregateChildKindSet and 8 == 0) break
            head = head.child
        }
    }
    return found as SemanticsCarrier?
}

/**
 * -1 is both the "no id" input and the not-found result; the scan is linear and returns the first
 * matching position.
 */
public fun ItemSource.indexOfId(id: Long): Int {
    if (id != -1L) {
        for (i in 0 until getItems().count) {
            if (getItems().itemAt(i).id == id) {
                return i
            }
        }
    }
    return -1
}

/**
 * Checks only the class name's prefix, so any class under com.facebook or com.meta counts.
 */
fun isFacebookFrame(element: StackTraceElement): Boolean
    = element.className.startsWith("com.facebook") || element.className.startsWith("com.meta")


/**
 * Returns true as soon as any frame is from those packages. Codeless and suggested-events frames
 * whose method starts with onClick, onItemClick or onTouch are skipped. An empty stack gives
 * false.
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

/**
 * Any failure, such as a missing file or invalid JSON, deletes the file and returns null.
 */
fun readCachedJson(filename: String?): JSONObject? {
    val instrumentCacheDir = getInstrumentCacheDir()
    if (instrumentCacheDir != null && filename != null) {
        val file = File(instrumentCacheDir, filename)
        try {
            val contents: String = Utility.readStreamToString(FileInputStream(file))
            return JSONObject(contents)
        } catch (ex: Exception) {
            deleteCacheFile(filename)
        }
    }
    return null
}

/**
 * Sends nothing for an empty array. The payload holds the array as one JSON string under reportKey
 * plus every data processing option key. A JSONException drops the whole report without calling
 * callback. The POST goes to "<app id>/instruments" with a null access token and runs
 * asynchronously.
 */
fun sendInstrumentReports(reportKey: String?, reports: JSONArray, callback: GraphRequest.Callback?) {
    if (reports.length() == 0) return

    val params = JSONObject() // inner payload

    try {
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
        return
    }

    GraphRequest.newPostRequest(
            null,
            String.format("%s/instruments", FacebookSdk.getApplicationId()),
            params,
            callback).executeAsync()
}

/**
 * readRemaining suspends until the channel is closed, and the whole remainder is handed to
 * readAllBytes.
 */
suspend fun ByteReadChannel.awaitResult(): Any? = readAllBytes(this.readRemaining())

/**
 * Splits the value into its top 53 bits and low 11 bits (0x7ff), so the first part converts to
 * Double exactly and only the final addition rounds. For -1L: 9007199254740991 * 2048 + 2047 =
 * 18446744073709551615, rounded to 1.8446744073709552E19.
 */
fun Long.unsignedLongToDouble(): Double =
    (this ushr 11) * (1 shl 11).toDouble() + (this and 0x7ffL)

/**
 * For negative input, halving with ushr gives a positive number, so signed division works. The
 * quotient is then doubled and the remainder fixed by at most one step. For -1 in radix 10:
 * quotient 1844674407370955160, remainder 15, adjusted to 1844674407370955161 and 5, giving
 * "18446744073709551615".
 */
inline fun toUnsignedString(radix: Int, value: Long): String {
    // value >= 0 is equivalent to MSB == 0, so the quick check
    // for the rare case that value < 0 is MSB == 1.
    if (value >= 0) {
        return value.toString(radix)
    } else {
        var quotient = (value ushr 1) / radix shl 1
        var rem = value - quotient * radix

        if (rem >= radix) {
            rem -= radix
            quotient += 1
        }
        return quotient.toString(radix) + rem.toString(radix)
    }
}

/**
 * Replaces any existing file with UTF-8 bytes of data. Null arguments, a missing folder or a write
 * error leave things silently unchanged.
 */
fun writeCacheFile(filename: String?, data: String?) {
    val instrumentCacheDir = getInstrumentCacheDir()
    if (instrumentCacheDir != null && filename != null && data != null) {
        val file = File(instrumentCacheDir, filename)
        try {
            FileOutputStream(file).use { fileOutputStream ->
                fileOutputStream.write(data.toByteArray(Charsets.UTF_8))
            }
        } catch (ex: Exception) {
            // NO op
        }
    }
}
