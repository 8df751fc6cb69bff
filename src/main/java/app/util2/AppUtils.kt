/*
 * Groups unrelated helpers in one abstract base class, and most of them are static and exposed to
 * Java through the companion object. The static helpers move bytes between buffers, read readers
 * into text, build three kinds of button for a Compose composer, wait for pointer presses, map
 * exceptions to failure reasons, and run view animations. Other static helpers set up notification
 * delegation, check rounded corners, send one terminal stream signal, update zone-blocking
 * settings and search semantics trees for scrollable nodes. The only stored shared state is the
 * lazily created main-thread handler. Instance methods load typefaces through temporary files and
 * choose the closest font variant, and subclasses supply the abstract write and font-creation
 * methods.
 */
package app.util2

import app.anim.FadeOutListener
import app.anim.FlipEndListener
import app.anim.VisibilityListener
import app.api.Zone
import app.border.OutlineSpec
import app.buffer.EncodeTarget
import app.buttons.ButtonLabel
import app.buttons.FilledButtonRestarter
import app.buttons.TextButtonRestarter
import app.checks.Checks
import app.collections.ArrayStack
import app.compat.FontStyleReader
import app.composelambda.LambdaFactory
import app.config.DefaultSettings
import app.display.Api31Impl
import app.display.DisplayConfig
import app.display.DisplayEnvironment
import androidx.core.content.res.FontResourcesParserCompat.FontFamilyFilesResourceEntry
import app.fonts.FontVariant
import app.gestures.PointerGestures
import app.graphics.PackedColor
import app.http.StatusCodes
import androidx.compose.ui.input.pointer.PointerInputChange
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import app.interaction.InteractionFailureReason
import app.layout.LayoutBounds
import app.material.ButtonColorPresets
import app.material.Buttons
import app.messaging.ProxyNotificationInitializer
import app.modifier.EmptyUiModifier
import androidx.compose.ui.Modifier
import app.core3.NetworkErrors
import app.rounding.RectRounding
import app.roundrect.CornerRadii
import androidx.compose.ui.geometry.RoundRect
import androidx.compose.runtime.Composer
import app.scroll.CandidateCollector
import app.scroll.ScrollCandidate
import app.semantics.NodeActions
import app.semantics.NodeProperties
import androidx.compose.ui.semantics.ScrollAxisRange
import androidx.compose.ui.semantics.SemanticsNode
import app.shapes.Shapes
import app.stream.EventSink
import rx.internal2.ErrorCollector
import app.stream.plugins.ErrorHooks
import app.theme.AppColors
import app.ui.UiUtils
import app.util3.ByteBufferUtils
import app.widgets.ButtonRestarter
import app.widgets.IconTextContent
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.content.pm.PackageManager
import android.content.res.Resources
import android.graphics.Typeface
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.animation.AnticipateInterpolator
import android.view.animation.Interpolator
import android.view.animation.OvershootInterpolator
import androidx.recyclerview.widget.F_2
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.android.gms.tasks.Tasks
import io.ktor.client.features.ClientRequestException
import io.ktor.utils.io.core.InsufficientSpaceException
import java.io.BufferedReader
import java.io.EOFException
import java.io.IOException
import java.io.InputStream
import java.io.Reader
import java.util.concurrent.CancellationException
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicInteger
import net.zalmevex.backend.BackendErrorException
import net.zalmevex.backend.api.dto.SettingsModel

/**
 * Subclasses must implement write and the two font factory methods; the typeface-loading and
 * font-matching methods are open, so subclasses can replace them.
 */
abstract class AppUtils {

    constructor() {
        ConcurrentHashMap<Any, Any>()
    }

    constructor(variant: Int)

