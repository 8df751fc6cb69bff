/*
 * AppUtils gets short or renamed entry points onto Compose, AndroidX core, Ktor and the backend's
 * exception. Each member forwards to one library call and sometimes adapts a type, such as Int to
 * Float or a nullable modifier to Modifier, or drops arguments. Nothing here holds state, so the
 * order of calls does not matter.
 */
package app.util2

import android.content.Context
import android.content.SharedPreferences
import android.content.res.Resources
import android.os.Handler
import android.os.Looper
import androidx.compose.foundation.layout.b_2
import androidx.compose.foundation.layout.c_2
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ScopeUpdateScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.RoundRect
import androidx.compose.ui.input.pointer.PointerInputChange
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.semantics.AccessibilityAction
import androidx.compose.ui.semantics.SemanticsConfiguration
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsPropertyKey
import androidx.core.graphics.TypefaceCompatUtil
import androidx.core.os.HandlerCompat
import app.ui.UiUtils
import io.ktor.client.statement.HttpResponse
import io.ktor.http.HttpStatusCode
import java.io.File
import java.io.InputStream
import net.zalmevex.backend.BackendErrorException

// The names AppUtils' lowered lines call, handing on to the real Compose, core and ktor API.

object HandlerFactory {
    /**
     * HandlerCompat.createAsync makes a handler on the given looper whose messages are not held
     * back by vsync barriers.
     */
    fun createHandler(looper: Looper): Handler = HandlerCompat.createAsync(looper)
}

fun Composer.changedBoolean(value: Boolean): Boolean = changed(value)

fun Composer.changedLong(value: Long): Boolean = changed(value)

fun Composer.isSkipping(): Boolean = skipping

/** The block that recomposes a restart group, handed to the scope's updateScope. */
var ScopeUpdateScope.updateBlock: (Composer, Int) -> Unit
    get() = throw UnsupportedOperationException("updateBlock is write-only")
    set(value) = updateScope(value)

/**
 * A null modifier becomes the empty Modifier and minHeight is widened to Float before c_2's own a
 * is called; e.g. (null, 48f, 48) passes (Modifier, 48f, 48f).
 */
fun c_2.a(modifier: Modifier?, minWidth: Float, minHeight: Int): Modifier = a(modifier ?: Modifier, minWidth, minHeight.toFloat())

fun b_2.i(modifier: Modifier, horizontal: Int, vertical: Float, mask: Int): Modifier = i(modifier, horizontal.toFloat(), vertical, mask)

val RoundRect.topLeftRadius: CornerRadius get() = topLeftCornerRadius
val RoundRect.topRightRadius: CornerRadius get() = topRightCornerRadius
val RoundRect.bottomRightRadius: CornerRadius get() = bottomRightCornerRadius
val RoundRect.bottomLeftRadius: CornerRadius get() = bottomLeftCornerRadius

fun PointerInputChange.isConsumed(): Boolean = isConsumed

/**
 * Both flags are ignored: the result is always the node's children property as it is.
 */
fun SemanticsNode.children(includeReplaced: Boolean, includeFake: Boolean): List<SemanticsNode> = children

/**
 * Null when the layout's coordinates are detached, so callers get coordinates only for attached
 * nodes.
 */
fun SemanticsNode.coordinator(): LayoutCoordinates? = layoutInfo.coordinates.takeIf { it.isAttached }

fun LayoutCoordinates.isHidden(): Boolean = !isAttached

/** The node's properties by key; an action's entry holds its function. */
val SemanticsConfiguration.props: Map<SemanticsPropertyKey<*>, Any?>
    get() = associate { (key, value) -> key to ((value as? AccessibilityAction<*>)?.action ?: value) }

val BackendErrorException.httpStatus: HttpStatusCode get() = httpStatusCode

/**
 * The status's numeric code, e.g. 404 for Not Found.
 */
val HttpStatusCode.code: Int get() = value

fun HttpResponse.g(): HttpStatusCode = status

/**
 * Opens the SharedPreferences file under the Firebase Messaging name in private mode. UiUtils
 * serves only as the receiver.
 */
fun UiUtils.getPreferences(context: Context): SharedPreferences =
    context.getSharedPreferences("com.google.firebase.messaging", Context.MODE_PRIVATE)

/**
 * Null when no temporary file could be created.
 */
fun UiUtils.createTempFontFile(context: Context): File? = TypefaceCompatUtil.getTempFile(context)

/**
 * True only when the whole stream was copied; a failed write yields false.
 */
fun UiUtils.copyStreamToFile(file: File, stream: InputStream): Boolean = TypefaceCompatUtil.copyToFile(file, stream)

fun UiUtils.copyRawResourceToFile(file: File, res: Resources, resId: Int): Boolean = TypefaceCompatUtil.copyToFile(file, res, resId)
