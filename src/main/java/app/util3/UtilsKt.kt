@file:JvmName("UtilsKt")

package app.util3

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.View
import android.view.ViewGroup
import app.bytes.ByteArrays
import app.circle.db.CircleQueriesLambda
import app.circle.db.QueryWrapper
import app.circle.db.ZoneQueriesLambda
import app.circle.db.ZoneQuery
import app.circle.model.Circle
import app.circle.model.CircleZone
import app.circle.model.StringJsonList
import app.circle.model.Zone
import app.codeless.match.ViewMatch
import app.codeless.path.ViewInspector
import app.codeless.path.ViewPathElement
import app.common.AppUtils
import app.common.PermissionHelper
import app.crypto.asn1.AlgorithmId
import app.crypto.asn1.PrivateKeyInfo
import app.crypto.der.Der
import app.crypto.dsa.DsaKey
import app.crypto.ed.Ed25519Key
import app.crypto.edkey.EdKey
import app.crypto.spec.DigestKeyParams
import app.crypto.spec.MultiTreeKeyParams
import app.crypto.spec.MultiTreePublicKey
import app.crypto.spec.Oids
import app.crypto.spec.TreeKeyParams
import app.crypto.spec.TreePublicKey
import app.crypto.tree.EcKey
import app.crypto.tree.RsaKey
import app.db.binding.StatementBinder
import app.descriptor.Descriptor
import app.descriptor.ElementKind
import app.descriptor.EnumKind
import app.descriptor.PrimitiveKind
import app.descriptor.SerialClassBuilder
import app.descriptor.SerialDescriptorImpl
import app.dispatch2.GraphRequest
import app.dispatch.JoinGroupAction
import events.subscription.ListenerRegistry
import app.flow.ChannelFlow
import app.internal.InternalUtils
import app.io.NotificationChannelHelper
import app.io.channels.readRemaining
import app.io.producer.ChannelFlowBody
import app.zalmevex.dispatch.MultiFunction1
import app.lambda.ParameterBinder
import app.maps.OtherRealMapPhoneState
import app.resources.DrawableManager
import app.serialization.PaywallStateData
import app.serialization.PrimitiveSerialDescriptor
import app.serialization.StringJoiner
import app.share.model.SharedZoneModel
import app.tasks.DirectExecutor
import app.tasks.ResumeCallback
import coroutines4.CoroutineSingletons
import app.ui.collection.ComposerSetter
import app.ui.list.ItemSource
import app.ui.marker.MarkerItem
import app.ui.marker.MarkerProperties
import app.ui.node.Node
import com.facebook.FacebookSdk
import com.google.android.gms.tasks.Task
import io.ktor.utils.io.ByteReadChannel
import kotlinx.coroutines.suspendCancellableCoroutine
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.util.concurrent.CancellationException
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.text.Charsets
import media.io.DateComparators
import media.io.DelegateHolderNode
import media.io.EventTextFormatter
import media.io.SemanticsCarrier
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

public fun primitiveDescriptor(serialName: String): PrimitiveSerialDescriptor {
    val kind = PrimitiveKind.DEFAULT
    if (serialName.isBlank()) throw IllegalArgumentException("Blank serial names are prohibited")
    // Rejects names that collide with a built-in serializer, ignoring case, with or without a
    // "kotlin." prefix. For example, for a key named Int both "int" and "kotlin.INT" are refused.
    PaywallStateData.BUILTIN_SERIALIZERS.keys.forEach {
        val name = PaywallStateData.capitalize(it.simpleName!!)
        if (serialName.equals("kotlin.$name", ignoreCase = true) || serialName.equals(name, ignoreCase = true))
            throw IllegalArgumentException("""
                The name of serial descriptor should uniquely identify associated serializer.
                For serial name $serialName there already exist ${PaywallStateData.capitalize(name)}Serializer.
                Please refer to SerialDescriptor documentation for additional information.
            """.trimIndent())
    }

    return PrimitiveSerialDescriptor(serialName, kind)
}

fun findNodeCoordinator(layoutNode: DateComparators, mergingEnabled: Boolean): MarkerItem {
    val props: MarkerProperties

    val origin = layoutNode.nodes.head as Node
    var found: Node? = null
    // aggregateChildKindSet shows whether bit 8 appears anywhere from this node down the chain, so
    // a clear bit skips the whole walk.
    if ((origin.aggregateChildKindSet and 8) != 0) {
        var head: Node? = origin
        outer@ while (head != null) {
            if (head.kindSet and 8 != 0) {
                var current: Node? = head
                var sc: ComposerSetter? = null
                // Depth-first over delegates. A node with exactly one bit-8 delegate is followed
                // directly without the stack. With two or more, all of them go on sc and the walk
                // resumes from pop(sc).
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
                        // Exactly one matching delegate: current already points at it, so loop
                        // again without popping.
                        if (count == 1) continue
                    }
                    current = EventTextFormatter.pop(sc)
                }
            }
            if (head.aggregateChildKindSet and 8 == 0) break
            head = head.child
        }
    }
    // Throws NullPointerException when no SemanticsCarrier with bit 8 is in the chain, so callers
    // must only pass nodes that have one.
    val self: Node = found!!.node
    props = layoutNode.properties()!!
    return MarkerItem(self, mergingEnabled, layoutNode, props)
}