    companion object {

        // Moves length readable bytes from src into dst's free space and advances both buffers.
        // For example, with src readPosition 10 and writePosition 30 there are 20 readable bytes,
        // and with dst writePosition 5 and limit 15 there are 10 free bytes, so length 12 fails
        // the third require with IllegalArgumentException before anything is copied.
        @JvmStatic
        fun transferBytes(dst: EncodeTarget, src: EncodeTarget, length: Int) {
            require(length >= 0) { "length shouldn't be negative: $length" }
            require(length <= src.bounds.writePosition - src.bounds.readPosition) {
                "length shouldn't be greater than the source read remaining: ${length} > ${src.bounds.writePosition - src.bounds.readPosition}"
            }
            require(length <= dst.bounds.limit - dst.bounds.writePosition) {
                "length shouldn't be greater than the destination write remaining space: $length > ${dst.bounds.limit - dst.bounds.writePosition}"
            }
            val writeSpace = dst.bounds.limit - dst.bounds.writePosition
            if (writeSpace < length) {
                throw InsufficientSpaceException("buffer readable content", length, writeSpace)
            }
            // The bytes start at src's readPosition and land at dst's writePosition, so the copy
            // must run before either position moves.
            ByteBufferUtils.copy(src.memory, dst.memory, src.bounds.readPosition, length, dst.bounds.writePosition)
            // discard moves src's read position past the copied bytes, and commitWritten then
            // marks the same count as written in dst, so each side sees length bytes consumed or
            // produced.
            src.discard(length)
            dst.commitWritten(length)
        }

        // Builds a filled button that shows text. Bit 1 of defaults selects the default modifier
        // and bit 8 selects the default enabled value. The composer's restart group records which
        // arguments changed, so an unchanged call can be skipped.
        @JvmStatic
        fun primaryButton(
            modifier: Modifier?,
            text: String,
            enabled: Boolean,
            onClick: () -> Unit,
            composer: Composer,
            changed: Int,
            defaults: Int,
        ) {
            var currentModifier = modifier
            var currentEnabled = enabled
            composer.startRestartGroup(1260556623)
            // Change flags for the restart group, a few bits per argument
            val modifierDefault = defaults and 1
            // For the modifier, a default gives 6, a caller flag already set in the low bits is
            // kept, and otherwise the composer is asked: 4 if changed, 2 if not. Text always asks
            // the composer: 32 if changed, 16 if not.
            val textDirty = (if (modifierDefault != 0) {
                changed or 6
            } else if (changed and 0xe == 0) {
                changed or (if (composer.changed(modifier)) 4 else 2)
            } else {
                changed
            }) or (if (composer.changed(text)) 32 else 16)
            val enabledDefault = defaults and 8
            val enabledDirty = if (enabledDefault != 0) {
                textDirty or 0xd80
            } else {
                textDirty or 0x180 or (if (composer.changedBoolean(enabled)) 2048 else 1024)
            }
            val dirty = enabledDirty or (if (composer.changedInstance(onClick)) 16384 else 8192)
            // Example: unchanged modifier 2, text 16, enabled 1024, onClick 8192 and the constant
            // 0x180 give a masked value of 0x2492, which is 9362, so the body is skipped. A
            // changed text sets 32 instead of 16, the comparison fails and the button is rebuilt.
            if (dirty and 0xb6db == 9362 && composer.isSkipping()) {
                composer.skipToGroupEnd()
            } else {
                if (modifierDefault != 0) {
                    // Defaults are filled in only on the non-skipping path, and the restart scope
                    // then stores these resolved values.
                    currentModifier = EmptyUiModifier.instance
                }
                currentEnabled = if (enabledDefault != 0) true else currentEnabled
                // In the flag argument, onClick's bits are shifted down to baseButton's first slot
                // and enabled's bits to its third slot, which matches the argument order passed
                // here.
                Buttons.baseButton(
                    onClick,
                    androidx.compose.foundation.layout.c_2.c(
                        androidx.compose.foundation.layout.b_2.i(
                            androidx.compose.foundation.layout.c_2.a(currentModifier, Float.NaN, 48), 24, 0.0f, 2
                        ),
                        1.0f
                    ),
                    currentEnabled, null, null, null, null, null,
                    LambdaFactory.create(-1638774465, ButtonLabel(text, 0), composer),
                    composer,
                    dirty shr 12 and 0xe or 0x30000000 or (dirty shr 3 and 0x380),
                    504
                )
            }
            // endRestartGroup may return null. When it returns a scope, the restarter keeps the
            // current arguments and the original flags, so the group can run again with the same
            // inputs.
            val scope = composer.endRestartGroup()
            if (scope != null) {
                scope.updateBlock = TextButtonRestarter(currentModifier, text, currentEnabled, onClick, changed, defaults)
            }
        }

        // Filled button with an icon, a colour and text. Bits 1, 4, 8 and 16 of defaults select
        // the default modifier, colour, icon and enabled value.
        @JvmStatic
        fun iconButton(
            modifier: Modifier?,
            text: String,
            color: Long,
            icon: Int?,
            enabled: Boolean,
            onClick: () -> Unit,
            composer: Composer,
            changed: Int,
            defaults: Int,
        ) {
            composer.startRestartGroup(-941600259)
            // Change flags for the restart group, a few bits per argument
            val modifierDefault = defaults and 1
            var currentModifier = modifier
            var dirty = if (modifierDefault != 0) {
                changed or 6
            } else if (changed and 0xe == 0) {
                (if (composer.changed(modifier)) 4 else 2) or changed
            } else {
                changed
            }
            // Unlike primaryButton, the text, colour, icon, enabled and onClick checks ask the
            // composer only when the caller left that argument's flag bits empty.
            if (changed and 0x70 == 0) {
                dirty = dirty or (if (composer.changed(text)) 32 else 16)
            }
            val colorDefault = defaults and 4
            var currentColor = color
            if (colorDefault != 0) {
                dirty = dirty or 0x180
            } else if (changed and 0x380 == 0) {
                dirty = dirty or (if (composer.changedLong(color)) 256 else 128)
            }
            val iconDefault = defaults and 8
            var currentIcon = icon
            if (iconDefault != 0) {
                dirty = dirty or 0xc00
            } else if (changed and 0x1c00 == 0) {
                dirty = dirty or (if (composer.changed(icon)) 2048 else 1024)
            }
            val enabledDefault = defaults and 0x10
            var currentEnabled = enabled
            if (enabledDefault != 0) {
                dirty = dirty or 0x6000
            } else if (changed and 0xe000 == 0) {
                dirty = dirty or (if (composer.changedBoolean(enabled)) 16384 else 8192)
            }
            if (changed and 0x70000 == 0) {
                dirty = dirty or (if (composer.changedInstance(onClick)) 131072 else 65536)
            }
            // All-unchanged example: 2 + 16 + 128 + 1024 + 8192 + 65536 gives 74898, so with the
            // composer skipping, the body is not run again.
            if (dirty and 0x5b6db == 74898 && composer.isSkipping()) {
                composer.skipToGroupEnd()
            } else {
                if (modifierDefault != 0) {
                    currentModifier = EmptyUiModifier.instance
                }
                if (colorDefault != 0) {
                    // The default colour comes from the primary theme colour, and a default icon
                    // means no icon.
                    currentColor = AppColors.primary.value.toLong()
                }
                if (iconDefault != 0) {
                    currentIcon = null
                }
                currentEnabled = if (enabledDefault != 0) true else currentEnabled
                // onClick's flags sit higher here, so the shift of 15 moves them to baseButton's
                // first slot and the shift of 6 moves enabled's flags to its third slot.
                Buttons.baseButton(
                    onClick,
                    androidx.compose.foundation.layout.c_2.c(
                        androidx.compose.foundation.layout.b_2.i(
                            androidx.compose.foundation.layout.c_2.a(currentModifier, Float.NaN, 48), 24, 0.0f, 2
                        ),
                        1.0f
                    ),
                    currentEnabled,
                    Shapes.rounded(8),
                    ButtonColorPresets.primary(currentColor, composer),
                    null, null, null,
                    LambdaFactory.create(-368956947, IconTextContent(1, currentIcon, text), composer),
                    composer,
                    dirty shr 15 and 0xe or 0x30000000 or (dirty shr 6 and 0x380),
                    480
                )
            }
            val scope = composer.endRestartGroup()
            if (scope != null) {
                scope.updateBlock = FilledButtonRestarter(
                    currentModifier, text, currentColor, currentIcon, currentEnabled, onClick, changed, defaults
                )
            }
        }

        // Outlined button whose border is built from the primary theme colour, with a rounded
        // shape. It tracks change flags only for modifier, text and onClick.
        @JvmStatic
        fun outlinedButton(
            modifier: Modifier?,
            text: String,
            enabled: Boolean,
            onClick: () -> Unit,
            composer: Composer,
            changed: Int,
        ) {
            var currentEnabled = enabled
            composer.startRestartGroup(-376029195)
            // Change flags for the restart group, a few bits per argument
            val dirty = (if (changed and 0xe == 0) changed or (if (composer.changed(modifier)) 4 else 2) else changed) or
                (if (composer.changed(text)) 32 else 16) or 0x180 or
                (if (composer.changedInstance(onClick)) 2048 else 1024)
            // Unchanged modifier 2, text 16, the constant 0x80 part of 0x180 and onClick 1024 add
            // up to 1170, which allows the skip.
            if (dirty and 0x16db == 1170 && composer.isSkipping()) {
                composer.skipToGroupEnd()
            } else {
                val buttonModifier = androidx.compose.foundation.layout.c_2.c(
                    androidx.compose.foundation.layout.b_2.i(
                        androidx.compose.foundation.layout.c_2.a(modifier, Float.NaN, 48), 24, 0.0f, 2
                    ),
                    1.0f
                )
                val shape = Shapes.rounded(8)
                val borderColor = AppColors.primary
                Buttons.borderedButton(
                    onClick, buttonModifier, true, shape, null, OutlineSpec(1, PackedColor(borderColor)), null,
                    LambdaFactory.create(-700272153, ButtonLabel(text, 1), composer),
                    composer,
                    dirty shr 9 and 0xe or 0x30180180,
                    432
                )
                currentEnabled = true
            }
            val scope = composer.endRestartGroup()
            if (scope != null) {
                scope.updateBlock = ButtonRestarter(modifier, text, currentEnabled, onClick, changed, 4)
            }
        }

        // Waits for a pointer event of the wanted type in which every change is pressed, new and not consumed.
        @JvmStatic
        suspend fun awaitPressedChange(receiver: AwaitPointerEventScope): PointerInputChange {
            // Each pointer event is checked on its own, and the loop ends only by returning a
            // change.
            while (true) {
                val event = PointerGestures.awaitEvent(receiver)
                if (event.type and 0x42 != 0) {
                    val changes = event.changes
                    var allPressed = true
                    for (i in changes.indices) {
                        val change = changes[i]
                        if (change.isConsumed() || change.previousPressed || !change.pressed) {
                            allPressed = false
                            break
                        }
                    }
                    if (allPressed) {
                        return changes[0]
                    }
                }
            }
        }

        // Copies length readable bytes from src into dst starting at offset. It throws
        // EOFException when fewer bytes remain, and in that case nothing is consumed.
        @JvmStatic
        fun readBytes(src: EncodeTarget, dst: ByteArray, offset: Int, length: Int) {
            val bounds = src.bounds
            if (bounds.writePosition - bounds.readPosition < length) {
                throw EOFException("Not enough bytes to read a byte array of size $length.")
            }
            val byteBuffer = src.memory
            // A writable heap buffer is copied straight from its backing array, adding arrayOffset
            // because the buffer may start inside that array. Other buffers are read through a
            // duplicate, so src's own position and limit are left unchanged.
            if (byteBuffer.hasArray() && !byteBuffer.isReadOnly) {
                System.arraycopy(
                    byteBuffer.array(),
                    byteBuffer.arrayOffset() + bounds.readPosition, dst, offset, length
                )
            } else {
                (byteBuffer.duplicate().position(bounds.readPosition) as java.nio.ByteBuffer).get(dst, offset, length)
            }
            // The read position advances only after the copy succeeds.
            src.discard(length)
        }

        // Reads in chunks of the default buffer size until read returns -1, so a reader that is
        // already at its end gives an empty string. The reader is left open.
        @JvmStatic
        fun readText(reader: Reader): String {
            val result = java.io.StringWriter()
            val buffer = CharArray(DEFAULT_BUFFER_SIZE)
            var size = reader.read(buffer)
            // A read of 0 characters writes nothing and the loop keeps reading.
            while (size >= 0) {
                result.write(buffer, 0, size)
                size = reader.read(buffer)
            }
            return result.toString()
        }

        // useLines closes the reader once iteration finishes or action throws.
        @JvmStatic
        @Throws(IOException::class)
        fun BufferedReader.forEachLine(action: (String) -> Unit) = useLines { lines -> lines.forEach(action) }

        // Volatile so that a handler assigned inside the lock is visible to threads that read it
        // without taking the lock.
        @Volatile
        @JvmField
        var mainHandler: Handler? = null

        @JvmStatic
        val mainThreadHandler: Handler?
            get() {
                // Double-checked creation: the fast path skips the lock once the handler exists,
                // and the second null check inside the lock stops two threads from each creating
                // one.
                return mainHandler ?: synchronized(AppUtils::class.java) {
                    if (mainHandler == null) {
                        mainHandler = HandlerFactory.createHandler(Looper.getMainLooper())
                    }
                    mainHandler
                }
            }

        // Turns an exception into the failure reason that callers handle, checking the cases in a
        // fixed order.
        @JvmStatic
        fun mapToFailure(e: Throwable): InteractionFailureReason {
            return when {
                // Network errors are checked first, so they map to the unknown marker even when
                // they are also one of the types below.
                NetworkErrors.isNetworkError(e) -> InteractionFailureReason.ReasonUnknownMarker
                // Only a client error whose response value equals the force-logout status becomes
                // the logout marker; other client errors fall through to the later checks.
                e is ClientRequestException && e.response.g() == StatusCodes.forceLogout ->
                    InteractionFailureReason.ForceLogoutMarker
                e is BackendErrorException -> {
                    // Example: a backend error with status 503 becomes an internal server error,
                    // while 404 becomes a server error that carries the backend's message.
                    if (e.httpStatus.code >= 500) {
                        InteractionFailureReason.ReasonInternalServerError(e)

                    } else {

                        InteractionFailureReason.ReasonServerError(e, e.backendError.message)
                    }
                }
                // Kotlin's coroutine CancellationException is this same JVM class, so coroutine
                // cancellations also map to the cancelled marker.
                e is CancellationException -> InteractionFailureReason.CancelledMarker
                else -> InteractionFailureReason.ReasonUnknown(e)
            }
        }

        @JvmStatic
        fun createDisplayEnvironment(context: Context): DisplayEnvironment {
            val settings = DefaultSettings()
            context.applicationContext
            // The level is resolved only on API 31 and above; older versions use 0.
            val level = if (Build.VERSION.SDK_INT >= 31) Api31Impl.instance.resolve(context) else 0
            val config = DisplayConfig(level)
            return DisplayEnvironment(settings, config)
        }

        // Scales both axes together from from to to over a fixed 500 ms, after delay milliseconds.
        // The set has already started when it is returned, so callers can only cancel it or add
        // listeners.
        @JvmStatic
        fun playScaleAnimation(view: View, from: Float, to: Float, delay: Int, interpolator: Interpolator): AnimatorSet {
            val scaleX = ObjectAnimator.ofFloat(view, "scaleX", from, to)
            val scaleY = ObjectAnimator.ofFloat(view, "scaleY", from, to)
            val set = AnimatorSet()
            set.play(scaleX).with(scaleY)
            set.duration = 500
            set.startDelay = delay.toLong()
            set.interpolator = interpolator
            set.start()
            return set
        }

        // Fades from fully transparent to opaque in 300 ms, and the listener sets the view's
        // visibility as the animation runs.
        @JvmStatic
        fun fadeIn(view: View) {
            val alpha = ObjectAnimator.ofFloat(view, "alpha", 0.0f, 1.0f)
            alpha.duration = 300
            alpha.startDelay = 0
            alpha.addListener(VisibilityListener(view, 3))
            alpha.start()
        }

        // Fades from opaque to transparent in 300 ms, and hideAfterFade is passed to the listener
        // that handles the end of the fade.
        @JvmStatic
        fun fadeOut(view: View, hideAfterFade: Int) {
            val alpha = ObjectAnimator.ofFloat(view, "alpha", 1.0f, 0.0f)
            alpha.duration = 300
            alpha.startDelay = 0
            alpha.addListener(FadeOutListener(view, hideAfterFade))
            alpha.start()
        }

        @JvmStatic
        fun initProxyNotifications(context: Context) {
            // Runs only while the stored flag is still false; this method never writes that flag.
            if (!UiUtils.getPreferences(context).getBoolean("proxy_notification_initialized", false)) {
                // Delegation is enabled unless the manifest meta-data turns it off
                val delegationEnabled: Boolean = try {
                    val applicationContext = context.applicationContext
                    val packageManager = applicationContext.packageManager
                    if (packageManager != null) {
                        // 128 is PackageManager.GET_META_DATA, which is needed for
                        // applicationInfo.metaData to be filled in.
                        val applicationInfo = packageManager.getApplicationInfo(applicationContext.packageName, 128)
                        if (applicationInfo != null) {
                            val metaData = applicationInfo.metaData
                            if (metaData != null &&
                                metaData.containsKey("firebase_messaging_notification_delegation_enabled")
                            ) {
                                applicationInfo.metaData.getBoolean("firebase_messaging_notification_delegation_enabled")
                            } else {
                                true
                            }
                        } else {
                            true
                        }
                    } else {
                        true
                    }
                } catch (e: PackageManager.NameNotFoundException) {
                    true
                }
                // The initializer runs only on API 29 and above; older versions get a task that
                // has already completed.
                if (Build.VERSION.SDK_INT >= 29) {
                    val source = TaskCompletionSource<Void>()
                    ProxyNotificationInitializer(context, delegationEnabled, source).run()
                    source.task
                } else {
                    Tasks.forResult<Void>(null)
                }
            }
        }

        // True only when all eight radius components, the x and y of each corner, exactly equal
        // the top-left x radius. For example, all radii of 8 gives true, but a top-right y radius
        // of 8.5 gives false.
        @JvmStatic
        fun hasUniformCorners(rect: RoundRect): Boolean {
            val topLeft = rect.topLeftRadius
            val topRight = rect.topRightRadius
            val bottomRight = rect.bottomRightRadius
            val bottomLeft = rect.bottomLeftRadius
            return CornerRadii.x(topLeft) == CornerRadii.y(topLeft) &&
                CornerRadii.x(topLeft) == CornerRadii.x(topRight) && CornerRadii.x(topLeft) == CornerRadii.y(topRight) &&
                CornerRadii.x(topLeft) == CornerRadii.x(bottomRight) && CornerRadii.x(topLeft) == CornerRadii.y(bottomRight) &&
                CornerRadii.x(topLeft) == CornerRadii.x(bottomLeft) && CornerRadii.x(topLeft) == CornerRadii.y(bottomLeft)
        }

        // Completes the sink once. Only the caller whose getAndIncrement sees 0 emits, and if
        // errors have been collected it emits the combined error instead of completion.
        @JvmStatic
        fun completeSerialized(sink: EventSink, counter: AtomicInteger, errors: ErrorCollector) {
            if (counter.getAndIncrement() == 0) {
                val error = errors.terminate()
                if (error != null) {
                    sink.onError(error)
                    return
                }
                sink.onComplete()
            }
        }

        @JvmStatic
        fun errorSerialized(sink: EventSink, error: Throwable, counter: AtomicInteger, errors: ErrorCollector) {
            // When the collector refuses the error, it goes to the global error hooks instead of
            // the sink.
            if (errors.addError(error)) {
                // Shares the counter with completeSerialized, so between these two methods at most
                // one terminal signal reaches the sink.
                if (counter.getAndIncrement() == 0) {
                    sink.onError(errors.terminate())
                }
                return
            }
            ErrorHooks.onError(error)
        }

        // Grows from 85% scale while fading in, over duration milliseconds after delay, and the
        // listener updates the view's visibility.
        @JvmStatic
        fun playEnterAnimation(view: View, duration: Int, delay: Int): AnimatorSet {
            val scaleX = ObjectAnimator.ofFloat(view, "scaleX", 0.85f, 1.0f)
            val scaleY = ObjectAnimator.ofFloat(view, "scaleY", 0.85f, 1.0f)
            val fade = ObjectAnimator.ofFloat(view, "alpha", 0.0f, 1.0f)
            val set = AnimatorSet()
            set.play(scaleX).with(scaleY).with(fade)
            set.duration = duration.toLong()
            set.startDelay = delay.toLong()
            set.interpolator = F_2(5)
            set.addListener(VisibilityListener(view, 2))
            set.start()
            return set
        }

        // Two-phase flip lasting 300 ms. fromView shrinks to zero in the first 150 ms, and toView
        // grows back to full size in the next 150 ms.
        @JvmStatic
        fun playFlipAnimation(fromView: View, toView: View) {
            // Each animator takes three keyframes, so the scale reaches 0 halfway through and then
            // holds; the anticipating interpolator pulls the scale back slightly before it
            // shrinks.
            val firstScaleX = ObjectAnimator.ofFloat(fromView, "scaleX", 1.0f, 0.0f, 0.0f)
            firstScaleX.duration = 150
            firstScaleX.interpolator = AnticipateInterpolator()
            firstScaleX.start()

            val firstScaleY = ObjectAnimator.ofFloat(fromView, "scaleY", 1.0f, 0.0f, 0.0f)
            firstScaleY.duration = 150
            firstScaleY.interpolator = AnticipateInterpolator()
            firstScaleY.start()

            // The values 0, 0, 1 keep toView at zero for the first half of this phase; the
            // overshooting interpolator then lets it grow briefly past full size before it
            // settles.
            val secondScaleX = ObjectAnimator.ofFloat(toView, "scaleX", 0.0f, 0.0f, 1.0f)
            secondScaleX.duration = 150
            secondScaleX.interpolator = OvershootInterpolator()
            secondScaleX.startDelay = 150
            secondScaleX.start()

            val secondScaleY = ObjectAnimator.ofFloat(toView, "scaleY", 0.0f, 0.0f, 1.0f)
            secondScaleY.interpolator = OvershootInterpolator()
            secondScaleY.duration = 150
            secondScaleY.startDelay = 150
            // Only this animator gets the end listener. It ends at 300 ms together with
            // secondScaleX, which is the latest end time of the four.
            secondScaleY.addListener(FlipEndListener(toView, fromView))
            secondScaleY.start()
        }

        // Returns a copy of the settings in which one member's entry in one zone and direction is
        // updated. The maps and the member list are copied, so the passed-in model is not changed.
        @JvmStatic
        fun updateMemberSetting(
            zonesBlocked: SettingsModel,
            userId: String, memberId: String, direction: Zone, isLocked: Boolean, zoneId: String,
        ): SettingsModel {
            // A missing map becomes a new empty map, so the first update in a direction creates
            // it.
            val incoming = zonesBlocked.`in`?.toMutableMap() ?: mutableMapOf()
            val outgoing = zonesBlocked.out?.toMutableMap() ?: mutableMapOf()

            val zoneMap = when (direction) {
                Zone.IN -> incoming
                Zone.OUT -> outgoing
            }

            // A missing zone entry becomes a new empty list. Adds happen only when the id is
            // absent and removes only when it is present, so repeating the same call changes
            // nothing.
            val zoneMembers = zoneMap[zoneId]?.toMutableList() ?: mutableListOf()
            val isMemberLocked = zoneMembers.contains(memberId)
            // Example: userId "a", memberId "b", direction IN, isLocked true, with "b" listed.
            // Because "b" is another member in IN, the inverted rule applies and "b" is removed.
            if (memberId == userId || direction == Zone.OUT) {
                // The user's own entry and the OUT direction store the flag as given
                if (isLocked && !isMemberLocked) {
                    zoneMembers.add(memberId)
                } else if (!isLocked && isMemberLocked) {
                    zoneMembers.remove(memberId)
                }
            } else {
                // Other members in the IN direction store the inverted flag
                if (isLocked && isMemberLocked) {
                    zoneMembers.remove(memberId)
                } else if (!isLocked && !isMemberLocked) {
                    zoneMembers.add(memberId)
                }
            }

            // The zone entry is written back even when it ends up empty, so an empty list stays
            // under zoneId.
            zoneMap[zoneId] = zoneMembers

            // Only the map for the chosen direction is replaced in the copy; the other direction
            // keeps its original value.
            return when (direction) {
                Zone.IN -> zonesBlocked.copy(`in` = incoming)
                Zone.OUT -> zonesBlocked.copy(out = outgoing)
            }
        }

        // Depth-first walk over the children, reporting visible nodes that can scroll vertically.
        @JvmStatic
        fun collectScrollCandidates(node: SemanticsNode, depth: Int, collector: CandidateCollector) {
            // The explicit stack is popped from the end, so the last child is visited first.
            val stack = ArrayStack(arrayOfNulls<SemanticsNode>(16))
            stack.addAll(stack.size, node.children(false, false))
            while (stack.isNotEmpty()) {
                val child = stack.removeAt(stack.size - 1) as SemanticsNode
                val childCoordinator = child.coordinator()
                // A hidden coordinator excludes the node and its whole subtree, because its
                // children are never pushed.
                if (childCoordinator == null || !childCoordinator.isHidden()) {
                    val config = child.config
                    val props = config.props
                    if (!props.containsKey(NodeProperties.disabled) && !props.containsKey(NodeProperties.hidden)) {
                        // This second lookup throws IllegalStateException for a node that had no
                        // coordinator at the check above and is marked neither disabled nor
                        // hidden.
                        val coordinator = child.coordinator()
                            ?: Checks.illegalState("Expected semantics node to have a coordinator.")
                        val bounds = RectRounding.toIntBox(LayoutBounds.boundsInWindow(coordinator))
                        // A node with zero width or zero height after rounding to whole pixels is
                        // left out together with its subtree.
                        if (bounds.left < bounds.right && bounds.top < bounds.bottom) {
                            // A node counts as scrollable only when it has a scrollBy action, a
                            // vertical range, and a maximum greater than 0. A maximum of 0 means
                            // the content cannot scroll, so its children are searched instead.
                            val scrollBy = config.props[NodeActions.scrollBy] as Function2<*, *, *>?
                            val range = props[NodeProperties.verticalRange] as ScrollAxisRange?
                            if (scrollBy != null && range != null &&
                                ((range.maxValue as Function0<*>).invoke() as Number).toFloat() > 0.0f
                            ) {
                                // depth counts only the scrollable ancestors: the node is reported
                                // one level deeper, and its own subtree is searched by a recursive
                                // call at that depth.
                                val childDepth = depth + 1
                                collector.invoke(ScrollCandidate(child, childDepth, bounds, coordinator))
                                collectScrollCandidates(child, childDepth, collector)
                                // continue keeps this node's children off the current stack, so
                                // the recursive call does not report them a second time.
                                continue
                            }
                            // Children of a node that does not scroll are searched at the same
                            // depth.
                            stack.addAll(stack.size, child.children(false, false))
                        }
                    }
                }
            }
        }
    }

