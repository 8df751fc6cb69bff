package app.common

import android.app.NotificationManager
import android.content.Context
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.Log
import androidx.activity.compose.BackHandler
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.animation.slideInVertically
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.lazy.layout.LazyLayoutItemProvider
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextField
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.scale
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import com.squareup.sqldelight.Transacter
import com.squareup.sqldelight.TransactionWithoutReturn
import io.ktor.utils.io.charsets.decode
import io.ktor.utils.io.core.ByteReadPacket
import io.ktor.utils.io.core.Input
import io.ktor.utils.io.core.internal.ChunkBuffer
import io.ktor.utils.io.core.internal.completeReadHead
import io.ktor.utils.io.core.internal.prepareReadFirstHead
import io.ktor.utils.io.core.internal.prepareReadNextHead
import io.ktor.utils.io.core.readFully
import app.logging.Logger2 as AppLogger
import anim.AnimatedReveal
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.model.CameraPosition
import com.google.maps.android.compose.GoogleMap
import com.google.maps.android.compose.MapUiSettings
import com.google.maps.android.compose.rememberCameraPositionState
import flags.flagResFor
import paywall.AlertLevel
import paywall.PaywallContent
import paywall.PaywallEvent
import paywall.PaywallPlan as Plan
import paywall.PaywallUiState
import paywall.PhoneForm
import paywall.PlanTab
import resources.discountBadgeText
import shared.MenuItem
import ui.WelcomeBanner
import widgets.AutoSizeText
import widgets.AutoSizeTitle
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraMetadata
import androidx.compose.ui.text.TextLayoutResult
import appcheck.AppCheckTokenResult
import appcheck.AppCheckTokenSource
import appcheckapi.AppCheckTokenProvider
import authapi.AuthTokenProvider
import cameracompat.CharacteristicsCompat
import com.google.android.gms.common.internal.M
import com.google.android.gms.tasks.Tasks
import com.google.firebase.auth.FirebaseAuth
import emojimeta.EmojiMetadataTable
import result.Cancelled
import errors.FailureReason
import errors.NoInternet
import errors.ServerError
import errors.Timeout
import errors.Unauthorized
import errors.UnexpectedError
import pathutil.PathUtils
import quirk.QuirkSet
import quirks.GalaxyNote5BackCameraQuirk
import quirks.HardwareLevelDeviceQuirk
import quirks.LegacyHardwareLevelQuirk
import quirks.SamsungBackCameraQuirk
import selectable.SelectableText
import selection.BoundaryFinder
import selection.SelectionAnchor
import selection.TextSelection
import selectionlayout.SingleTextLayout
import storage.StorageEndpoints
import java.util.concurrent.ExecutionException
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException
import theme.AppColors
import theme.LocalColorSet as LocalExtendedColors
import java.io.EOFException
import java.io.IOException
import java.lang.reflect.InvocationTargetException
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.nio.MappedByteBuffer
import java.nio.charset.Charset
import java.util.Arrays
import java.util.Locale

/**
 * Log tag used by the token helpers and toStorageUri; the location, handler and error helpers log
 * under tags of their own.
 */
private const val TAG = "StorageUtil"

/**
 * Reports whether the user can currently see this app's notifications: a null context gives false,
 * the app-wide switch from NotificationManagerCompat must be on, and on Android 8.0 and later no
 * channel may be blocked.
 */
fun isNotificationEnabled(context: Context?): Boolean {
    return try {
        if (context == null) return false
        val mngr = NotificationManagerCompat.from(context)
        if (!mngr.areNotificationsEnabled()) return false
        // A single channel at IMPORTANCE_NONE makes the whole answer false even if the others are
        // enabled; an app with no channels passes this check. Channels don't exist before Android
        // 8.0, hence the SDK guard.
        if (
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.O &&
            mngr.notificationChannels.any { it.importance == NotificationManager.IMPORTANCE_NONE }
        ) {
            return false
        }
        true
    } catch (e: Throwable) {
        // Any failure while querying the manager is logged and read as disabled, so callers get a
        // Boolean rather than an exception.
        AppLogger.error(e)
        false
    }
}

/**
 * Runs the block inside a driver transaction that may be nested in an enclosing one. Only the
 * outermost call begins the database transaction and, once every level succeeded, notifies changed
 * queries and runs commit hooks; nested calls hand their hooks and queries up to the parent
 * instead (SQLDelight's Transacter does this).
 */
fun runInTransaction(db: Transacter, ksoperation: (TransactionWithoutReturn) -> Unit) {
    // The TransactionWithoutReturn receiver is handed to the block so it can roll back or register
    // afterCommit and afterRollback hooks on the same transaction.
    db.transaction { ksoperation(this) }
}

// Kiểm tra đã được cấp đủ quyền vị trí (kể cả quyền chạy nền từ Android 10)
fun hasFullLocationPermission(context: Context?): Boolean {
    // Foreground access here means precise or approximate location; each result is logged under
    // the NativeGeofenceManager tag.
    val hasFine = hasForegroundLocationPermission(context)
    AppLogger.tag("NativeGeofenceManager")
        .info("[ZALMEVEX_GPS] hasForegroundPermission = $hasFine")

    // Below Android 10 there is no separate background permission, so the foreground result alone
    // decides; from Android 10 both must hold.
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
        val hasBg = hasPermission(context, android.Manifest.permission.ACCESS_BACKGROUND_LOCATION)
        AppLogger.tag("NativeGeofenceManager")
            .info("[ZALMEVEX_GPS] hasBackgroundPermission = $hasBg")
        hasFine && hasBg
    } else {
        hasFine
    }
}

// Kiểm tra đã được cấp quyền vị trí trong lúc app đang chạy
fun hasForegroundLocationPermission(context: Context?): Boolean {
    // Either precise or approximate access is enough; the precise check is evaluated first and
    // short-circuits.
    return hasPermission(context, android.Manifest.permission.ACCESS_FINE_LOCATION) ||
            hasPermission(context, android.Manifest.permission.ACCESS_COARSE_LOCATION)
}

// Kiểm tra một quyền đã được cấp
fun hasPermission(context: Context?, permission: String?): Boolean {
    // Callers must pass a non-null context and permission name, since both are forced non-null
    // before the check.
    return ContextCompat.checkSelfPermission(context!!, permission!!) == PackageManager.PERMISSION_GRANTED
}
/**
 * Because the full check already requires foreground access, the result matches
 * hasForegroundLocationPermission; going through the full check additionally writes its log lines.
 */
fun hasAnyLocationPermission(context: Context?): Boolean {
    return hasFullLocationPermission(context) || hasForegroundLocationPermission(context)
}
/**
 * True only when the user granted approximate but not precise location. That choice exists from
 * Android 12 (API 31), so on API 30 and lower the answer is false. Example: coarse granted and
 * fine denied on API 33 gives true; both granted gives false.
 */