fun NotificationChannelHelper.toChannelFlow(): ChannelFlow {
    val body = ChannelFlowBody(this, null)
    return ChannelFlow(body, EmptyCoroutineContext, -2, CoroutineSingletons.SUSPEND)
}

suspend fun <T> Task<T>.awaitTask(): T? {
    // fast path
    if (isComplete) {
        val e = exception
        if (e != null) {
            throw e
        }
        // The exception is checked first, so a failed task throws its own exception and a
        // cancelled one throws CancellationException. Only a successful task returns result, which
        // may be null.
        return if (isCanceled) {
            throw CancellationException("Task $this was cancelled normally.")
        } else {
            result
        }
    }

    // Not complete yet: suspend until the completion listener fires. DirectExecutor runs it on
    // whichever thread completes the task.
    return suspendCancellableCoroutine { cont ->
        addOnCompleteListener(DirectExecutor.INSTANCE, ResumeCallback(cont, 0))
    }
}

public inline fun buildClassSerialDescriptor(
    serialName: String,
    vararg typeParameters: Descriptor,
    builderAction: SerialClassBuilder.() -> Unit
): SerialDescriptorImpl {
    if (serialName.isBlank()) throw IllegalArgumentException("Blank serial names are prohibited")
    val builder = SerialClassBuilder(serialName)
    // The element count is taken after builderAction runs, so every element must be added inside
    // it.
    builder.builderAction()
    return SerialDescriptorImpl(serialName, EnumKind.CLASS, builder.elements.size, typeParameters.toList(), builder)
}

public inline fun buildSerialDescriptor(
    serialName: String,
    kind: ElementKind,
    vararg typeParameters: Descriptor,
    builder: SerialClassBuilder.() -> Unit
): SerialDescriptorImpl {
    if (serialName.isBlank()) throw IllegalArgumentException("Blank serial names are prohibited")
    // CLASS is refused here; that kind goes through buildClassSerialDescriptor.
    if (kind == EnumKind.CLASS) throw IllegalArgumentException("For StructureKind.CLASS please use 'buildClassSerialDescriptor' instead")
    val sdBuilder = SerialClassBuilder(serialName)
    sdBuilder.builder()
    return SerialDescriptorImpl(serialName, kind, sdBuilder.elements.size, typeParameters.toList(), sdBuilder)
}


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

/**
 * Unrecognized key types raise IOException rather than returning null. Tree keys carry height
 * (and, for multi-tree, layers) and the tree digest in the algorithm parameters.
 */
@Throws(IOException::class)
public fun OtherRealMapPhoneState.toSubjectPublicKeyInfo(): PrivateKeyInfo =
    when (this) {
        is Ed25519Key -> PrivateKeyInfo(
            Der.algorithmFor(algorithm),
            ByteArrays.copy(keyData)
        )
        is DsaKey -> PrivateKeyInfo(
            AlgorithmId(Oids.DIGEST_KEY, DigestKeyParams(Der.digestAlgorithmFor(algorithm))),
            ByteArrays.copy(keyData)
        )
        is EdKey -> PrivateKeyInfo(
            AlgorithmId(Oids.PLAIN_KEY),
            ByteArrays.copy(keyData)
        )
        is RsaKey -> PrivateKeyInfo(
            AlgorithmId(Oids.TREE_KEY, TreeKeyParams(parameters.height, Der.treeDigestAlgorithmFor(treeDigest))),
            TreePublicKey(PermissionHelper.copyBytes(publicSeed), PermissionHelper.copyBytes(root))
        )
        is EcKey -> PrivateKeyInfo(
            AlgorithmId(
                Oids.MULTI_TREE_KEY,
                MultiTreeKeyParams(parameters.height, parameters.layers, Der.treeDigestAlgorithmFor(treeDigest))
            ),
            MultiTreePublicKey(PermissionHelper.copyBytes(publicSeed), PermissionHelper.copyBytes(root))
        )
        else -> throw IOException("key parameters not recognized")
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
    val removedZones: List<Zone> = ZoneQuery(
        database.circleQueries,
        circleIds,
        MultiFunction1(22),
        0.toByte()
    ).execute()
    database.circleQueries.removeZones(removedZones)
    database.zoneQueries.removeZones(removedZones)
}