    /**
     * Copies the stream into a temporary font file and loads a typeface from it. Returns null when
     * the temporary file cannot be created, when the copy fails, or when loading throws a
     * RuntimeException.
     */
    open fun createTypefaceFromStream(context: Context, stream: InputStream): Typeface? {
        val tmpFile = UiUtils.createTempFontFile(context) ?: return null
        try {
            if (!UiUtils.copyStreamToFile(tmpFile, stream)) {
                return null
            }
            return Typeface.createFromFile(tmpFile.path)
        } catch (e: RuntimeException) {
            return null
        } finally {
            // The file is deleted on every path, including after a successful load, because the
            // typeface has already been read from it.
            tmpFile.delete()
        }
    }

    /**
     * Copies a raw resource into a temporary file and loads a typeface from it.
     */
    open fun createTypefaceFromResource(
        context: Context,
        res: Resources,
        resId: Int,
        path: String,
        style: Int
    ): Typeface? {
        val tmpFile = UiUtils.createTempFontFile(context) ?: return null
        try {
            if (!UiUtils.copyRawResourceToFile(tmpFile, res, resId)) {
                return null
            }
            // Loading failures surface as RuntimeException and become null below, just as in the
            // stream version.
            return Typeface.createFromFile(tmpFile.path)
        } catch (e: RuntimeException) {
            return null
        } finally {
            // Runs after the return value has been computed, so the temporary file never outlives
            // the call.
            tmpFile.delete()
        }
    }

