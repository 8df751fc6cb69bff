/*
 * Gathers helpers in the companion of an abstract class whose subclasses must implement setActive
 * and bindWindow and may override two empty window hooks. The helpers read this app's own
 * AccountManager accounts and decode the first one's stored JSON into an AuthenticationModel,
 * remove all those accounts, classify whether a location lies in a circle from distance and
 * reported accuracy, format URL authorities, and run charset encode and decode loops over ktor's
 * chunked Input and Output. The account helpers chain: getAuthId calls loadAuthModel, which calls
 * getAccounts. The charset loops pair each chunk taken with prepare...Head with completeReadHead
 * or afterHeadWrite, on failure too, through catch and finally blocks. The file-level suppression
 * and opt-in let it call ktor's internal chunk functions.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(io.ktor.utils.io.core.internal.DangerousInternalIoApi::class)

package app.util6

import androidx.activity.SystemBarStyle
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.unit.Constraints
import io.ktor.http.URLBuilder
import io.ktor.http.Url
import io.ktor.http.encodeURLParameter
import io.ktor.utils.io.charsets.encodeComplete
import io.ktor.utils.io.charsets.encodeImpl
import io.ktor.utils.io.core.AbstractInput
import io.ktor.utils.io.core.BytePacketBuilder
import io.ktor.utils.io.core.ByteReadPacket
import io.ktor.utils.io.core.Input
import io.ktor.utils.io.core.Output
import io.ktor.utils.io.core.internal.ChunkBuffer
import io.ktor.utils.io.core.internal.afterHeadWrite
import io.ktor.utils.io.core.internal.completeReadHead
import io.ktor.utils.io.core.internal.prepareReadFirstHead
import io.ktor.utils.io.core.internal.prepareReadNextHead
import io.ktor.utils.io.core.internal.prepareWriteHead
import input.Scope
import gestures.ScopedBlock
import app.core3.JsonSerializer
import app.logging.Logger2
import app.zones.ZoneState
import android.accounts.Account
import android.accounts.AccountManager
import android.content.Context
import android.os.Build
import android.view.View
import android.view.Window
import android.webkit.WebView
import callbacks2.Action
import kotlin.coroutines.coroutineContext
import kotlin.math.PI
import kotlin.math.abs
import kotlin.math.asin
import kotlin.math.cos
import kotlin.math.exp
import kotlin.math.min
import kotlin.math.pow
import kotlin.math.sin
import kotlin.math.sqrt
import android.app.Application
import net.zalmevex.backend.api.interactor.AuthenticationModel
import java.lang.reflect.InvocationHandler
import java.lang.reflect.InvocationTargetException
import java.nio.ByteBuffer
import java.nio.CharBuffer
import java.nio.charset.CharsetDecoder
import java.nio.charset.CharsetEncoder
import accounts.AccountRemovalCallback

/**
 * Subclasses supply setActive and bindWindow; every other member is either an empty open hook or a
 * companion helper that needs no instance.
 */
public abstract class AuthIdProvider {
    /**
     * Empty by default, so a subclass overrides it only when it changes the window.
     */
    public open fun configureWindow(window: Window) {
    }

    public open fun onVisibilityChanged(visible: Boolean) {
    }

    public abstract fun setActive(active: Boolean)

    public abstract fun bindWindow(
        old: SystemBarStyle,
        new: SystemBarStyle,
        window: Window,
        view: View,
        hideStatusBar: Boolean,
        animated: Boolean
    )