fun isApproximateLocationOnly(context: Context?): Boolean {
    if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.R) return false

    val hasCoarse = hasPermission(context, android.Manifest.permission.ACCESS_COARSE_LOCATION)
    val hasFine = hasPermission(context, android.Manifest.permission.ACCESS_FINE_LOCATION)

    return hasCoarse && !hasFine
}

    /**
     * Fetches an App Check token by blocking the calling thread for up to 30 000 ms on the
     * provider's task, and Tasks.await may not run on the main thread. A null provider gives null
     * at once, and the provider must also be an AppCheckTokenSource for the cast to succeed.
     */
    fun getAppCheckToken(appCheck: AppCheckTokenProvider?): String? {
        if (appCheck == null) {
            return null
        }
        try {
            val tokenResult = Tasks.await(
                (appCheck as AppCheckTokenSource).getToken(), /* timeout= */ 30000,
                TimeUnit.MILLISECONDS
            ) as AppCheckTokenResult
            // When the result carries an error the warning is logged, yet the token it holds is
            // still returned below rather than null.
            tokenResult.error?.let {
                Log.w(TAG, "Error getting App Check token; using placeholder token instead. Error: $it")
            }
            return tokenResult.token
        } catch (e: ExecutionException) {
            // Task failure, interruption and timeout all end the same way: logged here, then null
            // from the final return.
            Log.e(TAG, "Unexpected error getting App Check token: $e")
        } catch (e: InterruptedException) {
            Log.e(TAG, "Unexpected error getting App Check token: $e")
        } catch (e: TimeoutException) {
            Log.e(TAG, "Unexpected error getting App Check token: $e")
        }
        return null
    }

    /**
     * Returns the current user's access token or null. getAccessToken(false) does not force a
     * refresh, so a still-valid cached token can be handed back; the wait is capped at 30 s and
     * the provider must be a FirebaseAuth instance.
     */
    fun getAuthToken(auth: AuthTokenProvider?): String? {
        try {
            var token: String? = null
            if (auth != null) {
                val getTokenResult =
                    Tasks.await( // 30 second cut off.
                        (auth as FirebaseAuth).getAccessToken(false), /* timeout= */ 30000,
                        TimeUnit.MILLISECONDS
                    )
                token = getTokenResult.token
            }
            // A null provider, a null token and an empty token all reach the warning branch and
            // yield null, so callers only ever receive non-empty tokens.
            if (!TextUtils.isEmpty(token)) {
                return token
            } else {
                Log.w(TAG, "no auth token for request")
                return null
            }
        } catch (e: ExecutionException) {
            // These three await failures are logged and fall through to the null return.
            Log.e(TAG, "error getting token " + e)
        } catch (e: InterruptedException) {
            Log.e(TAG, "error getting token " + e)
        } catch (e: TimeoutException) {
            Log.e(TAG, "error getting token " + e)
        }
        return null
    }
    fun toStorageUri(gsUrl: String?): Uri? {
        if (TextUtils.isEmpty(gsUrl)) return null

        // Only the authority of this default base Uri is used, to find where the storage host sits
        // inside the URL's authority.
        val STORAGE_HOST = StorageEndpoints.defaultBaseUri

        // Trường hợp bắt đầu bằng "gs://"
        if (gsUrl!!.lowercase(Locale.getDefault()).startsWith("gs://")) {
            var path = ""
            val normalized = PathUtils.normalizeSlashes(gsUrl.substring(5))
            if (!TextUtils.isEmpty(normalized)) {
                val encoded = Uri.encode(normalized)
                M.i(encoded)
                // Encoding escapes everything outside the unreserved set, then every %2F turns
                // back into a slash so only path separators stay literal. Example: bucket/a
                // b/c.png encodes to bucket%2Fa%20b%2Fc.png and ends as bucket/a%20b/c.png.
                path = encoded.replace("%2F", "/")
            }
            return Uri.parse("gs://$path")
        }

        // Trường hợp là URL http/https (dạng Firebase Storage URL)
        val uri = Uri.parse(gsUrl)
        val scheme = uri.scheme
        // A missing scheme, or one failing both M.m checks against http and https after
        // lowercasing, is rejected.
        if (scheme == null ||
            (!M.m(scheme.lowercase(Locale.getDefault()), "http") &&
                    !M.m(scheme.lowercase(Locale.getDefault()), "https"))
        ) {
            Log.w(TAG, "FirebaseStorage is unable to support the scheme:$scheme")
            throw IllegalArgumentException("Uri scheme")
        }

        // Lấy vị trí host lưu trữ trong authority
        val domainEnd: Int = uri.authority!!.lowercase(Locale.getDefault()).indexOf(STORAGE_HOST.authority!!)
        val encodedPath = uri.encodedPath
        M.i(encodedPath)
        // Path escapes stay as they are except %2F, which becomes a slash so nested object names
        // split on real separators below.
        var encodedPathUpdated = encodedPath!!.replace("%2F", "/")

        // Dạng đường dẫn /b/<bucket>/o/<object>
        val bucket: String
        // domainEnd is the index of the default host in the lowercased authority; at 0 the URL
        // uses the path style. Example: path /v0/b/my-bucket/o/images%2Fcat.png becomes
        // /v0/b/my-bucket/o/images/cat.png; bucketStart is 3 and bucketEnd is 15, so the bucket is
        // my-bucket and the object path is images/cat.png.
        if (domainEnd == 0 && encodedPathUpdated.startsWith("/")) {
            val bucketStart = encodedPathUpdated.indexOf("/b/", 0)
            val bucketEnd = encodedPathUpdated.indexOf("/", bucketStart + 3)
            val objectStart: Int = encodedPathUpdated.indexOf("/o/", 0)
            // Without /b/, or without a slash after the bucket name, no bucket can be cut out, so
            // the URL is refused.
            if (bucketStart == -1 || bucketEnd == -1) {
                val errMsg = "Firebase Storage URLs must point to an object in " +
                        "your Storage Bucket. Please obtain a URL using the Firebase Console or getDownloadUrl()."
                Log.w(TAG, errMsg)
                throw IllegalArgumentException(errMsg)
            }
            bucket = encodedPathUpdated.substring(bucketStart + 3, bucketEnd)
            // No /o/ segment leaves an empty path, so the result names the bucket alone.
            if (objectStart != -1) {
                encodedPathUpdated = encodedPathUpdated.substring(objectStart + 3)
            } else {
                encodedPathUpdated = ""
            }
        } else {
            // Otherwise the host must follow a bucket prefix and a dot. A domainEnd of -1 (host
            // absent), 0 with a path not starting with a slash, or 1 (which would leave an empty
            // bucket name) is refused.
            if (domainEnd <= 1) {
                val errMsg = "Firebase Storage URLs must point to an object in " +
                        "your Storage Bucket. Please obtain a URL using the Firebase Console or getDownloadUrl()."
                Log.w(TAG, errMsg)
                throw IllegalArgumentException(errMsg)
            }
            // The bucket is the authority before the dot preceding the host: with authority
            // my-bucket.<host>, domainEnd is 10 and substring(0, 9) gives my-bucket.
            bucket = uri.authority!!.substring(0, domainEnd - 1)
        }

        M.g(bucket, "No bucket specified")

        // encodedPath stores the path as already escaped, so the percent escapes kept above are
        // not encoded a second time.
        return Uri.Builder()
            .scheme("gs")
            .authority(bucket)
            .encodedPath(encodedPathUpdated)
            .build()
    }


/**
 * Returning Nothing lets callers use it in expression position; the message reports how many bytes
 * were still expected.
 */
fun throwPrematureEndOfStream(remaining: Int): Nothing {
    throw EOFException("Premature end of stream: expected $remaining bytes")
}

/**
 * Reads a big-endian table directory starting at the buffer's current position, finds the record
 * with a given tag, then walks a list under that record to a little-endian flatbuffer and returns
 * it wrapped as EmojiMetadataTable with root and vtable positions filled in. Any layout it cannot
 * follow ends in IOException with the same message.
 */