    // Picks the font closest in weight, then in italic style, to the requested style.
    open fun findBestFontMatch(fonts: Array<FontVariant>, style: Int): FontVariant? {
        FontStyleReader(21)
        // Bit 1 of style selects bold (weight 700 instead of 400), and bit 2 selects italic.
        val weight = if (style and 0x1 == 0) 400 else 700
        val italic = style and 0x2 != 0

        var best: FontVariant? = null
        var bestScore = Int.MAX_VALUE
        for (font in fonts) {
            // A weight difference counts twice and an italic mismatch counts 1, so even a one-unit
            // weight difference outweighs italic. Example: for style 3, a 700 upright font scores
            // 1 and a 600 italic font scores 200, so the upright font wins.
            val score = Math.abs(font.weight - weight) * 2 + (if (font.italic == italic) 0 else 1)
            // The strict comparison keeps the earlier font when two scores tie.
            if (best == null || bestScore > score) {
                best = font
                bestScore = score
            }
        }
        // An empty array returns null.
        return best
    }

    @Throws(IOException::class)
    abstract fun write(position: Int, data: ByteArray, length: Int)

    /**
     * Subclasses build a typeface from a font-family resource entry for the requested style, and
     * may return null.
     */
    abstract fun createFromFontFamilyFilesResourceEntry(
        context: Context,
        entry: FontFamilyFilesResourceEntry,
        resources: Resources,
        style: Int
    ): Typeface?

    abstract fun createFromFontInfo(context: Context, fonts: Array<FontVariant>, style: Int): Typeface?
}