fun collectMatchingViews(
    view: View?,
    path: List<ViewPathElement>,
    pathIndex: Int,
    vId: Int,
    mapKey: String
): ArrayList<ViewMatch> {
    var myMapKey = mapKey
    // The key grows by one ".index" segment per level, e.g. "root.0.3". The index is the position
    // among visible siblings only.
    myMapKey = "$myMapKey.$vId"
    val matches = ArrayList<ViewMatch>()
    if (view != null) {
        if (pathIndex >= path.size) {
            matches.add(ViewMatch(view, myMapKey))
        } else {
            val value: ViewPathElement = path[pathIndex]

            // ".." goes up one level and tries the next path element on every visible sibling,
            // including this view.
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

            // "." accepts the current view as is, without checking later elements or children.
            if (value.className == ".") {
                matches.add(ViewMatch(view, myMapKey))
                return matches
            }

            // match for this view
            if (value.index != -1 && vId != value.index) {
                return matches
            }

            if (view.javaClass.canonicalName != value.className) {
                // For android.* class names only the simple name has to agree, so a view whose
                // class has the same simple name in another package still matches.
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

            // Each set bit adds one check: 0x1 id, 0x2 text, 0x4 tag, 0x8 content description,
            // 0x10 hint. Text-like values match either raw or as the hash of their normalized
            // form.
            val matchBitmask: Int = value.matchBitmask
            if (matchBitmask and 0x1 > 0 && value.id != view.id) {
                return matches
            }
            if (matchBitmask and 0x2 > 0) {
                val text: String = ViewInspector.getTextOfView(view)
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
                val hint: String = ViewInspector.getHintOfView(view)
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

            // Only the last path element yields a match. Earlier elements only gate the descent
            // into children.
            if (pathIndex == path.size - 1) {
                matches.add(ViewMatch(view, myMapKey))
            }
        }
    }

    // Reached only when every check above passed or the path was already used up. Children are
    // tried against the next element.
    if (view is ViewGroup) {
        val children = visibleChildren(view)
        for (i in children.indices) {
            matches.addAll(collectMatchingViews(children[i], path, pathIndex + 1, i, myMapKey))
        }
    }
    return matches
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
    return DrawableManager.getInstance().getDrawable(context, resourceId)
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
                        // Unlike findNodeCoordinator, a carrier that doesn't merge descendants is
                        // neither returned nor descended into. The walk moves on to the next
                        // stacked node.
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
    // Null when no merging carrier is found.
    return found as SemanticsCarrier?
}

public fun ItemSource.indexOfId(id: Long): Int {
    // -1 is never searched for; it is also the not-found result.
    if (id != -1L) {
        for (i in 0 until getItems().count) {
            if (getItems().itemAt(i).id == id) {
                return i
            }
        }
    }
    return -1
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
            val contents: String = InternalUtils.readStreamToString(FileInputStream(file))
            return JSONObject(contents)
        } catch (ex: Exception) {
            // An unreadable or malformed file is deleted, so later reads don't hit it again.
            deleteCacheFile(filename)
        }
    }
    return null
}

fun sendInstrumentReports(reportKey: String?, reports: JSONArray, callback: JoinGroupAction?) {
    // Nothing is sent for an empty array.
    if (reports.length() == 0) return

    val params = JSONObject() // inner payload

    try {
        // Reports go as one JSON string under reportKey. Extra parameters copied below replace it
        // if they share that key.
        params.put(reportKey, reports.toString())

        val remoteParameters = InternalUtils.getExtraParameters()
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

suspend fun ByteReadChannel.awaitResult(): Any? = AppUtils.readAllBytes(this.readRemaining())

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

fun insertZone(database: QueryWrapper, zoneModel: SharedZoneModel) {
    val zoneQueries = database.zoneQueries
    // name and address are cut to 1000 characters before storage.
    val zone = Zone(
            id = zoneModel.id,
            name = zoneModel.name?.take(1000),
            address = zoneModel.address?.take(1000),
            lat = zoneModel.lat,
            lon = zoneModel.lon,
            radius = zoneModel.radius,
            types = StringJsonList(StringJoiner.toStringList(zoneModel.types)),
            circleGroupIds = StringJsonList(StringJoiner.toStringList(zoneModel.circleGroupIds)),
            wifiSsids = zoneModel.wifiSsids,
            isPublic = zoneModel.isPublic,
            shared = zoneModel.shared
    )
    // INSERT OR REPLACE lets a zone with an existing id overwrite the stored row. The same
    // identifier is then passed to notifyQueries.
    zoneQueries.driver.execute(
            -129318427,
            "INSERT OR REPLACE INTO zone\nVALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)",
            StatementBinder(11, zone, zoneQueries)
    )
    zoneQueries.notifyQueries(-129318427, ZoneQueriesLambda(zoneQueries, 2))

    zoneModel.circleIds.forEach {
        // The circle is inserted before the circleZone row that links it to this zone.
        database.circles.insert(Circle(it))
        val circleZone = CircleZone(it, zoneModel.id)
        val circleQueries = database.circleQueries
        circleQueries.driver.execute(
                -1399109163,
                "INSERT OR REPLACE INTO circleZone\nVALUES (?, ?)",
                ParameterBinder(circleZone, 12)
        )
        circleQueries.notifyQueries(-1399109163, CircleQueriesLambda(circleQueries, 3))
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