fun readMetadataBox(source: MappedByteBuffer): EmojiMetadataTable {
    // duplicate() shares the bytes but has its own position, limit and byte order, so seeking and
    // switching endianness here leave the caller's buffer untouched.
    val bb = source.duplicate()
    bb.order(ByteOrder.BIG_ENDIAN)
    // Four header bytes are skipped before the 16-bit record count.
    bb.position(bb.position() + 4)
    // The count is unsigned: masking with 0xffff turns bytes FF FF into 65535 rather than -1,
    // which the check below then rejects.
    val entryCount = bb.getShort().toInt() and 0xffff
    // More than 100 records is treated as a corrupt header instead of being scanned.
    if (entryCount > 100) throw IOException("Cannot read metadata.")
    // Six more header bytes are skipped so the loop starts on the first record.
    bb.position(bb.position() + 6)
    var metaOffset: Long = -1
    for (i in 0 until entryCount) {
        // Each record is 16 bytes: tag, 4 skipped bytes, offset, 4 skipped bytes, read in that
        // order.
        val type = bb.getInt()
        bb.position(bb.position() + 4)
        // Offsets are unsigned 32-bit: masking with 0xffffffffL turns 0x80000000 into 2147483648
        // instead of a negative Long.
        val offset = bb.getInt().toLong() and 0xffffffffL
        bb.position(bb.position() + 4)
        // The first record with this tag wins; if none matches, metaOffset stays -1 and the method
        // falls through to the IOException.
        if (0x6d657461 == type) {
            metaOffset = offset
            break
        }
    }
    if (metaOffset != -1L) {
        // Adding metaOffset minus the current position seeks to metaOffset itself, so the record
        // offset is an index into the whole buffer, not relative to where the header began.
        val relativeOffset = (metaOffset - bb.position()).toInt()
        bb.position(bb.position() + relativeOffset)
        // Twelve bytes are skipped before the unsigned 32-bit count of list entries.
        bb.position(bb.position() + 12)
        val listCount = bb.getInt().toLong() and 0xffffffffL
        // Each list entry is 12 bytes: an id, an offset relative to metaOffset, and a third int
        // that is read only to step past it.
        for (i in 0 until listCount) {
            val id = bb.getInt()
            val offset = bb.getInt().toLong() and 0xffffffffL
            bb.getInt()
            // Either of the two id constants is accepted; the first match ends the search.
            if (0x456d6a69 == id || 0x656d6a69 == id) {
                // The entry offset is relative to metaOffset: with metaOffset 200 and offset 40,
                // reading continues at byte 240.
                bb.position((offset + metaOffset).toInt())
                val box = EmojiMetadataTable()
                // Flatbuffer root table, little-endian
                bb.order(ByteOrder.LITTLE_ENDIAN)
                // The little-endian int at the current position is the distance to the root table,
                // so the root sits at position plus that value; byte 240 holding 16 gives a root
                // at 256.
                val magic = bb.getInt(bb.position())
                val tiffOffset = bb.position() + magic
                // The box takes this same duplicate, already switched to little-endian, so its
                // later reads use that order.
                box.buffer = bb
                box.rootPosition = tiffOffset
                // The root begins with a signed offset back to its vtable: a root at 256 holding 8
                // puts the vtable at 248, whose first little-endian short gives its size.
                val ifd0 = tiffOffset - bb.getInt(tiffOffset)
                box.vtableStart = ifd0
                box.vtableSize = (box.buffer as ByteBuffer).getShort(ifd0).toInt()
                return box
            }
        }
    }
    // Reached when the tag record or a matching list entry is missing.
    throw IOException("Cannot read metadata.")
}

/**
 * Copies every remaining byte of the packet into a new array, walking its chunk chain head by
 * head. Packets longer than Int.MAX_VALUE are refused, an empty packet gives an empty array, and
 * running out of chunks before the count is reached throws EOFException.
 */
@OptIn(io.ktor.utils.io.core.internal.DangerousInternalIoApi::class)
fun readAllBytes(source: ByteReadPacket): ByteArray {
    // remaining is a Long, so the size check has to happen before narrowing to Int.
    val byteBuffer = source.remaining

    if (byteBuffer > Int.MAX_VALUE)
        throw IllegalArgumentException("Unable to convert to a ByteArray: packet is too big")

    var bytesToRead = byteBuffer.toInt()

    if (bytesToRead == 0) return ByteArray(0)

    val byteArray = ByteArray(bytesToRead)

    // A null first head means no readable chunk, which skips the loop and reaches the EOF check
    // with bytesToRead still positive.
    val first = source.prepareReadFirstHead(1)
    if (first != null) {
        var offset = 0
        var segment: ChunkBuffer = first
        // The current head is released on failure unless fetching the next head already failed
        var releaseOnFailure = true
        try {
            while (true) {
                val segmentBuffer = segment
                // Each step copies the smaller of what is still needed and what the chunk holds
                // between its read and write positions. Example: 10 bytes across chunks of 4 and 8
                // copies 4, then min(6, 8) = 6, leaving 2 bytes unread in the second chunk.
                val length = minOf(bytesToRead, segmentBuffer.writePosition - segmentBuffer.readPosition)
                segment.readFully(byteArray, offset, length)
                bytesToRead -= length
                offset += length
                if (bytesToRead > 0) {
                    releaseOnFailure = false
                    // A null next head ends the loop early; the leftover count then raises the
                    // premature-end error.
                    segment = source.prepareReadNextHead(segment) ?: break
                    releaseOnFailure = true
                    continue
                }
                // The flag is cleared before completing the final head so that a throw from
                // completeReadHead does not cause a second completion of the same head in the
                // catch block.
                releaseOnFailure = false
                source.completeReadHead(segment)
                break
            }
        } catch (e: Throwable) {
            // On failure the head still held is completed before the exception is rethrown.
            if (releaseOnFailure) {
                source.completeReadHead(segment)
            }
            throw e
        }
    }
    // Example: 10 bytes expected but only one 4-byte chunk available leaves 6, and the error
    // reports expected 6 bytes.
    if (bytesToRead > 0) throwPrematureEndOfStream(bytesToRead)
    return byteArray

}
/**
 * Decodes all of this Input to a String through ktor's CharsetDecoder extension; a fresh decoder
 * is made per call, so no decoding state carries over between calls. UTF-8 is the default.
 */
public fun Input.decodeText(charset: Charset = Charsets.UTF_8): String {
    return charset.newDecoder().decode(this)
}

/**
 * Shifts or trims a text range after the characters in deleted are removed; ranges are read by min
 * and max, so a reversed range comes back forward. Example: range 10..12 after deleting 2..5
 * becomes 7..9.
 */
