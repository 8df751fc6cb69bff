// Parked (not compiled; its include file leaves it out): first-commit functions of UtilsKt that
// nothing compiled calls, moved here verbatim from the file named below, with the imports only
// they use: kotlinx.serialization's primitive-descriptor name check and descriptor builders
// (app.descriptor.*, app.serialization.PaywallStateData/PrimitiveSerialDescriptor), the first
// commit's bodies of toChannelFlow and awaitTask (a channel flow and Play tasks' await inlined:
// app.io.NotificationChannelHelper, app.flow.ChannelFlow, app.io.producer.ChannelFlowBody,
// coroutines4.CoroutineSingletons, app.tasks.DirectExecutor/ResumeCallback; UtilsKt calls
// kotlinx-coroutines' asFlow and await in their place), BouncyCastle's XMSS public key info
// (app.crypto.*, app.maps.OtherRealMapPhoneState; its only callers, crypto/xmss, are left out) and
// another version's insertZone (app.circle.model Zone/Circle/CircleZone/StringJsonList columns
// that the database does not have, StatementBinder, ParameterBinder, SharedZoneModel). None of
// these names is in the tree.
// lines 7-8 of app/util3/UtilsKt.kt
import app.bytes.ByteArrays
import app.circle.db.CircleQueriesLambda
// lines 10-10 of app/util3/UtilsKt.kt
import app.circle.db.ZoneQueriesLambda
// lines 12-15 of app/util3/UtilsKt.kt
import app.circle.model.Circle
import app.circle.model.CircleZone
import app.circle.model.StringJsonList
import app.circle.model.Zone
// lines 20-41 of app/util3/UtilsKt.kt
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
// lines 45-45 of app/util3/UtilsKt.kt
import app.flow.ChannelFlow
// lines 47-47 of app/util3/UtilsKt.kt
import app.io.NotificationChannelHelper
// lines 49-49 of app/util3/UtilsKt.kt
import app.io.producer.ChannelFlowBody
// lines 51-52 of app/util3/UtilsKt.kt
import app.lambda.ParameterBinder
import app.maps.OtherRealMapPhoneState
// lines 54-60 of app/util3/UtilsKt.kt
import app.serialization.PaywallStateData
import app.serialization.PrimitiveSerialDescriptor
import app.serialization.StringJoiner
import app.share.model.SharedZoneModel
import app.tasks.DirectExecutor
import app.tasks.ResumeCallback
import coroutines4.CoroutineSingletons
// lines 69-69 of app/util3/UtilsKt.kt
import kotlinx.coroutines.suspendCancellableCoroutine
// lines 73-75 of app/util3/UtilsKt.kt
import java.io.IOException
import java.util.concurrent.CancellationException
import kotlin.coroutines.EmptyCoroutineContext
// lines 85-101 of app/util3/UtilsKt.kt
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
// lines 161-215 of app/util3/UtilsKt.kt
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
// lines 230-266 of app/util3/UtilsKt.kt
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

// lines 617-655 of app/util3/UtilsKt.kt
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