    public companion object {
        @JvmField
        public var instance: Any? = null

        // Alpha 1 returns the receiver unchanged so no graphics layer is added; any other value, 0
        // included, adds a clipped layer with that alpha.
        public fun Modifier.withAlpha(alpha: Float): Modifier {
            return if (alpha == 1f) this else this.graphicsLayer(alpha = alpha, clip = true)
        }

        /**
         * Packs the raw bits of [first] into the high and of [second] into the low 32 bits.
         */
        public fun packFloats(first: Float, second: Float): Long {
            val high = first.toRawBits().toLong()
            // The mask is needed because a float with its sign bit set sign-extends in toLong: -0f
            // has bits 0x80000000, which would become 0xFFFFFFFF80000000 and overwrite the high
            // half. With first = 1f and second = 0f the result is 0x3F80000000000000.
            return (second.toRawBits().toLong() and 0xffffffffL) or (high shl 32)
        }

        /**
         * Appends the encoded [user], then `:` and the encoded [password] if present, then `@`.
         * Nothing is appended when [user] is null.
         */
        public fun StringBuilder.appendAuthority(user: String?, password: String?) {
            // A password without a user is dropped as well; user "me" with no password appends
            // "me@".
            if (user == null) return
            append(user.encodeURLParameter(false))
            if (password != null) {
                append(':')
                append(password.encodeURLParameter(false))
            }
            append("@")
        }

        public suspend fun AwaitPointerEventScope.resumeFinal() {
            var items = currentEvent.changes
            // Waits for Final-pass events until no pointer of the latest event is pressed. An empty
            // pointer list returns at once.
            while (items.any { it.pressed }) {
                // Reading the Final pass lets handlers on earlier passes see each event first; the
                // loop ends only once a received event has no pressed pointer.
                val snapshot = awaitPointerEvent(PointerEventPass.Final)
                items = snapshot.changes
            }
        }

        // Suspending is required so the caller's coroutineContext can be captured into the
        // ScopedBlock.
        public suspend fun Scope.runInScope(functionReference: Function2<in Any?, in Any?, Any?>) {
            this.enterScope(ScopedBlock(coroutineContext, functionReference, null))
        }

        // Only the axis matching the orientation is checked, so the cross axis may still be
        // unbounded; an unbounded axis (maxHeight or maxWidth equal to Int.MAX_VALUE) makes check
        // throw IllegalStateException with the message below.
        public fun checkScrollConstraints(constraints: Constraints, orientation: Orientation) {
            if (orientation === Orientation.Vertical) {
                check(constraints.maxHeight != Int.MAX_VALUE) {
                    ("Vertically scrollable component was measured with an infinity " +
                            "maximum height constraints, which is disallowed. One of the common " +
                            "reasons is nesting layouts like LazyColumn and Column(Modifier.verticalScroll()). " +
                            "If you want to add a header before the list of items please add a header as a " +
                            "separate item() before the main items() inside the LazyColumn scope. " +
                            "There are could be other reasons for this to happen: your ComposeView " +
                            "was added into a LinearLayout with some weight, you applied Modifier.wrapContentSize(unbounded = true) " +
                            "or wrote a custom layout. Please try to remove the source of infinite " +
                            "constraints in the hierarchy above the scrolling container.")
                }
            } else {
                check(constraints.maxWidth != Int.MAX_VALUE) {
                    ("Horizontally scrollable component was measured with an infinity " +
                            "maximum width constraints, which is disallowed. One of the common " +
                            "reasons is nesting layouts like LazyRow and Row(Modifier.horizontalScroll()). " +
                            "If you want to add a header before the list of items please add a header as a " +
                            "separate item() before the main items() inside the LazyRow scope. " +
                            "There are could be other reasons for this to happen: your ComposeView " +
                            "was added into a LinearLayout with some weight, you applied Modifier.wrapContentSize(unbounded = true) " +
                            "or wrote a custom layout. Please try to remove the source of infinite " +
                            "constraints in the hierarchy above the scrolling container.")
                }
            }
        }

        // Decodes all of input in two phases: first it walks the chunks, decoding each into an
        // 8192-char buffer with endOfInput false and appending the chars, then it flushes the
        // decoder with endOfInput true. Malformed or unmappable input throws through
        // throwException, and at most Int.MAX_VALUE chars are produced.
        public fun CharsetDecoder.decodeToString(input: Input): String {
            // Initial capacity: the known or estimated size, at least 16 for estimates.
            val estimate = when (input) {
                is ByteReadPacket -> input.remaining
                is AbstractInput -> maxOf(input.remaining, 16L)
                else -> 16L
            }
            // A ByteReadPacket with 3 bytes reserves 3 chars, while an AbstractInput with 3 bytes
            // reserves 16.
            val destination: StringBuilder = StringBuilder(minOf(Int.MAX_VALUE.toLong(), estimate).toInt())
            var decodedCharacters = 0
            val intermediate = CharBuffer.allocate(0)
            val intermediateBuffer = CharBuffer.allocate(8192)
            // Null means no bytes are available, so only the flush phase runs.
            val first: ChunkBuffer? = input.prepareReadFirstHead(1)

            if (first != null) {
                var state: ChunkBuffer = first
                // minSize is the byte count the next head must offer, and read tracks how many
                // passes in a row left undecodable bytes behind; minSize 0 ends the chunk loop.
                var minSize = 1
                var read = 1
                while (true) {
                    val available = try {
                        var size = state.writePosition - state.readPosition
                        if (size >= minSize) {
                            // Chars still allowed before the output length would pass
                            // Int.MAX_VALUE; at 0 nothing more is decoded.
                            val remaining = Int.MAX_VALUE - decodedCharacters
                            if (remaining == 0) {
                                minSize = 0
                            } else {
                                // The slice views the unread bytes of the chunk, so the decoder's
                                // position advance equals the bytes consumed.
                                val byteBuffer = state.memory.slice(state.readPosition, size).buffer

                                intermediateBuffer.clear()
                                if (remaining < 8192) {
                                    intermediateBuffer.limit(remaining)
                                }

                                // endOfInput false keeps an incomplete byte sequence at the
                                // chunk's end in the buffer rather than reporting it malformed.
                                val result = this.decode(byteBuffer, intermediateBuffer, false)
                                intermediateBuffer.flip()

                                decodedCharacters += intermediateBuffer.remaining()
                                destination.append(intermediateBuffer)

                                if (result.isMalformed || result.isUnmappable) {
                                    result.throwException()
                                }

                                // Each pass ending in underflow with bytes left raises read and so
                                // minSize, until the chunk holds fewer than minSize bytes and a
                                // merged head is asked for; a chunk ending with 2 of a character's
                                // 3 bytes goes to 2, then 3, then gets a head with at least 3
                                // bytes. Any other outcome resets read to 1.
                                read = if (result.isUnderflow && byteBuffer.hasRemaining()) {
                                    read + 1
                                } else {
                                    1
                                }

                                // Discarding relies on the slice keeping its original limit; only
                                // its position may move.
                                if (byteBuffer.limit() != size) throw IllegalStateException("Buffer's limit change is not allowed")
                                // Moves the chunk's read position past exactly the bytes the
                                // decoder consumed.
                                state.discardExact(byteBuffer.position())
                                minSize = read
                            }
                            // The value handed on is the count of bytes still unread in this
                            // chunk.
                            size = state.writePosition - state.readPosition
                        }
                        size
                    } catch (cause: Throwable) {
                        // Releases the current head before rethrowing, so the input is left
                        // consistent.
                        input.completeReadHead(state)
                        throw cause
                    }

                    // No bytes left moves to the next chunk; enough bytes and at least 8 spare
                    // bytes of capacity keep the same chunk; otherwise the head is released and a
                    // head of at least minSize bytes is requested.
                    val next: ChunkBuffer? = if (available == 0) {
                        input.prepareReadNextHead(state)
                    } else if (available >= minSize && state.capacity - state.limit >= 8) {
                        state
                    } else {
                        input.completeReadHead(state)
                        input.prepareReadFirstHead(minSize)
                    }
                    // Continues only while a head exists and minSize is positive; a null head
                    // means the input is exhausted.
                    if (next != null && minSize > 0) {
                        state = next
                        continue
                    }
                    // When minSize is 0 the obtained head is still released before leaving.
                    if (next != null) {
                        input.completeReadHead(next)
                    }
                    break
                }
            }

            // Flush phase: repeats while the decoder reports overflow, meaning the 8192-char
            // buffer filled and more chars may follow.
            do {
                intermediateBuffer.clear()
                val remaining = Int.MAX_VALUE - decodedCharacters

                if (remaining == 0) break

                if (remaining < 8192) {
                    intermediateBuffer.limit(remaining)
                }

                // An empty input with endOfInput true makes the decoder emit any chars it still
                // holds.
                val result = this.decode(ByteBuffer.allocate(0), intermediateBuffer, true)
                intermediateBuffer.flip()

                decodedCharacters += intermediateBuffer.remaining()
                destination.append(intermediateBuffer)

                if (result.isUnmappable || result.isMalformed) {
                    result.throwException()
                }
            } while (result.isOverflow)

            return destination.toString()
        }

        @JvmStatic
        public fun loadAuthModel(context: Context): AuthenticationModel? {
            // Uses the application context for the AccountManager; getAccounts below uses the
            // context as given.
            val accountManager = AccountManager.get(context.applicationContext)
            val accounts = getAccounts(context)
            if (accounts.size > 0) {
                // Only the first account's data is read; with no account, or no value under this
                // key, the result is null.
                val userDataJson = accountManager.getUserData(accounts[0], "key_account_extra")
                if (userDataJson != null) {
                    try {
                        // Any decoding failure is logged and turned into null rather than thrown.
                        return JsonSerializer.json.decodeFromString(AuthenticationModel.serializer(), userDataJson)
                    } catch (e: Throwable) {
                        Logger2.warn(e)
                        return null
                    }
                }
            }
            return null
        }

        @JvmStatic
        public fun getAccounts(context: Context): Array<Account> {
            // Accounts are looked up with this app's package name as the account type.
            val accountManager = AccountManager.get(context)
            val packageName = context.packageName
            return accountManager.getAccountsByType(packageName)
        }

        /**
         * Formats user info, host and, unless it is unset or the protocol's default, the port.
         */
        public fun formatHostPort(authority: Url): String {
            return buildString {
                val username: String? = authority.user
                val password: String? = authority.password
                append(buildString {
                    appendAuthority(username, password)
                })
                append(authority.host)
                // specifiedPort 0 means no port was given; a port equal to the protocol default,
                // such as 80 for http, is also left out.
                if (!(authority.specifiedPort == 0) && !(authority.specifiedPort == authority.protocol.defaultPort)) {
                    append(":")
                    append(authority.specifiedPort.toString())
                }
            }
        }

        @JvmStatic
        public fun getAuthId(context: Context): String? {
            // Null when there is no account, no stored data, or the data fails to decode.
            return loadAuthModel(context.applicationContext)?.authId
        }

        /**
         * Formats user info, host and, when set, the port.
         */
        public fun formatUrl(url: URLBuilder): String {
            return buildString {
                val username: String? = url.user
                val password: String? = url.password
                append(buildString {
                    appendAuthority(username, password)
                })
                val host = url.host
                // Port 0 counts as unset; any other port is written, even the protocol default, so
                // https on 443 gives "host:443".
                val port = url.port.takeIf { it != 0 }

                if (port == null) {
                    append(host)
                } else {
                    append("$host:")
                    append((port ?: url.protocol.defaultPort).toString())
                }
            }
        }

        public fun getIntProperty(defaultValue: Int, name: String): Int {
            val value = try {
                // The name is prefixed, so name "x" reads the system property
                // "io.ktor.utils.io.x"; a SecurityException counts as missing.
                System.getProperty("io.ktor.utils.io.$name")
            } catch (cause: SecurityException) {
                null
            }
            // A missing or non-numeric value such as "abc" yields defaultValue.
            return value?.toIntOrNull() ?: defaultValue
        }

        @Throws(
            ClassNotFoundException::class,
            IllegalAccessException::class,
            NoSuchMethodException::class,
            InvocationTargetException::class
        )
        // Obtains the class loader that holds the WebView implementation, then calls a static
        // factory method from it and returns the result as an InvocationHandler.
        public fun loadProviderFactory(): InvocationHandler {
            val cl: ClassLoader?
            if (Build.VERSION.SDK_INT >= 28) {
                // On SDK 28 and above the platform exposes the WebView class loader directly.
                cl = WebView.getWebViewClassLoader()
            } else {
                // Older platforms: use the class loader of WebView's provider factory.
                val factory: Any = try {
                    // The hidden static getFactory is made accessible and invoked with a null
                    // receiver.
                    val getFactoryMethod = WebView::class.java.getDeclaredMethod("getFactory")
                    getFactoryMethod.setAccessible(true)
                    getFactoryMethod.invoke(null)
                } catch (e: NoSuchMethodException) {
                    // Reflection failures on this path are wrapped in RuntimeException, so they do
                    // not surface as the checked types declared above.
                    throw RuntimeException(e)
                } catch (e: InvocationTargetException) {
                    throw RuntimeException(e)
                } catch (e: IllegalAccessException) {
                    throw RuntimeException(e)
                }
                // A null class loader makes Class.forName below use the bootstrap loader.
                cl = factory.javaClass.getClassLoader()
            }

            // false loads the class without running its static initializers.
            val providerClass =
                Class.forName(
                    "org.chromium.support_lib_glue.SupportLibReflectionUtil", false, cl
                )
            val createFactoryMethod =
                providerClass.getDeclaredMethod("createWebViewProviderFactory")
            // A return value of any other type fails here with ClassCastException.
            return createFactoryMethod.invoke(null) as InvocationHandler
        }

        @JvmStatic
        public fun logoutAllAccounts(application: Application, clear: Action) {
            val accountManager = AccountManager.get(application)
            val accounts = getAccounts(application)
            // Removal requests are issued for every account; an exception stops the remaining
            // requests and is only logged.
            try {
                if (accounts.size > 0) {
                    for (account in accounts) {
                        // A null handler delivers the callback on the main thread once that
                        // account's removal completes.
                        accountManager.removeAccount(account, AccountRemovalCallback(clear), null)
                    }
                }
            } catch (e: Exception) {
                Logger2.broadcaster.debug(e)
            }
            // Runs right after the requests are issued, without waiting for them, and also when
            // there are no accounts or an exception occurred.
            clear.call()
        }

        // Returns IN or OUT only with enough confidence, otherwise UNDEFINED. For acc 100,
        // distance 0 and radius 50 the inside probability is normalCdf(1) - normalCdf(-1), about
        // 0.68, so IN. At distance 500 the inside probability is near 0 and the outside one near
        // 1, so OUT.
        @JvmStatic
        public fun classifyLocation(
            acc: Int,
            lng1: Double,
            lat1: Double,
            lng2: Double,
            lat2: Double,
            radius: Int
        ): ZoneState {
            // Any acc above 500 skips the computation and yields UNDEFINED.
            if (acc <= 500) {
                val circleRadius = radius.toDouble()
                val minConf = 30

                // Distance between the two points.
                val distance = haversineDistance(lng1, lat1, lng2, lat2)
                val accuracy = acc.toDouble()

                // Probability to be inside.
                val insideProbability =
                    normalCdf((distance + circleRadius) * 2.0 / accuracy) - normalCdf((distance - circleRadius) * 2.0 / accuracy)

                // Probability to be outside (take minConf meters more to be outside of the circle)
                val outerRadius = circleRadius + minConf
                // Uses the circle widened by minConf, so a point near the edge is neither
                // confidently inside nor outside.
                val outsideProbability =
                    1.0 - (normalCdf((distance + outerRadius) * 2.0 / accuracy) -
                            normalCdf((distance - outerRadius) * 2.0 / accuracy))

                // IN is tested first, so it wins when both thresholds are met.
                if (insideProbability > 0.47) {
                    return ZoneState.IN
                }
                if (outsideProbability > 0.8) {
                    return ZoneState.OUT
                }
            }
            return ZoneState.UNDEFINED
        }

        @JvmStatic
        public fun haversineDistance(lon1: Double, lat1: Double, lon2: Double, lat2: Double): Double {
            // Inputs are in degrees and converted to radians; note the longitude-first argument
            // order, which classifyLocation follows.
            val radLat1 = lat1 * PI / 180
            val radLat2 = lat2 * PI / 180
            val latTerm = sin((radLat2 - radLat1) / 2).pow(2.0)
            val cosProduct = cos(radLat2) * cos(radLat1)
            val lonTerm = sin((lon2 * PI / 180 - lon1 * PI / 180) / 2).pow(2.0)
            val a = lonTerm * cosProduct + latTerm
            // Clamping to 1 keeps asin's argument in range when rounding pushes sqrt(a) slightly
            // above 1.
            val c = 2 * asin(min(1.0, sqrt(a)))
            val earthRadius = 6371e3 // In meters
            // Points 1 degree of latitude apart give c of about 0.017453 radians, so about 111195
            // meters; identical points give 0.
            val distance = c * earthRadius
            return distance
        }

        /**
         * Cumulative distribution function of the standard normal distribution,
         * using a polynomial approximation of the error function.
         */
        public fun normalCdf(value: Double): Double {
            // Scaling by sqrt(2) turns the normal CDF into the error-function form.
            val z = value / sqrt(2.0)
            val t = 1.0 / (abs(z) * 0.5 + 1.0)
            val erf = 1 - exp(((((((((0.17087277 * t + -0.82215223) * t + 1.48851587) * t + -1.13520398) * t +
                    0.27886807) * t + -0.18628806) * t + 0.09678418) * t + 0.37409196) * t + 1.00002368) * t +
                    (-z * z - 1.26551223)) * t
            // The approximation is built on abs(z) and mirrored for negative z. For value 0, z is
            // 0 and t is 1, the exponent is about 0, so erf is about 0 and the result is about
            // 0.5.
            return ((if (z >= 0.0) erf else -erf) + 1.0) / 2.0
        }

        /**
         * Encodes [input] between [start] and [end] into a new packet; the packet is closed on failure.
         */
        public fun CharsetEncoder.encodeToBuffer(
            input: CharSequence,
            start: Int,
            end: Int,
        ): ByteReadPacket {
            // Any failure while encoding closes the builder to release its chunks before
            // rethrowing.
            val dst = BytePacketBuilder()
            try {
                encodeInto(dst, input, start, end)
                return dst.build()
            } catch (cause: Throwable) {
                dst.close()
                throw cause
            }
        }

        /**
         * Encodes [input] into [destination] using specified [encoder] with optional
         * [start] and [end] indices.
         */
        public fun CharsetEncoder.encodeInto(
            destination: Output,
            input: CharSequence,
            start: Int,
            end: Int,
        ) {
            // An empty or reversed range writes nothing, not even the flush bytes.
            if (start >= end) return
            var current = start
            // The head must have at least 1 free byte; each later request commits the previous
            // head.
            var state = destination.prepareWriteHead(1, null)
            try {
                while (true) {
                    val written = state.writePosition
                    val inputProgress =
                        encodeImpl(input, current, end, state)
                    // encodeImpl returns the count of chars consumed; a negative count fails check
                    // with IllegalStateException.
                    check(inputProgress >= 0)
                    current += inputProgress
                    val produced = state.writePosition

                    val nextMinSize = when {
                        current >= end -> 0

                        inputProgress == 0 -> {
                            // Nothing was encoded: request a larger chunk.
                            8
                        }

                        else -> 1
                    }
                    if (nextMinSize <= 0) break
                    // Commits the bytes written so far and gets a head with at least nextMinSize
                    // free bytes.
                    state = destination.prepareWriteHead(nextMinSize, state)
                }
            } finally {
                // Commits the last head even when encoding throws.
                destination.afterHeadWrite(state)
            }

            // then flush final chunks
            state = destination.prepareWriteHead(1, null)
            // Flush phase: lets the encoder write the bytes it still holds once all input is
            // consumed.
            try {
                var nextMinFreeSpace = 1
                while (true) {
                    val produced = state.writePosition
                    // encodeComplete reports true once the encoder has nothing left to write;
                    // until then another head is requested.
                    nextMinFreeSpace = if (encodeComplete(state)) {
                        0
                    } else {
                        // продолжаем цикл
                        nextMinFreeSpace + 1
                    }
                    val producedNow = state.writePosition
                    if (nextMinFreeSpace <= 0) break
                    state = destination.prepareWriteHead(1, state)
                }
            } finally {
                // Commits the final head whether the flush finished or threw.
                destination.afterHeadWrite(state)
            }
        }
    }
}