fun adjustRangeAfterDeletion(range: TextRange, deleted: TextRange): TextRange {
    var start = range.min
    var end = range.max
    // Overlap test with exclusive ends: range 3..5 and deletion 5..7 only touch, fall to the shift
    // branch and stay unchanged because the end is not past 5.
    if (deleted.min < range.max && range.min < deleted.max) {
        // The deletion covers the whole range, which collapses to the deletion start: range 3..4
        // with deletion 2..6 gives 2..2.
        if (deleted.min <= range.min && range.max <= deleted.max) {
            start = deleted.min
            end = start
        } else if (range.min <= deleted.min && deleted.max <= range.max) {
            // The deletion lies inside the range, which shrinks by its length: range 2..8 with
            // deletion 3..5 gives 2..6.
            end -= deleted.length
        } else {
            // Partial overlap. When the deletion starts after the range start, the tail is cut:
            // range 2..8 with deletion 6..10 gives 2..6. Otherwise the head is cut and the end
            // shifts: range 5..10 with deletion 2..7 gives 2..5.
            val deletedStart = deleted.min
            if (start >= deleted.max || deletedStart > start) {
                end = deleted.min
            } else {
                start = deleted.min
                end -= deleted.length
            }
        }
    } else if (end > deleted.min) {
        // No overlap and the range ends after the deletion start, so it lies wholly after it and
        // moves left; a collapsed range 5..5 after deleting 3..5 becomes 3..3. Ranges ending at or
        // before the deletion start stay as they are.
        start -= deleted.length
        end -= deleted.length
    }
    return TextRange(start, end)
}

/**
 * Subscribe button that pulses in size without end and sends PaywallEvent.Subscribe when tapped.
 */
@Composable
fun PulsingSubscribeButton(buttonText: AnnotatedString, onEvent: (PaywallEvent) -> Unit) {
    val transition = rememberInfiniteTransition(label = "pulse")
    // Scale runs from 0.95 to 1.02 over 800 ms and then back again, so one full pulse lasts 1600
    // ms.
    val scale by transition.animateFloat(
        initialValue = 0.95f,
        targetValue = 1.02f,
        animationSpec = infiniteRepeatable(tween(durationMillis = 800), RepeatMode.Reverse),
        label = "scale",
    )
    val context = LocalContext.current
    val lifecycleState = LocalLifecycleOwner.current.lifecycle.currentStateFlow.collectAsState()
    LaunchedEffect(lifecycleState.value) {
        if (lifecycleState.value == Lifecycle.State.RESUMED) {
            isNotificationEnabled(context)
        }
    }
    // scale is applied last as a drawing transform, so the button grows and shrinks visually
    // without changing its 48dp minimum height or the space it takes in layout.
    Button(
        onClick = { onEvent(PaywallEvent.Subscribe) },
        modifier = Modifier
            .padding(top = 16.dp)
            .fillMaxWidth()
            .defaultMinSize(minHeight = 48.dp)
            .scale(scale, scale),
        shape = MaterialTheme.shapes.small,
        colors = ButtonDefaults.buttonColors(containerColor = AppColors.brand),
    ) {
        Text(text = buttonText)
    }
}

/**
 * Wrapper over MenuItem that always passes a transparent background color, forwarding text,
 * optional icon, enabled flag and click handler unchanged.
 */
@Composable
fun ActionItem(
    modifier: Modifier,
    text: String,
    iconRes: Int? = null,
    enabled: Boolean = true,
    onClick: () -> Unit,
) {
    MenuItem(modifier, text, Color.Transparent, iconRes, enabled, onClick)
}

@Composable
fun FeatureCheckItem(textRes: Int) {
    Row(
        modifier = Modifier.fillMaxWidth().padding(bottom = 4.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Fixed drawable shown before each feature line; it is decorative, so no content
        // description is given.
        Image(painter = painterResource(2131231141), contentDescription = null)
        Spacer(modifier = Modifier.width(8.dp))
        Text(
            text = stringResource(textRes),
            color = AppColors.textPrimary,
            style = MaterialTheme.typography.labelMedium,
        )
    }
}

/**
 * Selectable plan card for the Welcome tab: an 80dp box whose fill and border follow selected,
 * holding title and subtitle on one row and a tagline below.
 */
@Composable
fun WelcomePlanCard(modifier: Modifier, plan: Plan, selected: Boolean, onClick: () -> Unit) {
    val context = LocalContext.current
    val shape = MaterialTheme.shapes.medium
    // clip comes before clickable so the press ripple stays inside the rounded shape.
    Column(
        modifier = modifier.clip(shape).clickable(onClick = onClick),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Spacer(modifier = Modifier.height(4.dp))
        // Selected cards get a 2dp brand-colored border on a tinted fill; others get a 1dp
        // divider-colored border on the surface color.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .height(80.dp)
                .background(if (selected) Color(0xFFFFEFEA) else MaterialTheme.colorScheme.surface, shape)
                .border(
                    if (selected) 2.dp else 1.dp,
                    if (selected) AppColors.brand else LocalExtendedColors.current.divider,
                    shape,
                )
                .padding(vertical = 12.dp),
            verticalArrangement = Arrangement.SpaceBetween,
            horizontalAlignment = Alignment.Start,
        ) {
            Row(
                modifier = Modifier.fillMaxWidth().padding(start = 16.dp, end = 16.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top,
            ) {
                // The title takes 60% of the row width; the subtitle fills what is left,
                // right-aligned.
                AutoSizeText(
                    Modifier.fillMaxWidth(0.6f),
                    plan.title.asString(context),
                    MaterialTheme.typography.bodyMedium.copy(fontWeight = FontWeight.Bold),
                    AppColors.textPrimary,
                    false,
                    TextAlign.Start,
                    0,
                )
                // A null subtitle is replaced by a single space so the second text still receives
                // a string.
                AutoSizeText(
                    Modifier.fillMaxWidth(),
                    plan.subtitle?.asString(context) ?: " ",
                    MaterialTheme.typography.labelMedium.copy(fontWeight = FontWeight.Medium),
                    AppColors.brand,
                    false,
                    TextAlign.End,
                    0,
                )
            }
            // A null tagline falls back to a fixed built-in string.
            AutoSizeText(
                Modifier.padding(start = 16.dp, end = 16.dp).fillMaxWidth(),
                plan.tagline?.asString(context) ?: "\ud83d\udd25\ud83d\udd25\ud83d\udd25",
                MaterialTheme.typography.labelMedium.copy(fontWeight = FontWeight.Medium),
                AppColors.accent,
                false,
                TextAlign.Start,
                0,
            )
        }
    }
}

/**
 * Plan-picking layer drawn over the map: an optional alert card, the sliding plans sheet and,
 * while the sheet is shown, a close button pinned at the top start.
 */
@Composable
fun PlansOverlay(content: PaywallContent, phoneNumber: String, showHint: Boolean, onEvent: (PaywallEvent) -> Unit) {
    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // This weighted spacer pushes everything below it toward the bottom of the screen.
            Spacer(modifier = Modifier.weight(1f))
            // The alert card needs both an alert level and a non-empty phone number; the number is
            // shown as the card's text.
            if (content.alertLevel != null && phoneNumber.length > 0) {
                AlertCard(
                    Modifier.align(Alignment.CenterHorizontally).padding(vertical = 32.dp),
                    content.alertLevel,
                    showHint,
                    phoneNumber,
                )
            }
            // The sheet enters by sliding up from an offset equal to its own full height, over 800
            // ms.
            AnimatedVisibility(
                visible = content.isSheetVisible,
                enter = slideInVertically(animationSpec = tween(durationMillis = 800)) { it },
            ) {
                PlansSheet(content, onEvent)
            }
            // With the sheet hidden, a second equal-weight spacer splits the free space, so the
            // alert card ends up vertically centered instead of resting at the bottom.
            if (!content.isSheetVisible) {
                Spacer(modifier = Modifier.weight(1f))
            }
        }
        // The close button exists only while the sheet is visible, is disabled when
        // content.canClose is false, and sends PaywallEvent.Close.
        if (content.isSheetVisible) {
            IconButton(
                onClick = { onEvent(PaywallEvent.Close) },
                modifier = Modifier
                    .statusBarsPadding()
                    .padding(start = 16.dp, top = 32.dp)
                    .align(Alignment.TopStart),
                enabled = content.canClose,
            ) {
                Icon(imageVector = Icons.Default.Close, contentDescription = null)
            }
        }
    }
}

@Composable
fun PhoneFormLayout(uiState: PaywallUiState, onEvent: (PaywallEvent) -> Unit) {
    // imePadding shrinks the layout by the keyboard's height and the card is linked to the
    // parent's bottom, so it sits just above the keyboard when one is open.
    ConstraintLayout(modifier = Modifier.fillMaxSize().imePadding()) {
        val card = createRef()
        PhoneInputCard(
            modifier = Modifier.constrainAs(card) { bottom.linkTo(parent.bottom) },
            uiState = uiState,
            onEvent = onEvent,
        )
    }
}

/**
 * Phone entry card: country flag and dial code, both opening the country picker, followed by a
 * borderless number field and a divider.
 */
@Composable
fun PhoneInputCard(modifier: Modifier, uiState: PaywallUiState, onEvent: (PaywallEvent) -> Unit) {
    // The first padding is the outer 24dp margin outside the rounded background; the second is the
    // space inside it.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = 24.dp)
            .background(MaterialTheme.colorScheme.surface, MaterialTheme.shapes.medium)
            .padding(start = 16.dp, top = 16.dp, end = 16.dp, bottom = 32.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Text(
            text = stringResource(2131886408),
            modifier = Modifier.padding(16.dp),
            color = MaterialTheme.colorScheme.onSurface,
            style = MaterialTheme.typography.titleLarge.copy(fontWeight = FontWeight.Bold),
        )
        Row(
            modifier = Modifier.fillMaxWidth().padding(horizontal = 24.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Flag and dial code send the same PickCountry event, so tapping either opens the
            // picker.
            Image(
                painter = painterResource(flagResFor(uiState.country.code)),
                contentDescription = null,
                modifier = Modifier.clickable { onEvent(PaywallEvent.PickCountry) },
            )
            Text(
                text = "+${uiState.country.dialCode}",
                modifier = Modifier.padding(start = 8.dp).clickable { onEvent(PaywallEvent.PickCountry) },
                color = MaterialTheme.colorScheme.onSurface,
                style = MaterialTheme.typography.titleLarge,
            )
            // The field shows uiState.phoneNumber and reports each edit as PhoneChanged; typed
            // text only stays visible once the caller updates that state.
            TextField(
                value = uiState.phoneNumber,
                onValueChange = { onEvent(PaywallEvent.PhoneChanged(it)) },
                textStyle = MaterialTheme.typography.titleLarge,
                placeholder = {},
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Phone),
                singleLine = true,
                colors = TextFieldDefaults.colors(
                    focusedContainerColor = Color.Transparent,
                    unfocusedContainerColor = Color.Transparent,
                    focusedIndicatorColor = Color.Transparent,
                    unfocusedIndicatorColor = Color.Transparent,
                ),
            )
        }
        // All four container and indicator colors above are transparent, so this divider is the
        // only line drawn under the input.
        HorizontalDivider(
            modifier = Modifier.padding(horizontal = 16.dp, vertical = 16.dp),
            thickness = 1.dp,
            color = LocalExtendedColors.current.divider,
        )
    }
}

/**
 * Two-segment switch between the Pro and Basic tabs; the selected segment fills with the brand
 * color and taps send SelectTab.
 */
@Composable
fun PlanTabSwitcher(tab: PlanTab, onEvent: (PaywallEvent) -> Unit) {
    // IntrinsicSize.Min sets the height from the row's contents, which lets the border box with
    // fillMaxSize match the segments instead of filling the screen.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(IntrinsicSize.Min)
            .padding(bottom = 12.dp),
        contentAlignment = Alignment.TopStart,
    ) {
        Box(
            modifier = Modifier
                .fillMaxSize()
                .border(1.dp, LocalExtendedColors.current.divider, MaterialTheme.shapes.medium)
        )
        Row(
            modifier = Modifier.fillMaxSize(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
        ) {
            // Both segments take equal width; the Welcome tab has no segment here.
            PlanTabItem(Modifier.weight(1f), tab == PlanTab.Pro, 2131887045) {
                onEvent(PaywallEvent.SelectTab(PlanTab.Pro))
            }
            PlanTabItem(Modifier.weight(1f), tab == PlanTab.Basic, 2131886208) {
                onEvent(PaywallEvent.SelectTab(PlanTab.Basic))
            }
        }
    }
}

@Composable
fun PlanTabItem(modifier: Modifier, selected: Boolean, labelRes: Int, onClick: () -> Unit) {
    val background = if (selected) AppColors.brand else Color.Transparent
    val shape = MaterialTheme.shapes.medium
    // The label is uppercased with Locale.ROOT so case mapping does not vary with the device
    // language.
    Text(
        text = stringResource(labelRes).uppercase(Locale.ROOT),
        modifier = modifier
            .background(background, shape)
            .clip(shape)
            .clickable(onClick = onClick)
            .wrapContentHeight()
            .padding(vertical = 8.dp),
        color = if (selected) Color.White else LocalExtendedColors.current.secondaryText,
        textAlign = TextAlign.Center,
        style = MaterialTheme.typography.bodyMedium.copy(fontWeight = FontWeight.SemiBold),
    )
}

/**
 * Shows WelcomeBanner, with an empty handler, only while the Welcome tab is active; other tabs
 * draw nothing.
 */
@Composable
fun WelcomeHeader(tab: PlanTab) {
    if (tab == PlanTab.Welcome) {
        WelcomeBanner {}
    }
}

/**
 * Centered row with a 16dp icon tinted in the brand color, followed by a 10sp note in the
 * secondary text color.
 */
@Composable
fun PaymentSecureNote() {
    Row(
        modifier = Modifier.padding(top = 16.dp).fillMaxWidth(),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Image(
            painter = painterResource(2131231249),
            contentDescription = null,
            modifier = Modifier.padding(end = 8.dp).size(16.dp),
            colorFilter = ColorFilter.tint(AppColors.brand),
        )
        Text(
            text = stringResource(2131887114),
            color = LocalExtendedColors.current.secondaryText,
            textAlign = TextAlign.Start,
            style = MaterialTheme.typography.labelMedium.copy(fontSize = 10.sp),
        )
    }
}

/**
 * Card describing an alert level: icon, colored title and the given text, with an optional hint
 * line; icon, title and color come from the level's ordinal.
 */
@Composable
fun AlertCard(modifier: Modifier, level: AlertLevel, showHint: Boolean, text: String) {
    val accentColor: Color
    val iconRes: Int
    val titleRes: Int
    // Ordinals 0 to 3 each pick an icon and title, and 2 and 3 share one color. Any other ordinal
    // throws, so every AlertLevel constant needs a branch here.
    when (level.ordinal) {
        0 -> {
            accentColor = Color(0xFFE5634E)
            iconRes = 2131231507
            titleRes = 2131887121
        }
        1 -> {
            accentColor = Color(0xFF4FAAE7)
            iconRes = 2131231445
            titleRes = 2131886937
        }
        2 -> {
            accentColor = Color(0xFF50C880)
            iconRes = 2131231587
            titleRes = 2131887234
        }
        3 -> {
            accentColor = Color(0xFF50C880)
            iconRes = 2131231586
            titleRes = 2131886936
        }
        else -> throw NoWhenBranchMatchedException()
    }
    // The card takes half of the width offered by its parent.
    Column(
        modifier = modifier
            .fillMaxWidth(0.5f)
            .background(MaterialTheme.colorScheme.surface, MaterialTheme.shapes.medium)
            .padding(16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Image(painter = painterResource(iconRes), contentDescription = null)
        Text(
            text = stringResource(titleRes),
            modifier = Modifier.padding(top = 4.dp),
            color = accentColor,
            textAlign = TextAlign.Start,
            style = MaterialTheme.typography.bodyMedium.copy(fontWeight = FontWeight.Bold),
        )
        AutoSizeText(
            Modifier.padding(top = 4.dp),
            text,
            MaterialTheme.typography.titleSmall,
            MaterialTheme.colorScheme.onSurface,
            false,
            TextAlign.Center,
            0,
        )
        // The hint line is added below the text only when showHint is true.
        if (showHint) {
            Text(
                text = stringResource(2131886205),
                modifier = Modifier.fillMaxWidth().padding(top = 4.dp),
                color = LocalExtendedColors.current.secondaryText,
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.labelMedium,
            )
        }
    }
}

/**
 * Plan card for the Pro and Basic tabs: an optional discount badge above a fixed 120dp box holding
 * title, tagline and note.
 */
@Composable
fun PlanCard(modifier: Modifier, plan: Plan, selected: Boolean, onClick: () -> Unit) {
    val context = LocalContext.current
    val shape = MaterialTheme.shapes.medium
    Column(
        modifier = modifier.clip(shape).clickable(onClick = onClick),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // A null discount counts as 0, which shows no badge.
        val discount = plan.discountPercent ?: 0
        if (discount > 0) {
            AutoSizeText(
                Modifier
                    .padding(4.dp)
                    .fillMaxWidth()
                    .height(18.dp)
                    .background(AppColors.brand, shape)
                    .wrapContentHeight(),
                discountBadgeText(arrayOf<Any>("${plan.discountPercent}%")).uppercase(Locale.ROOT),
                MaterialTheme.typography.labelSmall,
                AppColors.onBrand,
                false,
                TextAlign.Center,
                0,
            )
        } else {
            // 26dp equals the badge's 18dp height plus 4dp padding above and below, so cards with
            // and without a discount keep their boxes aligned in one row.
            Spacer(modifier = Modifier.height(26.dp))
        }
        Spacer(modifier = Modifier.height(4.dp))
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .height(120.dp)
                .background(if (selected) Color(0xFFFFEFEA) else MaterialTheme.colorScheme.surface, shape)
                .border(
                    if (selected) 2.dp else 1.dp,
                    if (selected) AppColors.brand else LocalExtendedColors.current.divider,
                    shape,
                ),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // Inside the 120dp box, the 12dp top padding leaves 108dp and fillMaxHeight(0.5f)
            // gives the title 54dp of it; highlighted plans use the brand color.
            Text(
                text = plan.title.asString(context),
                modifier = Modifier
                    .padding(top = 12.dp)
                    .padding(horizontal = 4.dp)
                    .fillMaxWidth()
                    .fillMaxHeight(0.5f),
                color = if (plan.highlighted) AppColors.brand else MaterialTheme.colorScheme.onSurface,
                textAlign = TextAlign.Center,
                maxLines = 3,
                style = MaterialTheme.typography.bodyMedium.copy(fontSize = 13.sp, fontWeight = FontWeight.Bold),
            )
            // This column takes the rest of the box height; the tagline's weight absorbs spare
            // space so the note sits at the bottom above a 12dp inset.
            Column(
                modifier = Modifier.weight(1f).padding(bottom = 12.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                Text(
                    text = plan.tagline?.asString(context) ?: "\ud83d\udd25\ud83d\udd25\ud83d\udd25",
                    modifier = Modifier.fillMaxWidth().padding(horizontal = 4.dp).weight(1f),
                    color = MaterialTheme.colorScheme.onSurface,
                    textAlign = TextAlign.Center,
                    maxLines = 2,
                    style = MaterialTheme.typography.bodyMedium.copy(fontSize = 11.sp, fontWeight = FontWeight.Normal),
                )
                Text(
                    text = plan.note?.asString(context) ?: "",
                    modifier = Modifier.fillMaxWidth().padding(horizontal = 4.dp),
                    color = MaterialTheme.colorScheme.onSurface,
                    textAlign = TextAlign.Center,
                    maxLines = 2,
                    style = MaterialTheme.typography.bodyMedium.copy(fontSize = 10.sp, fontWeight = FontWeight.Normal),
                )
            }
        }
    }
}

/**
 * Bottom sheet listing the plans of the current tab, with header, tab switch, headline, cards,
 * security note, subscribe button and, on the Welcome tab, a skip link.
 */
@Composable
fun PlansSheet(content: PaywallContent, onEvent: (PaywallEvent) -> Unit) {
    val tab = content.tab
    // Pro and Welcome have their own plan groups; any other tab uses the basic group.
    val group = when (tab) {
        PlanTab.Pro -> content.proPlans
        PlanTab.Welcome -> content.welcomePlans
        else -> content.basicPlans
    }
    val plans = group.plans
    val selectedId = group.selectedId
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(
                MaterialTheme.colorScheme.surface,
                RoundedCornerShape(topStart = 24.dp, topEnd = 24.dp),
            )
            .padding(horizontal = 16.dp, vertical = 24.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        WelcomeHeader(tab)
        // The tab switch is hidden while the Welcome tab is shown.
        AnimatedReveal(tab != PlanTab.Welcome, Modifier.fillMaxWidth(), { it }) {
            PlanTabSwitcher(content.tab, onEvent)
        }
        AutoSizeTitle(
            Modifier.fillMaxWidth().padding(start = 16.dp, end = 16.dp, bottom = 12.dp),
            content.headline,
            MaterialTheme.typography.labelLarge,
            MaterialTheme.colorScheme.onSurface,
            false,
            TextAlign.Center,
            0,
        )
        // Only the Welcome tab lists the three feature lines above its cards.
        if (tab == PlanTab.Welcome) {
            FeatureCheckItem(2131887090)
            FeatureCheckItem(2131887132)
            FeatureCheckItem(2131886479)
            Spacer(modifier = Modifier.height(8.dp))
        }
        Row(
            horizontalArrangement = Arrangement.spacedBy(6.dp),
            verticalAlignment = Alignment.Top,
        ) {
            // Each plan gets an equal share of the row width, and a card counts as selected when
            // its id equals the group's selectedId; a tap sends SelectPlan with that plan. Welcome
            // plans use the compact card, other tabs the card with a discount badge.
            for (plan in plans) {
                if (tab == PlanTab.Welcome) {
                    WelcomePlanCard(Modifier.weight(1f), plan, plan.id == selectedId) {
                        onEvent(PaywallEvent.SelectPlan(plan))
                    }
                    continue
                }
                PlanCard(Modifier.weight(1f), plan, plan.id == selectedId) {
                    onEvent(PaywallEvent.SelectPlan(plan))
                }
            }
        }
        PaymentSecureNote()
        PulsingSubscribeButton(content.buttonText, onEvent)
        // The Welcome tab ends with an underlined skip link sending PaywallEvent.Skip; other tabs
        // end with a 64dp spacer instead.
        if (tab == PlanTab.Welcome) {
            UnderlinedTextLink(
                modifier = Modifier
                    .wrapContentWidth()
                    .clickable { onEvent(PaywallEvent.Skip) }
                    .padding(16.dp),
                textRes = 2131886968,
            )
            Spacer(modifier = Modifier.height(8.dp))
        } else {
            Spacer(modifier = Modifier.height(64.dp))
        }
    }
}

/**
 * Root paywall screen: a map centered on the user's location when one is known, with either the
 * phone form or the plans overlay drawn above it.
 */
@Composable
fun PaywallScreen(uiState: PaywallUiState, onEvent: (PaywallEvent) -> Unit) {
    BackHandler(enabled = false) {}
    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
        val location = uiState.location
        val screen = uiState.content
        // Without a location no map is drawn and the overlay sits on the plain box.
        if (location != null) {
            var zoom = 6.5f
            // Zoom stays 6.5 unless plans content with an alert level is shown; ordinals 0 to 3
            // then give 9, 10, 11 and 12, so each higher ordinal zooms further in.
            if (screen is PaywallContent) {
                // Zoom level follows the alert level
                zoom = when (screen.alertLevel?.ordinal) {
                    null -> 6.5f
                    0 -> 9.0f
                    1 -> 10.0f
                    2 -> 11.0f
                    3 -> 12.0f
                    else -> throw NoWhenBranchMatchedException()
                }
            }
            // The initial camera position is set only when the state is first remembered; later
            // zoom or location changes reach the camera through the effect below.
            val cameraPositionState = rememberCameraPositionState {
                position = CameraPosition.fromLatLngZoom(location, zoom)
            }
            GoogleMap(
                modifier = Modifier.fillMaxSize(),
                cameraPositionState = cameraPositionState,
                uiSettings = MapUiSettings(),
                contentPadding = PaddingValues(340.dp),
            )
            // Keyed on zoom and location, so the camera animates to the new center and zoom
            // whenever either changes, and once on first composition.
            LaunchedEffect(zoom, uiState.location) {
                cameraPositionState.animate(CameraUpdateFactory.newLatLngZoom(location, zoom))
            }
        }
        // Only PhoneForm and PaywallContent screens are handled; any other content type throws.
        when (screen) {
            is PhoneForm -> PhoneFormLayout(uiState, onEvent)
            is PaywallContent -> PlansOverlay(screen, uiState.phoneNumber, uiState.showHint, onEvent)
            else -> throw NoWhenBranchMatchedException()
        }
    }
}

/**
 * Single-line underlined link text in the secondary color; alphaPercent scales opacity, so 100 is
 * opaque and 50 gives alpha 0.5.
 */
@Composable
fun UnderlinedTextLink(modifier: Modifier, textRes: Int, alphaPercent: Int = 100) {
    Text(
        text = stringResource(textRes),
        modifier = modifier,
        color = LocalExtendedColors.current.secondaryText.copy(alpha = alphaPercent / 100.0f),
        textDecoration = TextDecoration.Underline,
        textAlign = TextAlign.Start,
        maxLines = 1,
        style = MaterialTheme.typography.labelMedium,
    )
}

/**
 * Expands both selection ends to the boundaries found by boundaryFinder. A crossStatus of 1 marks
 * the selection as crossed, which flips which side of each boundary is used.
 */
fun adjustToBoundaries(layout: SingleTextLayout, boundaryFinder: BoundaryFinder): TextSelection {
    val crossed = layout.crossStatus() == 1
    val info = layout.info as SelectableText
    return TextSelection(
        anchorOnBoundary(info, crossed, true, boundaryFinder),
        anchorOnBoundary(info, crossed, false, boundaryFinder),
        crossed
    )
}

/**
 * Chooses where a dragged selection handle lands. It snaps to word boundaries when the drag starts
 * fresh, changes line or grows from a word edge, and follows the raw character offset when
 * shrinking or when the previous anchor sat inside a word.
 */
fun updateSelectionBoundary(
    layout: SingleTextLayout,
    info: SelectableText,
    previousAnchor: SelectionAnchor
): SelectionAnchor {
    val isStart = layout.isStartHandle
    val rawEnd = info.rawEndOffset
    val rawStart = info.rawStartOffset
    val currentRawOffset = if (isStart) rawStart else rawEnd
    // Both lazies compute only on the paths that need them; NONE skips locking since they live
    // within this call.
    val currentRawLine by lazy(LazyThreadSafetyMode.NONE) {
        (info.layoutResult as TextLayoutResult).getLineForOffset(currentRawOffset)
    }
    val otherRawOffset = if (isStart) rawEnd else rawStart
    // Snapping picks the word edge away from the other handle so the selection grows to cover the
    // whole word: a handle before the other takes the word start, one after it the word end.
    val anchorSnappedToWordBoundary by lazy(LazyThreadSafetyMode.NONE) {
        val wordBoundary = (info.layoutResult as TextLayoutResult).getWordBoundary(currentRawOffset)
        info.anchorForOffset(if (currentRawOffset < otherRawOffset) wordBoundary.start else wordBoundary.end)
    }
    // A previous anchor whose selectableId is not 1L snaps to the word boundary straight away.
    if (previousAnchor.selectableId != 1L) {
        return anchorSnappedToWordBoundary
    }
    val previousRawOffset = info.rawPreviousOffset
    // An unmoved handle keeps the previous anchor as it is.
    if (currentRawOffset == previousRawOffset) {
        return previousAnchor
    }
    val layoutResult = info.layoutResult as TextLayoutResult
    val previousRawLine = layoutResult.getLineForOffset(previousRawOffset)
    // Moving onto another line snaps to a word boundary.
    if (currentRawLine != previousRawLine) {
        return anchorSnappedToWordBoundary
    }
    val previousOffset = previousAnchor.offset
    val previousWordBoundary = layoutResult.getWordBoundary(previousOffset)
    // The selection is expanding when the handle moves away from the other handle
    if (previousRawOffset == -1 ||
        currentRawOffset != previousRawOffset &&
        (if (isStart xor (rawStart > rawEnd)) currentRawOffset < previousRawOffset else currentRawOffset > previousRawOffset)
    ) {
        // Growing the selection: if the previous anchor lay inside a word rather than on its start
        // or end, the handle keeps character precision; from a word edge it snaps. Example: start
        // handle with raw range 10..20 moving from raw 12 to 8 is growth, since the start moves
        // away from the end.
        if (previousOffset != previousWordBoundary.start && previousOffset != previousWordBoundary.end) {
            return info.anchorForOffset(currentRawOffset)
        }
        return anchorSnappedToWordBoundary
    }
    // Shrinking keeps character precision at the raw offset.
    return info.anchorForOffset(currentRawOffset)
}

/**
 * Places one selection end on the boundary found around that end's raw offset.
 */
fun anchorOnBoundary(
    info: SelectableText,
    crossed: Boolean,
    isStart: Boolean,
    boundaryFinder: BoundaryFinder
): SelectionAnchor {
    val boundary = boundaryFinder.boundaryFor(if (isStart) info.rawStartOffset else info.rawEndOffset, info)
    // Uncrossed, the start takes the boundary start and the end takes the boundary end; crossed
    // swaps both, so the selection grows outward to whole units either way.
    val offset = if (crossed xor isStart) boundary.start else boundary.end
    return info.anchorForOffset(offset)
}

/**
 * Builds an anchor at offset carrying the direction of the bidi run there and the selectableId of
 * the given anchor.
 */
fun anchorAtOffset(anchor: SelectionAnchor, info: SelectableText, offset: Int): SelectionAnchor {
    val direction = (info.layoutResult as TextLayoutResult).getBidiRunDirection(offset)
    return SelectionAnchor(direction, offset, anchor.selectableId)
}

/**
 * Returns a new array holding this array followed by each of others in order; copyOf sizes it and
 * keeps this array's component type, then each part is copied in behind. Example: [a, b] with [c]
 * and [d, e] gives size 5, c at 2, d and e at 3 and 4. With no others it is a plain copy.
 */
fun <T> Array<T>.concatArrays(vararg others: Array<T>): Array<T> {
    val resultSize = this.size + others.sumOf { it.size }
    val result = Arrays.copyOf(this, resultSize)
    var currentIndex = this.size

    others.forEach { other ->
        System.arraycopy(other, 0, result, currentIndex, other.size)
        currentIndex += other.size
    }

    return result
}
/**
 * Creates a Handler whose messages are asynchronous, so synchronization barriers in the looper's
 * queue don't hold them back. API 28 and later use the public factory; older releases reach the
 * hidden (Looper, Callback, boolean) constructor by reflection.
 */
fun createHandler(looper: Looper): Handler {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
        return Handler.createAsync(looper)
    }
    try {
        val constructor = Handler::class.java.getDeclaredConstructor(
            Looper::class.java,
            Handler.Callback::class.java,
            kotlin.Boolean::class.javaPrimitiveType
        )
        // The true argument asks for asynchronous messages; a null callback leaves messages to
        // handleMessage.
        return constructor.newInstance(looper, null, true) as Handler
    } catch (e: java.lang.IllegalAccessException) {
        Log.w(
            "HandlerCompat",
            "Unable to invoke Handler(Looper, Callback, boolean) constructor",
            e
        )
    } catch (e: java.lang.InstantiationException) {
        Log.w(
            "HandlerCompat",
            "Unable to invoke Handler(Looper, Callback, boolean) constructor",
            e
        )
    } catch (e: NoSuchMethodException) {
        Log.w(
            "HandlerCompat",
            "Unable to invoke Handler(Looper, Callback, boolean) constructor",
            e
        )
    } catch (e: InvocationTargetException) {
        // Exceptions thrown by the constructor itself are not swallowed: RuntimeException and
        // Error are rethrown as they are, anything else is wrapped in RuntimeException.
        val targetException: Throwable? = e.cause
        if (targetException is RuntimeException) {
            throw targetException
        }
        if (targetException is Error) {
            throw targetException
        }
        throw RuntimeException(targetException)
    }
    // Reached when the constructor cannot be found, accessed or instantiated; this Handler posts
    // ordinary synchronous messages.
    return Handler(looper)
}

/**
 * Maps a failure to user-facing text. Server and unexpected errors are also logged with their
 * cause under the ErrorHandler tag; a server error shows its own message when it has one, else a
 * generic string shared with unexpected errors. Cancellation gives null, meaning nothing to show,
 * and an unlisted FailureReason subtype throws.
 */
fun Context.errorMessage(reason: FailureReason): String? {
    return when (reason) {
        is NoInternet -> getString(2131886422)
        is ServerError -> {
            AppLogger.tag("ErrorHandler").error(reason.cause, "Server error")
            reason.message ?: getString(2131886417)
        }
        is Cancelled -> null
        is Timeout -> getString(2131886424)
        is Unauthorized -> getString(2131887060)
        is UnexpectedError -> {
            AppLogger.tag("ErrorHandler").error(reason.cause, "Unknown error")
            getString(2131886417)
        }
        else -> throw NoWhenBranchMatchedException()
    }
}

/**
 * Returns the current index of the item with key, starting from the last known index. That index
 * is kept when the key is null, the provider is empty, or the key still sits there; otherwise the
 * provider is searched, and a miss (-1) also keeps the old index, even one past the end. Example:
 * a key moved from index 3 to 5 returns 5.
 */
@OptIn(ExperimentalFoundationApi::class)
fun findIndexByKey(lastKnownIndex: Int, itemProvider: LazyLayoutItemProvider, key: Any?): Int {
    if (key != null && itemProvider.itemCount != 0 &&
        (lastKnownIndex >= itemProvider.itemCount || key != itemProvider.getKey(lastKnownIndex))
    ) {
        val index = itemProvider.getIndex(key)
        if (index != -1) {
            return index
        }
    }
    return lastKnownIndex
}

/**
 * Collects camera quirks from the reported hardware level, the device name, brand and model, and
 * lens facing, returning them in a QuirkSet. Brand, model and device strings are case-folded with
 * Locale.US so matching does not depend on the device language.
 */
fun getCameraQuirks(cameraCharacteristics: CharacteristicsCompat): QuirkSet {
    val quirks = ArrayList<Any>()
    val hardwareLevelKey = CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL

    val hardwareLevel = cameraCharacteristics.get(hardwareLevelKey)
    // A LEGACY hardware level adds the legacy quirk on any device.
    if (hardwareLevel != null && hardwareLevel == CameraMetadata.INFO_SUPPORTED_HARDWARE_LEVEL_LEGACY) {
        quirks.add(LegacyHardwareLevelQuirk(cameraCharacteristics))
    }
    cameraCharacteristics.get(hardwareLevelKey)
    // The hardware level must be present here, since it is forced non-null for the device-list
    // check.
    val level = cameraCharacteristics.get(hardwareLevelKey)!!
    // Needs both the lowercased device name in the quirk's device list and the hardware level in
    // its level list.
    if (HardwareLevelDeviceQuirk.DEVICES.contains(Build.DEVICE.lowercase(Locale.US)) &&
        HardwareLevelDeviceQuirk.HARDWARE_LEVELS.contains(level)
    ) {
        quirks.add(HardwareLevelDeviceQuirk())
    }
    // Brand match plus a listed model and a back-facing lens; lens facing is read only after brand
    // and model match, and must then be present.
    if ("SAMSUNG" == Build.BRAND.uppercase(Locale.US)) {
        val model = Build.MODEL.uppercase(Locale.US)
        if (SamsungBackCameraQuirk.MODELS.contains(model) &&
            cameraCharacteristics.get(CameraCharacteristics.LENS_FACING)!! == CameraMetadata.LENS_FACING_BACK
        ) {
            quirks.add(SamsungBackCameraQuirk())
        }
    }
    // Models whose name starts with SM-N920 get their own quirk for the back lens; this check is
    // independent, so a model in both lists gets both quirks.
    if ("SAMSUNG" == Build.BRAND.uppercase(Locale.US) &&
        Build.MODEL.uppercase(Locale.US).startsWith("SM-N920") &&
        cameraCharacteristics.get(CameraCharacteristics.LENS_FACING)!! == CameraMetadata.LENS_FACING_BACK
    ) {
        quirks.add(GalaxyNote5BackCameraQuirk())
    }

    return QuirkSet(quirks)
}
