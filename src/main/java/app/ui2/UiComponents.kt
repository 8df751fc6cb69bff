/*
 * Provides UI helpers for a paywall, onboarding and code-scanning flow. There are two kinds: plain
 * utilities (ellipsis offsets for text layouts, whitespace trimming for query parsing, view click
 * helpers, theme attribute lookup), and composable functions that drive a Composer by hand. Most
 * composables keep the same order of steps: open a restart group, build a dirty bitmask from the
 * caller's changed flags and composer change checks, skip the body when every parameter reads as
 * unchanged, otherwise emit layout nodes and their children, and finish by registering an update
 * block that calls the function again with bit 0 of changed set. Callbacks given to children live
 * in remembered slots and are rebuilt only when the inputs they capture change. OnboardingScreen
 * hands off to LoadedContent or PhoneInputContent, and PlansSheet builds the tab selector, plan
 * cards and purchase controls from a loaded screen state.
 */
@file:OptIn(InternalComposeApi::class)

package app.ui2

import android.app.Activity
import android.content.Context
import android.content.res.Resources
import android.graphics.Paint
import android.os.Build
import android.os.Looper
import android.text.Layout
import android.util.TypedValue
import android.view.View
import androidx.appcompat.view.ContextThemeWrapper
import androidx.camera.core.CameraSelector
import androidx.compose.animation.slideInVertically
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.b_2
import androidx.compose.foundation.layout.c_2
import androidx.compose.runtime.InternalComposeApi
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.layout.ScaleFactor
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.lifecycle.LifecycleOwner
import androidx.camera.view.LifecycleCameraController
import androidx.camera.view.CameraController
import animation.AnimationModifiers
import app.paywall3.Paywall as LoadedScreen
import app.paywall3.Subscription as Plan
import app.paywall3.SubscriptionClickAction as PlanClick
import app.paywall3.TwoPlansEnterPhoneState as PhoneEntryScreen
import app.paywall3.UiState as OnboardingUiState
import app.paywall3.ComposeContentLambda as OnboardingComposables
import app.scan.ScanScreenContent as ScannerLayout
import borders.Borders
import buttons.ActionButtons
import callbacks.CloseCallback
import callbacks.FabContent
import callbacks.TabsContent
import clipping.Clipping
import com.facebook.internal.instrument.crashshield.CrashShieldHandler
import com.google.mlkit.vision.barcode.BarcodeScanner
import com.google.mlkit.vision.barcode.BarcodeScannerOptions
import com.google.mlkit.vision.barcode.BarcodeScanning
import com.google.maps.android.compose.CameraPositionState
import com.jakewharton.rxbinding4.view.clicks as viewClicks
import composables.ComposableLambdas
import events.EventCallback
import events.ValueCallback
import flags.CountryFlags as Flags
import fonts.Weights
import graphics.ColorConstants
import graphics.Colors
import helpers.Helpers
import io.ktor.http.URLDecodeException
import io.ktor.http.ParametersBuilder
import io.ktor.http.decodeURLQueryComponent
import io.ktor.utils.io.ByteWriteChannel
import io.ktor.utils.io.WriterJob
import io.ktor.utils.io.writer
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Observer
import io.reactivex.rxjava3.exceptions.Exceptions
import java.util.Locale
import java.util.concurrent.TimeUnit
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.math.abs
import kotlinx.coroutines.CoroutineScope
import layouts.Arrangements
import layouts.Boxes
import layouts.ColumnPolicies
import layouts.ConstraintContent
import layouts.LayoutUtils
import layouts.RowPolicies
import layouts.ScopeModifiers
import maps.MapSettings
import mapview.MapComposable
import material.ButtonColorsFactory
import ui.compose.ColorSchemeLocal
import androidx.compose.material3.ColorScheme
import material.FieldColors
import material.FieldDefaults
import material.Material
import androidx.compose.material3.Shapes
import material.ShapesLocal
import material.TextFields
import material.Texts
import androidx.compose.material3.Typography
import ui.compose.TypographyLocal
import measure.ContentScales
import misc.Misc
import node.NodeUpdaters
import onboarding.ButtonLabel
import onboarding.CameraAnimationEffect
import onboarding.CameraStateFactory
import onboarding.LifecycleRefreshEffect
import onboarding.PlansSheetContent
import paywall.PlanType as PaywallTab
import paywall.RequestStatus as ProtectionLevel
import painters.Painters
import resources.Strings
import androidx.compose.ui.text.AnnotatedString
import richtext.TextStyling
import runtime.Effects
import runtime.EmptyValue
import runtime.Marker
import runtime.ScopeHolder
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.Composer
import scanner.ScannerSetup
import shapes.CornerShapes
import style.Decorations
import style.TextAlignment
import support.Toolkit
import systembars.SystemBars
import textinput.KeyboardSettings
import textkit.TextHelpers
import theme.ColorSet as ExtendedColors
import theme.ExtendedColorsLocal
import theme.Palette
import torch.TorchToggle
import transitions.Transitions
import ui.Alignments
import ui.BaseModifier
import ui.ModifierMaterializer

abstract class UiComponents {

    /**
     * Any failure from subscribeActual reaches the caller as a NullPointerException. An NPE passes
     * through untouched. Anything else first goes to Exceptions.throwIfFatal and is then wrapped.
     */
    fun subscribe(observer: Observer<*>) {
        try {
            subscribeActual(observer)
        } catch (e: NullPointerException) {
            // This clause must stay ahead of the Throwable clause. If the order were swapped, NPEs
            // would be caught by the general clause and wrapped in a second NPE.
            throw e
        } catch (e: Throwable) {
            // RxJava's throwIfFatal rethrows errors it counts as fatal, such as
            // VirtualMachineError, before any wrapping. Those errors leave this method as
            // themselves, not as an NPE.
            Exceptions.throwIfFatal(e)
            val npe = NullPointerException("subscribeActual failed")
            // initCause keeps the original failure reachable through getCause, which is where its
            // own stack trace survives.
            npe.initCause(e)
            throw npe
        }
    }

    /**
     * Does the real subscription work for observer. Calling it directly skips the exception
     * reshaping that subscribe applies.
     */
    abstract fun subscribeActual(observer: Observer<*>)

    companion object {

        // Returns how far to shift an ellipsized right-to-left line whose right edge lies beyond
        // the layout width; every other line gets 0. The shift is width minus lineRight, less the
        // room left after the ellipsized run; that room is halved for centered paragraphs.
        // Example: width 100, lineRight 120, ellipsis start at x 50, ellipsis glyph 10 wide. Then
        // ellipsisWidth is 10 + 70 = 80, a normal line returns 100 - 120 - 20 = -40, and a
        // centered line returns 100 - 120 - 10 = -30.
        @JvmStatic
        fun ellipsisOffsetRight(layout: Layout, line: Int, paint: Paint): Float {
            if (layout.getEllipsisCount(line) > 0
                && layout.getParagraphDirection(line) == Layout.DIR_RIGHT_TO_LEFT
                && layout.width < layout.getLineRight(line)
            ) {
                // getEllipsisStart is relative to the line, so the line's start offset is added to
                // get an absolute character index for getPrimaryHorizontal.
                val ellipsisStartX = layout.getPrimaryHorizontal(layout.getEllipsisStart(line) + layout.getLineStart(line))
                // The ellipsized region spans the measured ellipsis glyph plus everything from the
                // ellipsis start to the line's right edge.
                val ellipsisWidth = paint.measureText("\u2026") + (layout.getLineRight(line) - ellipsisStartX)

                return if (layout.getParagraphAlignment(line) == Layout.Alignment.ALIGN_CENTER) {
                    layout.width - layout.getLineRight(line) - (layout.width - ellipsisWidth) / 2f
                } else {
                    layout.width - layout.getLineRight(line) - (layout.width - ellipsisWidth)
                }
            }

            return 0f
        }

        // Mirrors ellipsisOffsetRight for left-to-right lines that begin left of x 0. Positions
        // are made relative to lineLeft, and abs(lineLeft) is added back to the result. Example:
        // width 100, lineLeft -20, primary horizontal 60, glyph width 10. Then ellipsisStartX is
        // 80 and ellipsisWidth is 90, so a normal line returns 10 + 20 = 30 and a centered line
        // returns 5 + 20 = 25. Lines that are not ellipsized, are right-to-left, or start at or
        // after 0 return 0.
        @JvmStatic
        fun ellipsisOffsetLeft(layout: Layout, line: Int, paint: Paint): Float {
            val lineLeft = layout.getLineLeft(line)

            if (layout.getEllipsisCount(line) > 0
                && layout.getParagraphDirection(line) == Layout.DIR_LEFT_TO_RIGHT
                && lineLeft < 0f
            ) {
                // Subtracting a negative lineLeft moves the ellipsis start into the line's own
                // coordinate space, where x 0 is the line's first pixel.
                val ellipsisStartX = layout.getPrimaryHorizontal(layout.getEllipsisStart(line) + layout.getLineStart(line)) - lineLeft
                val ellipsisWidth = paint.measureText("\u2026") + ellipsisStartX

                return if (layout.getParagraphAlignment(line) == Layout.Alignment.ALIGN_CENTER) {
                    (layout.width - ellipsisWidth) / 2f + abs(lineLeft)
                } else {
                    (layout.width - ellipsisWidth) + abs(lineLeft)
                }
            }

            return 0f
        }

        // Matches Build fields against a fixed set of emulator markers, and any single match is
        // enough; the checks short-circuit from left to right. A false result only means that none
        // of these markers matched.
        @JvmStatic
        fun isEmulator(): Boolean {
            return (Build.FINGERPRINT.startsWith("generic") || Build.FINGERPRINT.startsWith("unknown") || Build.MODEL.contains("google_sdk") || Build.MODEL.contains("Emulator") || Build.MODEL.contains("Android SDK built for x86") || Build.MANUFACTURER.contains("Genymotion") || (Build.BRAND.startsWith("generic") && Build.DEVICE.startsWith("generic")) || "google_sdk" == Build.PRODUCT)
        }

        // Returns the root of the activity window's decor view, or null in four cases: the crash
        // shield has flagged this class, activity is null, the window is null, or the lookup
        // threw. An Exception is swallowed silently. Any other Throwable is first handed to
        // CrashShieldHandler.handleThrowable, and then null is returned.
        @JvmStatic
        fun findRootView(activity: Activity?): View? {
            // Checked before the activity is touched, so once the class is flagged no call reaches
            // the window at all.
            if (CrashShieldHandler.isObjectCrashing(UiComponents::class.java)) {
                return null
            }
            if (activity == null) {
                return null
            }
            try {
                val window = activity.window ?: return null
                return window.decorView.rootView
            } catch (ignored: Exception) {
            } catch (e: Throwable) {
                CrashShieldHandler.handleThrowable(e, UiComponents::class.java)
            }
            return null
        }

        // Unlike Kotlin's requireNotNull, this throws NullPointerException rather than
        // IllegalArgumentException and returns nothing, so callers keep using their own reference
        // afterwards.
        @JvmStatic
        fun requireNonNull(obj: Any?, message: String) {
            if (obj == null) {
                throw NullPointerException(message)
            }
        }

        // Compares the identity of the main looper's thread with the current thread, so the
        // condition holds only on the UI thread. QrScannerScreen calls this before it configures
        // its camera controller.
        @JvmStatic
        fun ensureMainThread() {
            Toolkit.checkState("Not in application's main thread", Looper.getMainLooper().thread === Thread.currentThread())
        }

        // Resolves attr in the context's theme and follows chains of attribute references until a
        // value of another type appears. Example: if attr resolves to TYPE_ATTRIBUTE whose data is
        // a second attribute id, the method recurses on that id and returns whatever that second
        // attribute resolves to.
        @JvmStatic
        fun resolveAttribute2(context: ContextThemeWrapper, attr: Int): TypedValue {
            val resolvedAttribute = TypedValue()
            val resolved = context.theme.resolveAttribute(attr, resolvedAttribute, true)
            if (!resolved) {
                // An unresolved attribute fails with its resource name in the message.
                // getResourceName itself throws NotFoundException when attr is not a known
                // resource id.
                throw Resources.NotFoundException("'" + context.resources.getResourceName(attr) + "' is not set.")
            }
            // Any result that is not an attribute reference is final and is returned as is.
            if (resolvedAttribute.type != TypedValue.TYPE_ATTRIBUTE) return resolvedAttribute
            return resolveAttribute2(context, resolvedAttribute.data)
        }

        // Moves endIndex left past trailing whitespace, but never below startIndex, and returns
        // the exclusive end of the trimmed range. Example: for "ab" followed by two spaces, with
        // start 0 and end 4, indices 3 and 2 are spaces, so the result is 2. A range made only of
        // whitespace collapses to startIndex.
        @JvmStatic
        fun trimEndIndex(startIndex: Int, endIndex: Int, string: String): Int {
            var endIndexResult = endIndex
            while (startIndex < endIndexResult) {
                // The character tested is the one just before the current end, because the end is
                // exclusive. Whitespace here means Char.isWhitespace, which includes tabs and
                // newlines.
                if (!listOf(string[endIndexResult -1]).any {it.isWhitespace()}) break
                endIndexResult--
            }
            return endIndexResult
        }

        // Moves startIndex right past leading whitespace, stopping at endIndex, and returns the
        // first non-whitespace index. When the whole range is whitespace the result equals
        // endIndex, so a following trimEndIndex call that starts there returns the same value and
        // the range is empty.
        @JvmStatic
        fun trimStartIndex(startIndex: Int, endIndex: Int, string: String): Int {
            var startIndexResult = startIndex
            while (startIndexResult < endIndex) {
                if (!listOf(string[startIndexResult]).any {it.isWhitespace()}) break
                startIndexResult++
            }
            return startIndexResult
        }

        // Starts a Ktor writer coroutine in this scope and returns its WriterJob; the job's
        // channel receives whatever block writes, and autoFlush is passed through unchanged. block
        // must really be a suspending lambda with a WriterScope receiver: the cast is unchecked,
        // so a mismatch only shows up when the writer invokes it.
        @JvmStatic
        fun CoroutineScope.launchByteChannel(
            coroutineContext: CoroutineContext,
            autoFlush: Boolean,
            block: Function2<Any?, Any?, Any?>
        ): WriterJob {
            // The channel's writer runs block in this scope, with the given context added.
            @Suppress("UNCHECKED_CAST")
            return writer(coroutineContext, autoFlush, block as suspend io.ktor.utils.io.WriterScope.() -> Unit)
        }

        // Hidden views become GONE rather than INVISIBLE, so they also stop taking up layout
        // space.
        @JvmStatic
        fun View.setVisible(visible: Boolean) {
            visibility = if (visible) View.VISIBLE else View.GONE
        }

        // Emits the first click, then drops every further click for one second after it. Example:
        // clicks at 0 ms, 400 ms and 1200 ms produce emissions at 0 and 1200 only.
        @JvmStatic
        fun View.clicks(): Observable<Unit> {
            return viewClicks().throttleFirst(1L, TimeUnit.SECONDS)
        }

        // A disabled view is left alone, so none of its click listeners run.
        @JvmStatic
        fun View.performClickIfEnabled() {
            if (isEnabled) {
                performClick()
            }
        }

        // Maps a single-bit type flag to its bit position.
        @JvmStatic
        fun typeToIndex(type: Int): Int {
            // Only the exact single bits from 1 to 256 are accepted. Example: 64 returns 6, while
            // a combined mask such as 3, or 0, or 512 throws IllegalArgumentException.
            return when (type) {
                1 -> 0
                2 -> 1
                4 -> 2
                8 -> 3
                16 -> 4
                32 -> 5
                64 -> 6
                128 -> 7
                256 -> 8
                else -> throw IllegalArgumentException("type needs to be >= FIRST and <= LAST, type=$type")
            }
        }

        // Identity scale: multiplying a size by it leaves width and height unchanged.
        @JvmStatic
        fun defaultScale(): ScaleFactor {
            return ScaleFactor(1.0f, 1.0f)
        }

        /**
         * Parses a query component between <var>s</var>[<var>start</var>] and <var>s</var>[<var>end</var>].
         * If <code>equal</code> is -1, the whole component is used as a key, otherwise the component is
         * treated as a key-value pair split at <code>equal</code>.
         */
        @JvmStatic
        @Throws(URLDecodeException::class)
        fun parseQueryComponent(builder: ParametersBuilder, s: String, start: Int, equal: Int, end: Int, decode: Boolean = true) {
            // Key-only component: whitespace is trimmed from both ends, and a component that is
            // empty after trimming adds nothing to builder.
            if (equal == -1) {
                val keyStart = trimStartIndex(start, end, s)
                val keyEnd = trimEndIndex(keyStart, end, s)
                if (keyEnd > keyStart) {
                    // query has a key but no value, treat the whole as a key
                    val key = if (decode) {
                        // The key is decoded with decodeURLQueryComponent's default handling of
                        // '+'. Only the value decoding below passes plusIsSpace = true, so a '+'
                        // turns into a space in values but not in keys.
                        s.decodeURLQueryComponent(keyStart, keyEnd)
                    } else {
                        s.substring(keyStart, keyEnd)
                    }
                    // appendAll with an empty list records the key with no values, so a bare
                    // component such as flag still appears among the builder's names.
                    builder.appendAll(key, emptyList<String>())
                    return
                }
            } else {
                // Key-value component: the key is the trimmed text before equal, and an empty key
                // drops the whole component, value included. Example: for " a b = c+d " with start
                // 0, equal 5 and end 11, the key is "a b" and the value is "c+d", which decodes to
                // "c d".
                val keyStart = trimStartIndex(start, equal, s)
                val keyEnd = trimEndIndex(keyStart, equal, s)
                if (keyEnd > keyStart) {
                    val key = if (decode) {
                        s.decodeURLQueryComponent(keyStart, keyEnd)
                    } else {
                        s.substring(keyStart, keyEnd)
                    }
                    // The value starts right after '='. A component such as "a=" yields an empty
                    // value, and that empty value is still appended.
                    val valueStart = trimStartIndex(equal + 1, end, s)
                    val valueEnd = trimEndIndex(valueStart, end, s)
                    val value = if (decode) {
                        s.decodeURLQueryComponent(valueStart, valueEnd, plusIsSpace = true)
                    } else {
                        s.substring(valueStart, valueEnd)
                    }
                    // append adds to any values already stored under key, so a repeated key keeps
                    // every value in order.
                    builder.append(key, value)
                }
            }
        }

        // Button whose scale pulses between 0.95 and 1.02 on an infinite transition; it shows
        // label and forwards clicks to onEvent. It also collects the lifecycle state and
        // relaunches LifecycleRefreshEffect with the context whenever that state changes. Each
        // parameter has a 3-bit slot in dirty: label uses bits 1-3 (4 for changed, 2 for same) and
        // onEvent uses bits 4-6 (32 or 16).
        @JvmStatic
        fun PulsingButton(label: AnnotatedString, onEvent: Function1<Any?, Unit>, composer: Composer, changed: Int) {
            composer.startRestartGroup(267197721)
            // Example: the same label and the same onEvent give 2 | 16 = 18, and 18 and 0x5b is
            // still 18, so the body is skipped when the composer allows it. A new label gives 4 |
            // 16 = 20, which masks to 16, so the body runs.
            val dirty = (if (composer.changed(label)) 4 else 2) or changed or (if (composer.changedInstance(onEvent)) 32 else 16)
            if ((dirty and 0x5b) == 18 && composer.skipping) {
                composer.skipToGroupEnd()
            } else {
                val scale = Transitions.animateFloat(
                    Transitions.infiniteTransition("pulse", composer, 0), 0.95f, 1.02f,
                    Transitions.repeatable(Transitions.tween(800, 6, null), 2, 4), "scale", composer, 29112, 0
                )
                val context = composer.consume(LocalContext) as Context
                val lifecycleFlow = (composer.consume(LocalLifecycleOwner) as LifecycleOwner).lifecycle.currentStateFlow
                val lifecycleState = Effects.collectAsState(lifecycleFlow, composer)
                // The effect is keyed on the current lifecycle state value. A move from STARTED to
                // RESUMED, for example, cancels the running effect and starts a new one.
                Effects.launchedEffect(
                    lifecycleState.value,
                    LifecycleRefreshEffect(context, lifecycleState, null),
                    composer
                )
                val modifier = c_2.a(c_2.c(b_2.k(BaseModifier.empty, 0f, 16f, 0f, 0f, 13), 1f), Float.NaN, 48f)
                val scaleValue = scale.value
                // The same animated value scales both axes, so the button grows and shrinks
                // evenly.
                val scaledModifier = Visuals.scale(modifier, scaleValue, scaleValue)
                val shape = (composer.consume(ShapesLocal.local) as Shapes).small
                val colors = ButtonColorsFactory.buttonColors(Palette.accent, composer)
                composer.startReplaceGroup(814792574)
                // Bits 4-6 equal to 32 mean onEvent arrived as a new instance. Only then, or while
                // the slot still holds EmptyValue.instance on first composition, is the click
                // wrapper rebuilt; otherwise the button keeps one stable callback object.
                val invalid = (dirty and 0x70) == 32
                var onClick = composer.rememberedValue()
                if (invalid || onClick === EmptyValue.instance) {
                    onClick = EventCallback(5, onEvent)
                    composer.updateRememberedValue(onClick)
                }
                composer.endGroup(false)
                Material.button(
                    onClick as Function0<Unit>, scaledModifier, false, shape, colors, null, null, null,
                    ComposableLambdas.rememberLambda(1738141481, ButtonLabel(label, 0), composer), composer,
                    805306368, 484
                )
            }
            // The restart block calls the function again with bit 0 of changed set. The skip mask
            // 0x5b includes bit 0 and expects it clear, so a restart always runs the body.
            composer.endRestartGroup()?.updateBlock = { c, _ -> PulsingButton(label, onEvent, c, changed or 1) }
        }

        // An empty spacer whose only content is onDraw, run behind it through drawBehind. onDraw
        // must accept a DrawScope receiver because it is cast to one. A slot is checked with the
        // composer only when the caller left its bits at 0: for example, changed = 4 already marks
        // modifier as changed, so composer.changed(modifier) is never called.
        @JvmStatic
        fun DrawingCanvas(modifier: Modifier, onDraw: Function1<Any?, Unit>, composer: Composer, changed: Int) {
            composer.startRestartGroup(-932836462)
            val dirty = if ((changed and 6) == 0) {
                (if (composer.changed(modifier)) 4 else 2) or changed
            } else {
                changed
            }
            val fullDirty = if ((changed and 0x30) == 0) dirty or (if (composer.changedInstance(onDraw)) 32 else 16) else dirty
            // Mask 0x13 covers bits 0, 1 and 4. A result of 18 means both slots read as unchanged
            // and no restart is being forced.
            if ((fullDirty and 0x13) == 18 && composer.skipping) {
                composer.skipToGroupEnd()
            } else {
                LayoutUtils.spacer(modifier.drawBehind(onDraw as DrawScope.() -> Unit), composer)
            }
            composer.endRestartGroup()?.updateBlock = { c, _ -> DrawingCanvas(modifier, onDraw, c, changed or 1) }
        }

        // Wraps ActionButtons.actionButton and fills defaults from the defaults mask: value 4
        // makes iconRes count as null, and value 8 makes enabled true. A defaulted slot is marked
        // with both of its bits (0x180 for the icon, 0xc00 for enabled), so composer.changed is
        // never asked about it.
        @JvmStatic
        fun ActionButton(
            modifier: Modifier,
            text: String,
            iconRes: Int?,
            enabled: Boolean,
            onClick: Function0<Unit>,
            composer: Composer,
            changed: Int,
            defaults: Int
        ) {
            composer.startRestartGroup(-599016779)
            val dirtyBase = changed or (if (composer.changed(modifier)) 4 else 2) or (if (composer.changed(text)) 32 else 16)
            val iconDefault = defaults and 4
            val dirtyIcon = if (iconDefault != 0) {
                dirtyBase or 0x180
            } else {
                dirtyBase or (if (composer.changed(iconRes)) 256 else 128)
            }
            val enabledDefault = defaults and 8
            val dirty = (if (enabledDefault != 0) dirtyIcon or 0xc00 else dirtyIcon or (if (composer.changedBoolean(enabled)) 2048 else 1024)) or
                (if (composer.changedInstance(onClick)) 16384 else 8192)
            val icon: Int?
            var isEnabled = enabled
            // 9362 is 2 | 16 | 128 | 1024 | 8192, meaning all five slots read as unchanged. A
            // defaulted icon slot carries 0x180, whose 128 bit fits this pattern and whose 256 bit
            // lies outside the mask, so a default never blocks a skip.
            if ((0xb6db and dirty) == 9362 && composer.skipping) {
                composer.skipToGroupEnd()
                // On a skip, icon keeps the passed value, so the restart lambda below passes on
                // exactly what the caller gave.
                icon = iconRes
            } else {
                icon = if (iconDefault != 0) null else iconRes
                if (enabledDefault != 0) {
                    isEnabled = true
                }
                // actionButton takes an extra 0L as its third argument, so icon, enabled and
                // onClick each move up one 3-bit slot. Shifting by 3 moves icon from bits 7-9 to
                // bits 10-12 (0x1c00), enabled to bits 13-15 (0xe000) and onClick to bits 16-18
                // (0x70000). The 0x7e part keeps modifier and text where they are, and the slot
                // for 0L stays 0.
                val shifted = dirty shl 3
                ActionButtons.actionButton(
                    modifier, text, 0L, icon, isEnabled, onClick, composer,
                    (dirty and 0x7e) or (shifted and 0x1c00) or (0xe000 and shifted) or (shifted and 0x70000), 4
                )
            }
            // The restart call passes the resolved icon and isEnabled together with the unchanged
            // defaults, so defaulted slots are reset again on that run.
            composer.endRestartGroup()?.updateBlock = { c, _ ->
                ActionButton(modifier, text, icon, isEnabled, onClick, c, changed or 1, defaults)
            }
        }

        // One row of the Welcome feature list: a fixed icon, an 8f spacer, and the string for
        // textRes in labelMedium. Only textRes is compared: changedInt gives 4 or 2, and under
        // mask 0xb the body is skipped when the result is 2.
        @JvmStatic
        fun FeatureRow(textRes: Int, composer: Composer, changed: Int) {
            composer.startRestartGroup(-1703548625)
            if (((changed or (if (composer.changedInt(textRes)) 4 else 2)) and 0xb) == 2 && composer.skipping) {
                composer.skipToGroupEnd()
            } else {
                val modifier = b_2.k(c_2.c(BaseModifier.empty, 1f), 0f, 0f, 0f, 4f, 7)
                val rowPolicy = RowPolicies.rowMeasurePolicy(Arrangements.start, Alignments.centerVertically, composer, 54)
                val keyHash = composer.compoundKeyHash
                val localMap = composer.currentLocalMap()
                val materialized = ModifierMaterializer.materialize(modifier, composer)
                val factory = NodeUpdaters.factory
                // Opens the row's layout node. On first composition, while inserting, a node is
                // created from factory; afterwards the existing node is reused. The calls that
                // follow push the measure policy, composition locals, key hash and materialized
                // modifier into the node, which stays open until the endGroup(true) after its
                // children.
                composer.startReusableNode()
                if (composer.inserting) {
                    composer.createNode(factory)
                } else {
                    composer.useNode()
                }
                Effects.updateNode(rowPolicy, NodeUpdaters.setMeasurePolicy, composer)
                Effects.updateNode(localMap, NodeUpdaters.setLocalMap, composer)
                val setKeyHash = NodeUpdaters.setCompositeKeyHash
                // The key hash is written on insert, or whenever the remembered value differs from
                // the current compoundKeyHash.
                if (composer.inserting || composer.rememberedValue() != keyHash) {
                    Helpers.applyKeyHash(keyHash, composer, keyHash, setKeyHash)
                }
                Effects.updateNode(materialized, NodeUpdaters.setModifier, composer)
                Visuals.image(Painters.painterResource(2131231141, composer), null, null, null, null, 0f, null, composer, 56, 124)
                LayoutUtils.spacer(c_2.l(8f), composer)
                Texts.text(
                    Strings.stringResource(textRes, composer), null, Palette.primaryText, 0L, 0L, null, null, 0L, 0, false, 0, 0,
                    (composer.consume(TypographyLocal.local) as Typography).labelMedium, composer, 384, 0, 65530
                )
                composer.endGroup(true)
            }
            composer.endRestartGroup()?.updateBlock = { c, _ -> FeatureRow(textRes, c, changed or 1) }
        }

        // Selectable card for one plan on the Welcome tab. Title and badge share a row, the price
        // sits below, and all of it is inside a bordered background that changes with selected. A
        // click anywhere in the clipped outer column calls onClick. Four slots are compared: 1170
        // (2 | 16 | 128 | 1024) under mask 0x16db means all four read as unchanged.
        @JvmStatic
        fun WelcomePlanCard(
            modifier: Modifier,
            plan: Plan,
            selected: Boolean,
            onClick: Function0<Unit>,
            composer: Composer,
            changed: Int
        ) {
            composer.startRestartGroup(-920831992)
            if (((changed or (if (composer.changed(modifier)) 4 else 2) or (if (composer.changed(plan)) 32 else 16) or
                    (if (composer.changedBoolean(selected)) 256 else 128) or (if (composer.changedInstance(onClick)) 2048 else 1024))
                    and 0x16db) == 1170 && composer.skipping
            ) {
                composer.skipToGroupEnd()
            } else {
                val context = composer.consume(LocalContext) as Context
                val shapesLocal = ShapesLocal.local
                // Clipping before clickable keeps the click indication inside the medium shape of
                // the theme.
                val clickable = Clipping.clip(modifier, (composer.consume(shapesLocal) as Shapes).medium).clickable(onClick = onClick)
                val top = Arrangements.top
                val start = Alignments.start
                val outerPolicy = ColumnPolicies.columnMeasurePolicy(top, start, composer, 0)
                val outerKeyHash = composer.compoundKeyHash
                val outerLocalMap = composer.currentLocalMap()
                val outerMaterialized = ModifierMaterializer.materialize(clickable, composer)
                val factory = NodeUpdaters.factory
                composer.startReusableNode()
                if (composer.inserting) {
                    composer.createNode(factory)
                } else {
                    composer.useNode()
                }
                val setPolicy = NodeUpdaters.setMeasurePolicy
                Effects.updateNode(outerPolicy, setPolicy, composer)
                val setLocalMap = NodeUpdaters.setLocalMap
                Effects.updateNode(outerLocalMap, setLocalMap, composer)
                val setKeyHash = NodeUpdaters.setCompositeKeyHash
                if (composer.inserting || composer.rememberedValue() != outerKeyHash) {
                    Helpers.applyKeyHash(outerKeyHash, composer, outerKeyHash, setKeyHash)
                }
                val setModifier = NodeUpdaters.setModifier
                Effects.updateNode(outerMaterialized, setModifier, composer)
                val empty = BaseModifier.empty
                LayoutUtils.spacer(c_2.d(empty, 4f), composer)
                val cardSize = c_2.d(c_2.c(empty, 1f), 80f)
                composer.startReplaceGroup(-351955232)
                // The selected background is a fixed color; the unselected one is the theme's
                // surface. Only the unselected branch reads ColorSchemeLocal.
                val background = if (selected) Colors.colorFromLong(4294963178L) else (composer.consume(ColorSchemeLocal.local) as ColorScheme).surface
                composer.endGroup(false)
                val withBackground = cardSize.background(background, (composer.consume(shapesLocal) as Shapes).medium)
                // Selection thickens the border from 1f to 2f and switches its color from the
                // outline color to the accent.
                val borderWidth = if (selected) 2f else 1f
                composer.startReplaceGroup(-351948363)
                val borderColor: Color
                if (selected) {
                    borderColor = Palette.accent
                } else {
                    // Key 1887981168 brackets every ExtendedColorsLocal read in this file, and
                    // each time the group is opened and closed around the single consume call.
                    composer.startReplaceGroup(1887981168)
                    val extendedColors = composer.consume(ExtendedColorsLocal.local) as ExtendedColors
                    composer.endGroup(false)
                    borderColor = extendedColors.outline
                }
                composer.endGroup(false)
                val cardModifier = b_2.i(
                    Borders.border(withBackground, borderWidth, borderColor, (composer.consume(shapesLocal) as Shapes).medium),
                    0f, 12f, 1
                )
                // The inner card column uses spaceBetween, so the title row and the price line are
                // pushed to opposite ends of the card's height.
                val cardPolicy = ColumnPolicies.columnMeasurePolicy(Arrangements.spaceBetween, start, composer, 6)
                val cardKeyHash = composer.compoundKeyHash
                val cardLocalMap = composer.currentLocalMap()
                val cardMaterialized = ModifierMaterializer.materialize(cardModifier, composer)
                composer.startReusableNode()
                if (composer.inserting) {
                    composer.createNode(factory)
                } else {
                    composer.useNode()
                }
                Effects.updateNode(cardPolicy, setPolicy, composer)
                Effects.updateNode(cardLocalMap, setLocalMap, composer)
                if (composer.inserting || composer.rememberedValue() != cardKeyHash) {
                    Helpers.applyKeyHash(cardKeyHash, composer, cardKeyHash, setKeyHash)
                }
                Effects.updateNode(cardMaterialized, setModifier, composer)
                val fullWidth = c_2.c(empty, 1f)
                val horizontalPadding = 16f
                val rowModifier = b_2.k(fullWidth, horizontalPadding, 0f, horizontalPadding, 0f, 10)
                val rowPolicy = RowPolicies.rowMeasurePolicy(Arrangements.start, Alignments.top, composer, 0)
                val rowKeyHash = composer.compoundKeyHash
                val rowLocalMap = composer.currentLocalMap()
                val rowMaterialized = ModifierMaterializer.materialize(rowModifier, composer)
                composer.startReusableNode()
                if (composer.inserting) {
                    composer.createNode(factory)
                } else {
                    composer.useNode()
                }
                Effects.updateNode(rowPolicy, setPolicy, composer)
                Effects.updateNode(rowLocalMap, setLocalMap, composer)
                if (composer.inserting || composer.rememberedValue() != rowKeyHash) {
                    Helpers.applyKeyHash(rowKeyHash, composer, rowKeyHash, setKeyHash)
                }
                Effects.updateNode(rowMaterialized, setModifier, composer)
                val titleModifier = c_2.c(empty, 0.6f)
                // Title, badge and price are resolved against the current Context, so they follow
                // the resources of that context.
                val title = plan.title.resolve(context)
                val typographyLocal = TypographyLocal.local
                TextHelpers.autoSizeText(
                    titleModifier, title,
                    TextStyling.copy((composer.consume(typographyLocal) as Typography).bodyMedium, 0L, 0L, Weights.bold, null, 0L, 0L, null, 16777211),
                    Palette.primaryText, false, TextAlignment(5), 0, composer, 3078, 80
                )
                val badgeModifier = c_2.c(empty, 1f)
                // A missing badge becomes a single space, so the row still composes a badge text
                // and keeps the same child structure.
                val badge = plan.badge.resolve(context) ?: " "
                val labelStyle = (composer.consume(typographyLocal) as Typography).labelMedium
                val medium = Weights.medium
                TextHelpers.autoSizeText(
                    badgeModifier, badge, TextStyling.copy(labelStyle, 0L, 0L, medium, null, 0L, 0L, null, 16777211),
                    Palette.accent, false, TextAlignment(6), 0, composer, 3078, 80
                )
                composer.endGroup(true)
                val subtitleModifier = c_2.c(b_2.k(empty, horizontalPadding, 0f, horizontalPadding, 0f, 10), 1f)
                // Without a price, the subtitle shows a fixed fallback string rather than nothing.
                val subtitle = plan.price?.resolve(context) ?: "\ud83d\udd25\ud83d\udd25\ud83d\udd25"
                TextHelpers.autoSizeText(
                    subtitleModifier, subtitle,
                    TextStyling.copy((composer.consume(typographyLocal) as Typography).labelMedium, 0L, 0L, medium, null, 0L, 0L, null, 16777211),
                    Palette.highlightText, false, TextAlignment(5), 0, composer, 3078, 80
                )
                // The first endGroup(true) closes the card column and the second closes the
                // clickable outer column; the title row was already closed after the badge.
                composer.endGroup(true)
                composer.endGroup(true)
            }
            composer.endRestartGroup()?.updateBlock = { c, _ -> WelcomePlanCard(modifier, plan, selected, onClick, c, changed or 1) }
        }

        // Top-level onboarding screen. It configures the system bars, shows a map behind
        // everything when a location is known, and then shows either the phone-entry content or
        // the loaded paywall content. There is no skip test, so the body runs every time the
        // function is invoked. Any state other than PhoneEntryScreen or LoadedScreen throws
        // NoWhenBranchMatchedException, after its empty replace group has been closed.
        @JvmStatic
        fun OnboardingScreen(uiState: OnboardingUiState, onEvent: Function1<Any?, Unit>, composer: Composer, changed: Int) {
            composer.startRestartGroup(663466170)
            SystemBars.configure(false, null, composer, 48)
            val fill: Modifier = c_2.c
            val boxPolicy = Boxes.boxMeasurePolicy(Alignments.topStart, false)
            val keyHash = composer.compoundKeyHash
            val localMap = composer.currentLocalMap()
            val materialized = ModifierMaterializer.materialize(fill, composer)
            val factory = NodeUpdaters.factory
            composer.startReusableNode()
            if (composer.inserting) {
                composer.createNode(factory)
            } else {
                composer.useNode()
            }
            Effects.updateNode(boxPolicy, NodeUpdaters.setMeasurePolicy, composer)
            Effects.updateNode(localMap, NodeUpdaters.setLocalMap, composer)
            val setKeyHash = NodeUpdaters.setCompositeKeyHash
            if (composer.inserting || composer.rememberedValue() != keyHash) {
                Helpers.applyKeyHash(keyHash, composer, keyHash, setKeyHash)
            }
            Effects.updateNode(materialized, NodeUpdaters.setModifier, composer)
            composer.startReplaceGroup(-718875990)
            val location = uiState.location
            val screen = uiState.state
            if (location != null) {
                // Map zoom follows the protection level of the loaded screen.
                var zoom = 6.5f
                if (screen is LoadedScreen) {
                    val level = screen.status
                    if (level != null) {
                        // Without a loaded screen or a status, zoom stays at 6.5. Otherwise
                        // ordinals 0 to 3 map to 9, 10, 11 and 12, and any further ordinal throws.
                        // Example: a status with ordinal 2 gives zoom 11.
                        zoom = when (level.ordinal) {
                            0 -> 9.0f
                            1 -> 10.0f
                            2 -> 11.0f
                            3 -> 12.0f
                            else -> throw NoWhenBranchMatchedException()
                        }
                    }
                }
                composer.startReplaceableGroup(-1911106014)
                // No input keys are passed, so the camera state is created once by
                // CameraStateFactory with the zoom of that moment, and is then saved and restored
                // through CameraPositionState.Saver. Later zoom changes reach the camera only
                // through the effect below.
                val cameraState = TextHelpers.rememberSaveable(
                    arrayOf<Any>(), CameraPositionState.Saver, CameraStateFactory(uiState, zoom, 0), composer, 72, 0
                ) as CameraPositionState
                composer.endGroup(false)
                val contentPadding = b_2.c(340f)
                MapComposable.map(fill, cameraState, null, null, MapSettings.create(), null, contentPadding, null, composer, 6)
                // The coroutine scope is created once, wrapped in ScopeHolder and kept in a
                // remembered slot, so the camera animation uses the same scope across
                // recompositions.
                var holder = composer.rememberedValue()
                if (holder === EmptyValue.instance) {
                    val newScope = Effects.createCoroutineScope(EmptyCoroutineContext, composer)
                    val newHolder = ScopeHolder(newScope)
                    composer.updateRememberedValue(newHolder)
                    holder = newHolder
                }
                val scope = (holder as ScopeHolder).scope
                // Keyed on zoom. When the status changes, say from ordinal 0 to ordinal 2, zoom
                // moves from 9 to 11 and CameraAnimationEffect is relaunched with the new value.
                Effects.launchedEffect(zoom, CameraAnimationEffect(scope, uiState, zoom, cameraState, null), composer)
            }
            composer.endGroup(false)
            if (screen is PhoneEntryScreen) {
                composer.startReplaceGroup(-718838642)
                // Only onEvent's bits 4-6 are forwarded; onEvent is also the second parameter of
                // PhoneInputContent, so no shift is needed.
                PhoneInputContent(uiState, onEvent, composer, (changed and 0x70) or 8)
                composer.endGroup(false)
            } else {
                if (screen !is LoadedScreen) {
                    composer.startReplaceGroup(-718840119)
                    composer.endGroup(false)
                    throw NoWhenBranchMatchedException()
                }
                composer.startReplaceGroup(-718836808)
                // onEvent is the fourth parameter of LoadedContent, so its bits are shifted left
                // by 6, from bits 4-6 to bits 10-12 (0x1c00). Example: caller bits of 32 become
                // 2048.
                LoadedContent(screen, uiState.phoneNumber, uiState.showAuthorizedText, onEvent, composer, ((changed shl 6) and 0x1c00) or 8)
                composer.endGroup(false)
            }
            composer.endGroup(true)
            composer.endRestartGroup()?.updateBlock = { c, _ -> OnboardingScreen(uiState, onEvent, c, changed or 1) }
        }

        // Content for a loaded paywall state. A full box holds a column, with a floating close
        // button on top of the column while plans are shown. The column contains a top weighted
        // spacer, an optional status card, the plans sheet sliding in from below, and a bottom
        // weighted spacer that appears only while plans are hidden. There is no skip test.
        @JvmStatic
        fun LoadedContent(
            screen: LoadedScreen,
            phoneNumber: String,
            showNote: Boolean,
            onEvent: Function1<Any?, Unit>,
            composer: Composer,
            changed: Int
        ) {
            composer.startRestartGroup(-1176137725)
            val fill: Modifier = c_2.c
            val topStart = Alignments.topStart
            val boxPolicy = Boxes.boxMeasurePolicy(topStart, false)
            val boxKeyHash = composer.compoundKeyHash
            val boxLocalMap = composer.currentLocalMap()
            val boxMaterialized = ModifierMaterializer.materialize(fill, composer)
            val factory = NodeUpdaters.factory
            composer.startReusableNode()
            if (composer.inserting) {
                composer.createNode(factory)
            } else {
                composer.useNode()
            }
            val setPolicy = NodeUpdaters.setMeasurePolicy
            Effects.updateNode(boxPolicy, setPolicy, composer)
            val setLocalMap = NodeUpdaters.setLocalMap
            Effects.updateNode(boxLocalMap, setLocalMap, composer)
            val setKeyHash = NodeUpdaters.setCompositeKeyHash
            if (composer.inserting || composer.rememberedValue() != boxKeyHash) {
                Helpers.applyKeyHash(boxKeyHash, composer, boxKeyHash, setKeyHash)
            }
            val setModifier = NodeUpdaters.setModifier
            Effects.updateNode(boxMaterialized, setModifier, composer)
            val columnPolicy = ColumnPolicies.columnMeasurePolicy(Arrangements.top, Alignments.start, composer, 0)
            val columnKeyHash = composer.compoundKeyHash
            val columnLocalMap = composer.currentLocalMap()
            val columnMaterialized = ModifierMaterializer.materialize(fill, composer)
            composer.startReusableNode()
            if (composer.inserting) {
                composer.createNode(factory)
            } else {
                composer.useNode()
            }
            Effects.updateNode(columnPolicy, setPolicy, composer)
            Effects.updateNode(columnLocalMap, setLocalMap, composer)
            if (composer.inserting || composer.rememberedValue() != columnKeyHash) {
                Helpers.applyKeyHash(columnKeyHash, composer, columnKeyHash, setKeyHash)
            }
            Effects.updateNode(columnMaterialized, setModifier, composer)
            require(1.0f > 0.0) { "invalid weight 1.0; must be greater than zero" }
            LayoutUtils.spacer(ScopeModifiers.columnWeight(1.0f), composer)
            composer.startReplaceGroup(1608963398)
            val level = screen.status
            // The status card appears only when the screen has a status and phoneNumber is
            // non-empty.
            if (level != null && phoneNumber.length > 0) {
                // Bits are remapped for the card. showNote already sits in bits 7-9 in both
                // functions. phoneNumber moves from bits 4-6 to the card's text slot at bits
                // 10-12.
                ProtectionStatusCard(
                    b_2.i(ScopeModifiers.columnAlign(Modifier, Alignment.CenterHorizontally), 0f, 32f, 1), level, showNote, phoneNumber, composer,
                    (changed and 0x380) or ((changed shl 6) and 0x1c00)
                )
            }
            composer.endGroup(false)
            val tween = Transitions.tween<IntOffset>(800, 6, null)
            // The initial offset equals the content's full height, so the sheet starts one full
            // height below its resting place and slides up into it.
            val enter = slideInVertically(tween) { it }
            val sheetContent = ComposableLambdas.rememberLambda(-932617257, PlansSheetContent(0, screen, onEvent), composer)
            // The plans sheet's visibility follows screen.showPaywall. Its content is a remembered
            // lambda around PlansSheetContent, so the same content object is reused across
            // recompositions.
            androidx.compose.animation.a_2.b(screen.showPaywall, null, enter, null, null, sheetContent, composer, 1572870, 26)
            composer.startReplaceGroup(1608980796)
            val showPlans = screen.showPaywall
            if (!showPlans) {
                require(1.0f > 0.0) { "invalid weight 1.0; must be greater than zero" }
                LayoutUtils.spacer(ScopeModifiers.columnWeight(1.0f), composer)
            }
            composer.endGroup(false)
            composer.endGroup(true)
            composer.startReplaceGroup(1390787853)
            if (showPlans) {
                // The floating button exists only while plans are shown, and its enabled state
                // follows screen.isCloseClickable.
                val fabModifier = ScopeModifiers.boxAlign(b_2.g(LayoutUtils.navigationBarsPadding(), 16f), topStart)
                composer.startReplaceGroup(1390794794)
                // onEvent sits in bits 10-12. If the caller left it at 0, then 0 xor 0xc00 is
                // 3072, which is above 2048, so the composer is asked. If the caller marked it
                // 2048, the xor gives 1024, but the second clause rebuilds the wrapper. If the
                // caller marked it 1024, the xor gives 2048, which is not above 2048, so the old
                // wrapper is kept.
                val invalid = (((changed and 0x1c00) xor 0xc00) > 2048 && composer.changed(onEvent)) || (changed and 0xc00) == 2048
                var onClick = composer.rememberedValue()
                if (invalid || onClick === EmptyValue.instance) {
                    onClick = EventCallback(8, onEvent)
                    composer.updateRememberedValue(onClick)
                }
                composer.endGroup(false)
                val fabContent = ComposableLambdas.rememberLambda(-211864959, FabContent(screen, 3), composer)
                Material.floatingButton(onClick as Function0<Unit>, fabModifier, screen.isCloseClickable, null, fabContent, composer, 196608, 24)
            }
            composer.endGroup(false)
            composer.endGroup(true)
            composer.endRestartGroup()?.updateBlock = { c, _ ->
                LoadedContent(screen, phoneNumber, showNote, onEvent, c, changed or 1)
            }
        }

        // Hands the whole phone-entry layout to a constraint layout, passing uiState and onEvent
        // into ConstraintContent. It has no skip test and only registers a restart block.
        @JvmStatic
        fun PhoneInputContent(uiState: OnboardingUiState, onEvent: Function1<Any?, Unit>, composer: Composer, changed: Int) {
            composer.startRestartGroup(1621489477)
            val modifier = LayoutUtils.systemBarsPadding(c_2.c)
            Misc.constraintLayout(modifier, composer) { layoutScope, onHelpersChanged ->
                ConstraintContent(layoutScope, onHelpersChanged, uiState, onEvent)
            }
            composer.endRestartGroup()?.updateBlock = { c, _ -> PhoneInputContent(uiState, onEvent, c, changed or 1) }
        }

        // Card with a title, a row holding the country flag, the dial code and the phone field,
        // and a divider below. The flag and dial code are clickable and, like the field's value
        // changes, report to onEvent through remembered wrappers. This function has no skip test
        // either.
        @JvmStatic
        fun PhoneInputCard(
            modifier: Modifier,
            uiState: OnboardingUiState,
            onEvent: Function1<Any?, Unit>,
            composer: Composer,
            changed: Int
        ) {
            composer.startRestartGroup(1307105294)
            val fullWidth = c_2.c(modifier, 1f)
            val horizontalPadding = 24f
            val padded = b_2.i(fullWidth, horizontalPadding, 0f, 2)
            val colorSchemeLocal = ColorSchemeLocal.local
            val withBackground = padded.background((composer.consume(colorSchemeLocal) as ColorScheme).surface, (composer.consume(ShapesLocal.local) as Shapes).medium)
            val innerPadding = 16f
            val cardModifier = b_2.j(withBackground, innerPadding, innerPadding, innerPadding, 32f)
            val columnPolicy = ColumnPolicies.columnMeasurePolicy(Arrangements.top, Alignments.start, composer, 0)
            val columnKeyHash = composer.compoundKeyHash
            val columnLocalMap = composer.currentLocalMap()
            val columnMaterialized = ModifierMaterializer.materialize(cardModifier, composer)
            val factory = NodeUpdaters.factory
            composer.startReusableNode()
            if (composer.inserting) {
                composer.createNode(factory)
            } else {
                composer.useNode()
            }
            val setPolicy = NodeUpdaters.setMeasurePolicy
            Effects.updateNode(columnPolicy, setPolicy, composer)
            val setLocalMap = NodeUpdaters.setLocalMap
            Effects.updateNode(columnLocalMap, setLocalMap, composer)
            val setKeyHash = NodeUpdaters.setCompositeKeyHash
            if (composer.inserting || composer.rememberedValue() != columnKeyHash) {
                Helpers.applyKeyHash(columnKeyHash, composer, columnKeyHash, setKeyHash)
            }
            val setModifier = NodeUpdaters.setModifier
            Effects.updateNode(columnMaterialized, setModifier, composer)
            val title = Strings.stringResource(2131886408, composer)
            val typographyLocal = TypographyLocal.local
            val titleStyle = TextStyling.copy(
                (composer.consume(typographyLocal) as Typography).titleLarge, 0L, 0L, Weights.bold, null, 0L, 0L, null, 16777211
            )
            val empty = BaseModifier.empty
            Texts.text(
                title, b_2.g(empty, innerPadding), (composer.consume(colorSchemeLocal) as ColorScheme).onSurface, 0L, 0L, null, null, 0L, 0,
                false, 0, 0, titleStyle, composer, 48, 0, 65528
            )
            val rowModifier = b_2.i(c_2.c(empty, 1f), horizontalPadding, 0f, 2)
            val rowPolicy = RowPolicies.rowMeasurePolicy(Arrangements.start, Alignments.centerVertically, composer, 48)
            val rowKeyHash = composer.compoundKeyHash
            val rowLocalMap = composer.currentLocalMap()
            val rowMaterialized = ModifierMaterializer.materialize(rowModifier, composer)
            composer.startReusableNode()
            if (composer.inserting) {
                composer.createNode(factory)
            } else {
                composer.useNode()
            }
            Effects.updateNode(rowPolicy, setPolicy, composer)
            Effects.updateNode(rowLocalMap, setLocalMap, composer)
            if (composer.inserting || composer.rememberedValue() != rowKeyHash) {
                Helpers.applyKeyHash(rowKeyHash, composer, rowKeyHash, setKeyHash)
            }
            Effects.updateNode(rowMaterialized, setModifier, composer)
            composer.startReplaceGroup(533161850)
            val onEventBits = (changed and 0x380) xor 0x180
            // onEvent sits in bits 7-9. A caller value of 0 gives 0 xor 0x180 = 384, which is
            // above 256, so the composer is asked. A value of 256 rebuilds through the second
            // clause. A value of 128 gives 256, which is not above 256, so the old wrapper is
            // kept.
            val flagInvalid = (onEventBits > 256 && composer.changed(onEvent)) || (changed and 0x180) == 256
            var onFlagClick = composer.rememberedValue()
            val emptyValue = EmptyValue.instance
            if (flagInvalid || onFlagClick === emptyValue) {
                onFlagClick = EventCallback(3, onEvent)
                composer.updateRememberedValue(onFlagClick)
            }
            composer.endGroup(false)
            val flagModifier = empty.clickable(onClick = onFlagClick as Function0<Unit>)
            // The flag image comes from the country's isoCode and is clickable through the
            // remembered flag wrapper.
            Visuals.image(
                Painters.painterResource(Flags.flagFor(uiState.country.isoCode), composer), null, flagModifier, null, null, 0f, null,
                composer, 56, 120
            )
            val dialCode = Helpers.concat("+", uiState.country.phoneCode)
            val dialStyle = (composer.consume(typographyLocal) as Typography).titleLarge
            val dialColor = (composer.consume(colorSchemeLocal) as ColorScheme).onSurface
            val dialModifier = b_2.k(empty, 8f, 0f, 0f, 0f, 14)
            composer.startReplaceGroup(533174842)
            val dialInvalid = (onEventBits > 256 && composer.changed(onEvent)) || (changed and 0x180) == 256
            var onDialClick = composer.rememberedValue()
            if (dialInvalid || onDialClick === emptyValue) {
                onDialClick = EventCallback(4, onEvent)
                composer.updateRememberedValue(onDialClick)
            }
            composer.endGroup(false)
            Texts.text(
                dialCode, dialModifier.clickable(onClick = onDialClick as Function0<Unit>), dialColor, 0L, 0L,
                null, null, 0L, 0, false, 0, 0, dialStyle, composer, 0, 0, 65528
            )
            val fieldStyle = (composer.consume(typographyLocal) as Typography).titleLarge
            val keyboard = KeyboardSettings.of(123)
            val defaultColors = FieldDefaults.colors(composer)
            val transparent = ColorConstants.transparent
            val fieldColors = FieldColors.copy(defaultColors, 0L, transparent, transparent, 0L, transparent, transparent, -6193)
            composer.startReplaceGroup(533178683)
            val valueInvalid = (onEventBits > 256 && composer.changed(onEvent)) || (changed and 0x180) == 256
            var onValueChange = composer.rememberedValue()
            // All three wrappers use the same test, so a new onEvent refreshes every one of them
            // in a single recomposition.
            if (valueInvalid || onValueChange === emptyValue) {
                onValueChange = ValueCallback(3, onEvent)
                composer.updateRememberedValue(onValueChange)
            }
            composer.endGroup(false)
            val label = OnboardingComposables.SCREEN_CONTENT
            // The field shows uiState.phoneNumber and reports edits only through onValueChange.
            // What it displays changes only when the caller passes a new state.
            TextFields.textField(
                uiState.phoneNumber, onValueChange as Function1<Any?, Unit>, null, false, fieldStyle, label, null, keyboard, null, true, 0, 0,
                null, fieldColors, composer, 12582912
            )
            composer.endGroup(true)
            val dividerModifier = b_2.h(empty, innerPadding, innerPadding)
            composer.startReplaceGroup(1887981168)
            val extendedColors = composer.consume(ExtendedColorsLocal.local) as ExtendedColors
            composer.endGroup(false)
            Material.divider(dividerModifier, 1f, extendedColors.outline, composer, 48, 0)
            composer.endGroup(true)
            composer.endRestartGroup()?.updateBlock = { c, _ -> PhoneInputCard(modifier, uiState, onEvent, c, changed or 1) }
        }

        // Two-tab selector, Pro first and Basic second, drawn as a row over a bordered box; the
        // tab equal to tab is highlighted. Each tab's click wrapper sends its own tag to onEvent.
        // Two slots are compared, with the same 0x5b and 18 test as PulsingButton.
        @JvmStatic
        fun PaywallTabs(tab: PaywallTab, onEvent: Function1<Any?, Unit>, composer: Composer, changed: Int) {
            composer.startRestartGroup(-1748007714)
            val dirty = (if (composer.changed(tab)) 4 else 2) or changed or (if (composer.changedInstance(onEvent)) 32 else 16)
            if ((dirty and 0x5b) == 18 && composer.skipping) {
                composer.skipToGroupEnd()
            } else {
                val boxModifier = b_2.k(b_2.e(c_2.c(BaseModifier.empty, 1f)), 0f, 0f, 0f, 12f, 7)
                val boxPolicy = Boxes.boxMeasurePolicy(Alignments.topStart, false)
                val boxKeyHash = composer.compoundKeyHash
                val boxLocalMap = composer.currentLocalMap()
                val boxMaterialized = ModifierMaterializer.materialize(boxModifier, composer)
                val factory = NodeUpdaters.factory
                composer.startReusableNode()
                if (composer.inserting) {
                    composer.createNode(factory)
                } else {
                    composer.useNode()
                }
                val setPolicy = NodeUpdaters.setMeasurePolicy
                Effects.updateNode(boxPolicy, setPolicy, composer)
                val setLocalMap = NodeUpdaters.setLocalMap
                Effects.updateNode(boxLocalMap, setLocalMap, composer)
                val setKeyHash = NodeUpdaters.setCompositeKeyHash
                if (composer.inserting || composer.rememberedValue() != boxKeyHash) {
                    Helpers.applyKeyHash(boxKeyHash, composer, boxKeyHash, setKeyHash)
                }
                val setModifier = NodeUpdaters.setModifier
                Effects.updateNode(boxMaterialized, setModifier, composer)
                val fill: Modifier = c_2.c
                composer.startReplaceGroup(1887981168)
                val extendedColors = composer.consume(ExtendedColorsLocal.local) as ExtendedColors
                composer.endGroup(false)
                // The bordered box is emitted first, so the row of tabs that follows is drawn on
                // top of it inside the outer box.
                Boxes.box(
                    Borders.border(fill, 1f, extendedColors.outline, (composer.consume(ShapesLocal.local) as Shapes).medium),
                    composer, 0
                )
                val rowPolicy = RowPolicies.rowMeasurePolicy(Arrangements.start, Alignments.top, composer, 0)
                val rowKeyHash = composer.compoundKeyHash
                val rowLocalMap = composer.currentLocalMap()
                val rowMaterialized = ModifierMaterializer.materialize(fill, composer)
                composer.startReusableNode()
                if (composer.inserting) {
                    composer.createNode(factory)
                } else {
                    composer.useNode()
                }
                Effects.updateNode(rowPolicy, setPolicy, composer)
                Effects.updateNode(rowLocalMap, setLocalMap, composer)
                if (composer.inserting || composer.rememberedValue() != rowKeyHash) {
                    Helpers.applyKeyHash(rowKeyHash, composer, rowKeyHash, setKeyHash)
                }
                Effects.updateNode(rowMaterialized, setModifier, composer)
                val proModifier = AnimationModifiers.itemModifier()
                val proSelected = tab == PaywallTab.Pro
                composer.startReplaceGroup(-1042295880)
                // A single test covers both wrappers: bits 4-6 equal to 32 mean onEvent changed,
                // and both wrappers are rebuilt.
                val onEventBits = dirty and 0x70
                val proInvalid = onEventBits == 32
                var onProClick = composer.rememberedValue()
                val empty = EmptyValue.instance
                if (proInvalid || onProClick === empty) {
                    onProClick = EventCallback(6, onEvent)
                    composer.updateRememberedValue(onProClick)
                }
                composer.endGroup(false)
                PlanTabButton(proModifier, proSelected, 2131887045, onProClick as Function0<Unit>, composer, 0)
                val basicModifier = AnimationModifiers.itemModifier()
                val basicSelected = tab == PaywallTab.Basic
                composer.startReplaceGroup(-1042288358)
                val basicInvalid = onEventBits == 32
                var onBasicClick = composer.rememberedValue()
                if (basicInvalid || onBasicClick === empty) {
                    onBasicClick = EventCallback(7, onEvent)
                    composer.updateRememberedValue(onBasicClick)
                }
                composer.endGroup(false)
                PlanTabButton(basicModifier, basicSelected, 2131886208, onBasicClick as Function0<Unit>, composer, 0)
                composer.endGroup(true)
                composer.endGroup(true)
            }
            composer.endRestartGroup()?.updateBlock = { c, _ -> PaywallTabs(tab, onEvent, c, changed or 1) }
        }

        // One tab label. A selected tab gets an accent background and white text; an unselected
        // tab gets a transparent background and the secondary text color. The background and the
        // clip use the same medium shape, so the click indication stays inside the rounded area.
        @JvmStatic
        fun PlanTabButton(
            modifier: Modifier,
            selected: Boolean,
            labelRes: Int,
            onClick: Function0<Unit>,
            composer: Composer,
            changed: Int
        ) {
            composer.startRestartGroup(807959849)
            if (((changed or (if (composer.changed(modifier)) 4 else 2) or (if (composer.changedBoolean(selected)) 32 else 16) or
                    (if (composer.changedInt(labelRes)) 256 else 128) or (if (composer.changedInstance(onClick)) 2048 else 1024))
                    and 0x16db) == 1170 && composer.skipping
            ) {
                composer.skipToGroupEnd()
            } else {
                val background = if (selected) Palette.accent else ColorConstants.transparent
                val shapesLocal = ShapesLocal.local
                val tabModifier = b_2.i(
                    c_2.n(
                        Clipping.clip(
                                modifier.background(background, (composer.consume(shapesLocal) as Shapes).medium),
                                (composer.consume(shapesLocal) as Shapes).medium
                            ).clickable(onClick = onClick)
                    ),
                    0f, 8f, 1
                )
                composer.startReplaceGroup(1598751133)
                val textColor: Color
                if (selected) {
                    textColor = ColorConstants.white
                } else {
                    composer.startReplaceGroup(1887981168)
                    val extendedColors = composer.consume(ExtendedColorsLocal.local) as ExtendedColors
                    composer.endGroup(false)
                    textColor = extendedColors.secondaryText
                }
                composer.endGroup(false)
                val style = TextStyling.copy(
                    (composer.consume(TypographyLocal.local) as Typography).bodyMedium, 0L, 0L, Weights.semiBold, null, 0L, 0L, null, 16777211
                )
                // Locale.ROOT keeps upper-casing independent of the device locale. Under a Turkish
                // locale, for example, i would otherwise become a dotted capital I.
                val label = Strings.stringResource(labelRes, composer).uppercase(Locale.ROOT)
                Texts.text(label, tabModifier, textColor, 0L, 0L, null, TextAlignment(3), 0L, 0, false, 0, 0, style, composer, 0, 0, 65016)
            }
            composer.endRestartGroup()?.updateBlock = { c, _ ->
                PlanTabButton(modifier, selected, labelRes, onClick, c, changed or 1)
            }
        }

        // Shows the Welcome header content only for the Welcome tab; any other tab produces no
        // nodes. The body is skipped when tab compares equal to the value from the last
        // composition.
        @JvmStatic
        fun PlanHeader(tab: PaywallTab, composer: Composer, changed: Int) {
            composer.startRestartGroup(824341100)
            if ((((if (composer.changed(tab)) 4 else 2) or changed) and 0xb) == 2 && composer.skipping) {
                composer.skipToGroupEnd()
            } else if (tab == PaywallTab.Welcome) {
                Visuals.frame(OnboardingComposables.BOX_CONTENT, composer, 6)
            }
            composer.endRestartGroup()?.updateBlock = { c, _ -> PlanHeader(tab, c, changed or 1) }
        }

        // Camera-based code scanner screen. On first composition it creates, in remembered slots,
        // a torch flag, a coroutine scope, a back-camera controller, a dialog flag, holders for
        // detected bounds and value, and a barcode scanner. It then starts ScannerSetup and lays
        // out ScannerLayout with those states. Remembered slots are read in a fixed order, so
        // inserting or moving one shifts every slot read after it.
        @JvmStatic
        fun QrScannerScreen(
            onClose: Function0<Unit>,
            onEnterCode: Function0<Unit>,
            onQrCodeScanned: Function1<Any?, Unit>,
            composer: Composer,
            changed: Int
        ) {
            composer.startRestartGroup(-2081687262)
            val dirty = changed or (if (composer.changedInstance(onClose)) 4 else 2) or
                (if (composer.changedInstance(onEnterCode)) 32 else 16) or
                (if (composer.changedInstance(onQrCodeScanned)) 256 else 128)
            // Mask 0x2db compared with 146 (2 | 16 | 128) skips the body only when all three
            // callbacks are the same instances as before.
            if ((dirty and 0x2db) == 146 && composer.skipping) {
                composer.skipToGroupEnd()
            } else {
                composer.startReplaceGroup(-1539167344)
                var torchValue = composer.rememberedValue()
                val empty = EmptyValue.instance
                val policy = Marker.equalityPolicy
                if (torchValue === empty) {
                    // The torch starts off. The same MutableState object is passed both to
                    // ScannerSetup and to the layout, so both see one shared value.
                    torchValue = Effects.mutableStateOf(false, policy)
                    composer.updateRememberedValue(torchValue)
                }
                val torchEnabled = torchValue as MutableState<Any?>
                composer.endGroup(false)
                val overlayColor = Colors.colorFromInt(1714565682)
                val context = composer.consume(LocalContext) as Context
                val lifecycleOwner = composer.consume(LocalLifecycleOwner) as LifecycleOwner
                var holder = composer.rememberedValue()
                if (holder === empty) {
                    val newScope = Effects.createCoroutineScope(EmptyCoroutineContext, composer)
                    val newHolder = ScopeHolder(newScope)
                    composer.updateRememberedValue(newHolder)
                    holder = newHolder
                }
                val scope = (holder as ScopeHolder).scope
                composer.startReplaceGroup(-1539160021)
                var controllerValue = composer.rememberedValue()
                if (controllerValue === empty) {
                    val newController = LifecycleCameraController(context)
                    controllerValue = newController
                    val back = CameraSelector.DEFAULT_BACK_CAMERA
                    // CameraX controllers are configured on the main thread, so this check runs
                    // before the selector is set.
                    ensureMainThread()
                    // The controller swaps the selector only when it differs, restarting a camera
                    // that is already bound.
                    newController.cameraSelector = back
                    composer.updateRememberedValue(controllerValue)
                }
                val controller = controllerValue as LifecycleCameraController
                composer.endGroup(false)
                composer.startReplaceGroup(-1539155344)
                var dialogValue = composer.rememberedValue()
                if (dialogValue === empty) {
                    dialogValue = Effects.mutableStateOf(false, policy)
                    composer.updateRememberedValue(dialogValue)
                }
                val dialogVisible = dialogValue as MutableState<Any?>
                composer.endGroup(false)
                composer.startReplaceGroup(-1539153608)
                var boundsValue = composer.rememberedValue()
                if (boundsValue === empty) {
                    boundsValue = Effects.mutableStateOf(null, policy)
                    composer.updateRememberedValue(boundsValue)
                }
                val detectedBounds = boundsValue as MutableState<Any?>
                composer.endGroup(false)
                composer.startReplaceGroup(-1539151563)
                var detectedValueHolder = composer.rememberedValue()
                if (detectedValueHolder === empty) {
                    detectedValueHolder = Effects.mutableStateOf(null, policy)
                    composer.updateRememberedValue(detectedValueHolder)
                }
                val detectedValue = detectedValueHolder as MutableState<Any?>
                composer.endGroup(false)
                composer.startReplaceGroup(-1539149561)
                var scannerValue = composer.rememberedValue()
                if (scannerValue === empty) {
                    // The format mask starts at 256 and ORs in 4096 and 16, giving 4368. Only
                    // those formats are requested from the scanner.
                    val formats = intArrayOf(4096, 16)
                    var formatMask = 256
                    for (i in 0 until 2) {
                        formatMask = formatMask or formats[i]
                    }
                    val options = BarcodeScannerOptions.Builder().setBarcodeFormats(formatMask).build()
                    scannerValue = BarcodeScanning.getClient(options)
                    composer.updateRememberedValue(scannerValue)
                }
                val scanner = scannerValue as BarcodeScanner
                composer.endGroup(false)
                // Keyed on the remembered scanner, which this method never replaces, so
                // recomposition alone does not relaunch ScannerSetup.
                Effects.launchedEffect(
                    scanner,
                    ScannerSetup(controller, lifecycleOwner, context, scanner, scope, detectedBounds, detectedValue, torchEnabled, onQrCodeScanned, null),
                    composer
                )
                val fill: Modifier = c_2.c
                Misc.constraintLayout(fill, composer) { layoutScope, onHelpersChanged ->
                    ScannerLayout(layoutScope, onHelpersChanged, overlayColor.value.toLong(), onClose, dirty, onEnterCode, controller, torchEnabled, dialogVisible)
                }
            }
            composer.endRestartGroup()?.updateBlock = { c, _ ->
                QrScannerScreen(onClose, onEnterCode, onQrCodeScanned, c, changed or 1)
            }
        }

        // Row with a close icon, a title and a torch toggle icon. A slot is checked with the
        // composer only when the caller left its bits at 0; for example, changed with 16 in bits
        // 4-6 already marks torchOn as unchanged, without any call.
        @JvmStatic
        fun ScannerToolbar(
            modifier: Modifier,
            torchOn: Boolean,
            target: CameraController,
            onClose: Function0<Unit>,
            composer: Composer,
            changed: Int
        ) {
            composer.startRestartGroup(-219140575)
            var dirty = if ((changed and 0xe) == 0) {
                (if (composer.changed(modifier)) 4 else 2) or changed
            } else {
                changed
            }
            if ((changed and 0x70) == 0) {
                dirty = dirty or (if (composer.changedBoolean(torchOn)) 32 else 16)
            }
            if ((changed and 0x380) == 0) {
                dirty = dirty or (if (composer.changedInstance(target)) 256 else 128)
            }
            if ((changed and 0x1c00) == 0) {
                dirty = dirty or (if (composer.changedInstance(onClose)) 2048 else 1024)
            }
            if ((dirty and 0x16db) == 1170 && composer.skipping) {
                composer.skipToGroupEnd()
            } else {
                val rowPolicy = RowPolicies.rowMeasurePolicy(Arrangements.spaceBetween, Alignments.centerVertically, composer, 54)
                val keyHash = composer.compoundKeyHash
                val localMap = composer.currentLocalMap()
                val materialized = ModifierMaterializer.materialize(modifier, composer)
                val factory = NodeUpdaters.factory
                composer.startReusableNode()
                if (composer.inserting) {
                    composer.createNode(factory)
                } else {
                    composer.useNode()
                }
                Effects.updateNode(rowPolicy, NodeUpdaters.setMeasurePolicy, composer)
                Effects.updateNode(localMap, NodeUpdaters.setLocalMap, composer)
                val setKeyHash = NodeUpdaters.setCompositeKeyHash
                if (composer.inserting || composer.rememberedValue() != keyHash) {
                    Helpers.applyKeyHash(keyHash, composer, keyHash, setKeyHash)
                }
                Effects.updateNode(materialized, NodeUpdaters.setModifier, composer)
                val empty = BaseModifier.empty
                val closeSize = c_2.h(empty, 36f)
                composer.startReplaceGroup(2059354746)
                // The close wrapper is rebuilt only when onClose's bits read 2048, meaning a new
                // instance.
                val closeInvalid = (dirty and 0x1c00) == 2048
                var onCloseClick = composer.rememberedValue()
                val emptyValue = EmptyValue.instance
                if (closeInvalid || onCloseClick === emptyValue) {
                    onCloseClick = CloseCallback(1, onClose)
                    composer.updateRememberedValue(onCloseClick)
                }
                composer.endGroup(false)
                val closeModifier = b_2.g(closeSize.clickable(onClick = onCloseClick as Function0<Unit>), 4f)
                val closeIcon = Painters.painterResource(2131231116, composer)
                val fit = ContentScales.fit
                Visuals.image(closeIcon, null, closeModifier, null, fit, 0f, null, composer, 24632, 104)
                val titleModifier = c_2.o(empty, 3)
                val title = Strings.stringResource(2131887110, composer)
                val titleStyle = TextStyling.copy(
                    (composer.consume(TypographyLocal.local) as Typography).titleMedium, 0L, Misc.sp(16), null, null, 0L, 0L, null, 16777213
                )
                Texts.text(title, titleModifier, Palette.onAccent, 0L, 0L, null, TextAlignment(3), 0L, 0, false, 0, 0, titleStyle, composer, 432, 0, 65016)
                composer.startReplaceGroup(2059370981)
                // TorchToggle captures both the controller and the current torchOn value, so the
                // wrapper is rebuilt when either one changes. A kept wrapper would still act on
                // the old torchOn.
                val toggleInvalid = ((dirty and 0x70) == 32) or ((dirty and 0x380) == 256)
                var onToggle = composer.rememberedValue()
                if (toggleInvalid || onToggle === emptyValue) {
                    onToggle = TorchToggle(target, torchOn, 1)
                    composer.updateRememberedValue(onToggle)
                }
                composer.endGroup(false)
                val toggleModifier = b_2.g(empty.clickable(onClick = onToggle as Function0<Unit>), 8f)
                // The two icon branches open different replace groups, so flipping torchOn swaps
                // groups instead of reusing the other branch's slots.
                val torchIcon = if (!torchOn) {
                    composer.startReplaceGroup(2059374429)
                    Painters.painterResource(2131231170, composer)
                } else {
                    composer.startReplaceGroup(2059375897)
                    Painters.painterResource(2131231169, composer)
                }
                composer.endGroup(false)
                Visuals.image(torchIcon, null, toggleModifier, null, fit, 0f, null, composer, 24632, 104)
                composer.endGroup(true)
            }
            composer.endRestartGroup()?.updateBlock = { c, _ -> ScannerToolbar(modifier, torchOn, target, onClose, c, changed or 1) }
        }

        // Centered row with an accent-tinted lock icon and a small note in the secondary text
        // color. Its only compared input is changed: the body is skipped only when changed is 0,
        // so the restart call, which passes 1, always runs it.
        @JvmStatic
        fun SecurePaymentNote(changed: Int, composer: Composer) {
            composer.startRestartGroup(-1055801419)
            if (changed == 0 && composer.skipping) {
                composer.skipToGroupEnd()
            } else {
                val empty = BaseModifier.empty
                val spacing = 16f
                val rowModifier = c_2.c(b_2.k(empty, 0f, spacing, 0f, 0f, 13), 1f)
                val rowPolicy = RowPolicies.rowMeasurePolicy(Arrangements.center, Alignments.centerVertically, composer, 54)
                val keyHash = composer.compoundKeyHash
                val localMap = composer.currentLocalMap()
                val materialized = ModifierMaterializer.materialize(rowModifier, composer)
                val factory = NodeUpdaters.factory
                composer.startReusableNode()
                if (composer.inserting) {
                    composer.createNode(factory)
                } else {
                    composer.useNode()
                }
                Effects.updateNode(rowPolicy, NodeUpdaters.setMeasurePolicy, composer)
                Effects.updateNode(localMap, NodeUpdaters.setLocalMap, composer)
                val setKeyHash = NodeUpdaters.setCompositeKeyHash
                if (composer.inserting || composer.rememberedValue() != keyHash) {
                    Helpers.applyKeyHash(keyHash, composer, keyHash, setKeyHash)
                }
                Effects.updateNode(materialized, NodeUpdaters.setModifier, composer)
                val iconModifier = c_2.h(b_2.k(empty, 0f, 0f, 8f, 0f, 11), spacing)
                val lockIcon = Painters.painterResource(2131231249, composer)
                val accent = Palette.accent
                // SrcIn tinting keeps the icon's alpha shape and paints all of it in the accent
                // color.
                Visuals.image(
                    lockIcon, null, iconModifier, null, null, 0f,
                    ColorFilter.tint(accent, BlendMode.SrcIn),
                    composer, 1573304, 56
                )
                val text = Strings.stringResource(2131887114, composer)
                val style = TextStyling.copy(
                    (composer.consume(TypographyLocal.local) as Typography).labelMedium, 0L, Misc.sp(10), null, null, 0L, 0L, null, 16777213
                )
                composer.startReplaceGroup(1887981168)
                val extendedColors = composer.consume(ExtendedColorsLocal.local) as ExtendedColors
                composer.endGroup(false)
                Texts.text(text, null, extendedColors.secondaryText, 0L, 0L, null, TextAlignment(5), 0L, 0, false, 0, 0, style, composer, 0, 0, 65018)
                composer.endGroup(true)
            }
            composer.endRestartGroup()?.updateBlock = { c, _ -> SecurePaymentNote(changed or 1, c) }
        }

        // Card showing an icon, a colored label and text for level, plus a note when showNote is
        // true. Level ordinals 0 to 3 select the icon, label and color; ordinals 2 and 3 share one
        // color, and any further ordinal throws NoWhenBranchMatchedException. Slots the caller
        // left at 0 are checked with the composer, using the same 1170 pattern as the other
        // four-parameter functions.
        @JvmStatic
        fun ProtectionStatusCard(
            modifier: Modifier,
            level: ProtectionLevel,
            showNote: Boolean,
            text: String,
            composer: Composer,
            changed: Int
        ) {
            composer.startRestartGroup(-176251441)
            var dirty = if ((changed and 0xe) == 0) {
                (if (composer.changed(modifier)) 4 else 2) or changed
            } else {
                changed
            }
            if ((changed and 0x70) == 0) {
                dirty = dirty or (if (composer.changed(level)) 32 else 16)
            }
            if ((changed and 0x380) == 0) {
                dirty = dirty or (if (composer.changedBoolean(showNote)) 256 else 128)
            }
            if ((changed and 0x1c00) == 0) {
                dirty = dirty or (if (composer.changed(text)) 2048 else 1024)
            }
            if ((dirty and 0x16db) == 1170 && composer.skipping) {
                composer.skipToGroupEnd()
            } else {
                val empty = BaseModifier.empty
                val iconRes: Int
                val labelRes: Int
                val labelColor: Color
                when (level.ordinal) {
                    0 -> {
                        labelColor = Colors.colorFromLong(4293223246L)
                        iconRes = 2131231507
                        labelRes = 2131887121
                    }
                    1 -> {
                        labelColor = Colors.colorFromLong(4283411175L)
                        iconRes = 2131231445
                        labelRes = 2131886937
                    }
                    2 -> {
                        labelColor = Colors.colorFromLong(4283484288L)
                        iconRes = 2131231587
                        labelRes = 2131887234
                    }
                    3 -> {
                        labelColor = Colors.colorFromLong(4283484288L)
                        iconRes = 2131231586
                        labelRes = 2131886936
                    }
                    else -> throw NoWhenBranchMatchedException()
                }
                val halfWidth = c_2.c(modifier, 0.5f)
                val colorSchemeLocal = ColorSchemeLocal.local
                val cardModifier = b_2.g(
                    halfWidth.background((composer.consume(colorSchemeLocal) as ColorScheme).surface, (composer.consume(ShapesLocal.local) as Shapes).medium),
                    16f
                )
                val columnPolicy = ColumnPolicies.columnMeasurePolicy(Arrangements.top, Alignments.centerHorizontally, composer, 48)
                val keyHash = composer.compoundKeyHash
                val localMap = composer.currentLocalMap()
                val materialized = ModifierMaterializer.materialize(cardModifier, composer)
                val factory = NodeUpdaters.factory
                composer.startReusableNode()
                if (composer.inserting) {
                    composer.createNode(factory)
                } else {
                    composer.useNode()
                }
                Effects.updateNode(columnPolicy, NodeUpdaters.setMeasurePolicy, composer)
                Effects.updateNode(localMap, NodeUpdaters.setLocalMap, composer)
                val setKeyHash = NodeUpdaters.setCompositeKeyHash
                if (composer.inserting || composer.rememberedValue() != keyHash) {
                    Helpers.applyKeyHash(keyHash, composer, keyHash, setKeyHash)
                }
                Effects.updateNode(materialized, NodeUpdaters.setModifier, composer)
                Visuals.image(Painters.painterResource(iconRes, composer), null, null, null, null, 0f, null, composer, 56, 124)
                val topSpacing = 4f
                val labelModifier = b_2.k(empty, 0f, topSpacing, 0f, 0f, 13)
                val label = Strings.stringResource(labelRes, composer)
                val typographyLocal = TypographyLocal.local
                val labelStyle = TextStyling.copy(
                    (composer.consume(typographyLocal) as Typography).bodyMedium, 0L, 0L, Weights.bold, null, 0L, 0L, null, 16777211
                )
                Texts.text(label, labelModifier, labelColor, 0L, 0L, null, TextAlignment(5), 0L, 0, false, 0, 0, labelStyle, composer, 48, 0, 65016)
                val textModifier = b_2.k(empty, 0f, topSpacing, 0f, 0f, 13)
                val textColor = (composer.consume(colorSchemeLocal) as ColorScheme).onSurface
                // text is the card's fourth parameter (bits 10-12) and autoSizeText's second (bits
                // 4-6), so dirty is shifted right by 6. Example: 2048 for a changed text becomes
                // 32.
                TextHelpers.autoSizeText(
                    textModifier, text, (composer.consume(typographyLocal) as Typography).titleSmall, textColor, false, TextAlignment(3), 0,
                    composer, ((dirty shr 6) and 0x70) or 6, 80
                )
                composer.startReplaceGroup(-737015275)
                // The note sits in its own replace group, so switching showNote adds or drops only
                // this group and leaves the texts above it untouched.
                if (showNote) {
                    val noteModifier = b_2.k(c_2.c(empty, 1f), 0f, topSpacing, 0f, 0f, 13)
                    val note = Strings.stringResource(2131886205, composer)
                    composer.startReplaceGroup(1887981168)
                    val extendedColors = composer.consume(ExtendedColorsLocal.local) as ExtendedColors
                    composer.endGroup(false)
                    val noteColor = extendedColors.secondaryText
                    val noteStyle = (composer.consume(typographyLocal) as Typography).labelMedium
                    Texts.text(note, noteModifier, noteColor, 0L, 0L, null, TextAlignment(3), 0L, 0, false, 0, 0, noteStyle, composer, 48, 0, 65016)
                }
                composer.endGroup(false)
                composer.endGroup(true)
            }
            composer.endRestartGroup()?.updateBlock = { c, _ -> ProtectionStatusCard(modifier, level, showNote, text, c, changed or 1) }
        }

        // Card for one plan on the tabs other than Welcome. It shows a discount badge, or a spacer
        // in its place, and then a bordered box with title, price and trial details. The box's
        // background and border follow selected, and the title turns to the accent color for a
        // popular plan.
        @JvmStatic
        fun PlanCard(
            modifier: Modifier,
            plan: Plan,
            selected: Boolean,
            onClick: Function0<Unit>,
            composer: Composer,
            changed: Int
        ) {
            composer.startRestartGroup(-13602751)
            if (((changed or (if (composer.changed(modifier)) 4 else 2) or (if (composer.changed(plan)) 32 else 16) or
                    (if (composer.changedBoolean(selected)) 256 else 128) or (if (composer.changedInstance(onClick)) 2048 else 1024))
                    and 0x16db) == 1170 && composer.skipping
            ) {
                composer.skipToGroupEnd()
            } else {
                val context = composer.consume(LocalContext) as Context
                val clickable = Clipping.clip(modifier, Material.shapes(composer).medium).clickable(onClick = onClick)
                val top = Arrangements.top
                val start = Alignments.start
                val outerPolicy = ColumnPolicies.columnMeasurePolicy(top, start, composer, 0)
                val outerKeyHash = composer.compoundKeyHash
                val outerLocalMap = composer.currentLocalMap()
                val outerMaterialized = ModifierMaterializer.materialize(clickable, composer)
                val factory = NodeUpdaters.factory
                composer.startReusableNode()
                if (composer.inserting) {
                    composer.createNode(factory)
                } else {
                    composer.useNode()
                }
                val setPolicy = NodeUpdaters.setMeasurePolicy
                Effects.updateNode(outerPolicy, setPolicy, composer)
                val setLocalMap = NodeUpdaters.setLocalMap
                Effects.updateNode(outerLocalMap, setLocalMap, composer)
                val setKeyHash = NodeUpdaters.setCompositeKeyHash
                if (composer.inserting || composer.rememberedValue() != outerKeyHash) {
                    Helpers.applyKeyHash(outerKeyHash, composer, outerKeyHash, setKeyHash)
                }
                val setModifier = NodeUpdaters.setModifier
                Effects.updateNode(outerMaterialized, setModifier, composer)
                val discount = plan.discount
                // A null discount counts as 0. Only a positive integer part shows the badge: for
                // example, 30 shows a badge and 0 shows the 26f spacer.
                val discountValue = if (discount != null) discount.toInt() else 0
                val empty = BaseModifier.empty
                if (discountValue > 0) {
                    composer.startReplaceGroup(-149116362)
                    val badgeModifier = c_2.n(
                        c_2.d(c_2.c(b_2.g(empty, 4f), 1f), 18f).background(Palette.accent, Material.shapes(composer).medium)
                    )
                    // The badge text is the discount followed by '%', upper-cased with
                    // Locale.ROOT.
                    val badge = Strings.formattedString(arrayOf<Any>("$discount%"), composer).uppercase(Locale.ROOT)
                    TextHelpers.autoSizeText(
                        badgeModifier, badge, Material.typography(composer).labelSmall, Palette.onAccent, false, TextAlignment(3), 0,
                        composer, 3072, 80
                    )
                    composer.endGroup(false)
                } else {
                    composer.startReplaceGroup(-148604521)
                    LayoutUtils.spacer(c_2.d(empty, 26f), composer)
                    composer.endGroup(false)
                }
                val smallSpacing = 4f
                LayoutUtils.spacer(c_2.d(empty, smallSpacing), composer)
                val cardSize = c_2.d(c_2.c(empty, 1f), 120f)
                composer.startReplaceGroup(1380686599)
                val background = if (selected) Colors.colorFromLong(4294963178L) else Material.colorScheme(composer).surface
                composer.endGroup(false)
                val withBackground = cardSize.background(background, Material.shapes(composer).medium)
                val borderWidth = if (selected) 2f else 1f
                composer.startReplaceGroup(1380693468)
                val borderColor: Color
                if (selected) {
                    borderColor = Palette.accent
                } else {
                    composer.startReplaceGroup(1887981168)
                    val extendedColors = composer.consume(ExtendedColorsLocal.local) as ExtendedColors
                    composer.endGroup(false)
                    borderColor = extendedColors.outline
                }
                composer.endGroup(false)
                val cardModifier = Borders.border(withBackground, borderWidth, borderColor, Material.shapes(composer).medium)
                val cardPolicy = ColumnPolicies.columnMeasurePolicy(top, start, composer, 0)
                val cardKeyHash = composer.compoundKeyHash
                val cardLocalMap = composer.currentLocalMap()
                val cardMaterialized = ModifierMaterializer.materialize(cardModifier, composer)
                composer.startReusableNode()
                if (composer.inserting) {
                    composer.createNode(factory)
                } else {
                    composer.useNode()
                }
                Effects.updateNode(cardPolicy, setPolicy, composer)
                Effects.updateNode(cardLocalMap, setLocalMap, composer)
                if (composer.inserting || composer.rememberedValue() != cardKeyHash) {
                    Helpers.applyKeyHash(cardKeyHash, composer, cardKeyHash, setKeyHash)
                }
                Effects.updateNode(cardMaterialized, setModifier, composer)
                val verticalSpacing = 12f
                val titleModifier = c_2.b(
                    c_2.c(b_2.i(b_2.k(empty, 0f, verticalSpacing, 0f, 0f, 13), smallSpacing, 0f, 2), 1f), 0.5f
                )
                val title = plan.title.resolve(context)
                val titleBase = Material.typography(composer).bodyMedium
                val bold = Weights.bold
                val titleStyle = TextStyling.copy(titleBase, 0L, Misc.sp(13), bold, null, 0L, 0L, null, 16777209)
                composer.startReplaceGroup(-1300965842)
                val titleColor = if (plan.isPopular) {
                    Palette.accent
                } else {
                    Material.colorScheme(composer).onSurface
                }
                composer.endGroup(false)
                Texts.text(title, titleModifier, titleColor, 0L, 0L, null, TextAlignment(3), 0L, 0, false, 3, 0, titleStyle, composer, 48, 3072, 56824)
                // animateContentSize on the details column and on the subtitle makes size changes,
                // such as a longer price text, animate instead of jumping.
                val detailsColumnModifier = b_2.k(AnimationModifiers.animateContentSize(empty), 0f, 0f, 0f, verticalSpacing, 7)
                val detailsPolicy = ColumnPolicies.columnMeasurePolicy(top, start, composer, 0)
                val detailsKeyHash = composer.compoundKeyHash
                val detailsLocalMap = composer.currentLocalMap()
                val detailsMaterialized = ModifierMaterializer.materialize(detailsColumnModifier, composer)
                composer.startReusableNode()
                if (composer.inserting) {
                    composer.createNode(factory)
                } else {
                    composer.useNode()
                }
                Effects.updateNode(detailsPolicy, setPolicy, composer)
                Effects.updateNode(detailsLocalMap, setLocalMap, composer)
                if (composer.inserting || composer.rememberedValue() != detailsKeyHash) {
                    Helpers.applyKeyHash(detailsKeyHash, composer, detailsKeyHash, setKeyHash)
                }
                Effects.updateNode(detailsMaterialized, setModifier, composer)
                val subtitleModifier = AnimationModifiers.animateContentSize(b_2.i(c_2.c(empty, 1f), smallSpacing, 0f, 2))
                val subtitle = plan.price?.resolve(context) ?: "\ud83d\udd25\ud83d\udd25\ud83d\udd25"
                val subtitleBase = Material.typography(composer).bodyMedium
                val normal = Weights.normal
                val subtitleStyle = TextStyling.copy(subtitleBase, 0L, Misc.sp(11), normal, null, 0L, 0L, null, 16777209)
                Texts.text(
                    subtitle, subtitleModifier, Material.colorScheme(composer).onSurface, 0L, 0L, null, TextAlignment(3), 0L, 0, false, 2, 0,
                    subtitleStyle, composer, 0, 3072, 56824
                )
                val detailsModifier = b_2.i(c_2.c(empty, 1f), smallSpacing, 0f, 2)
                // A missing trial price becomes an empty string, so the details text is still
                // composed and the column keeps the same children.
                val details = plan.trialPrice?.resolve(context) ?: ""
                val detailsStyle = TextStyling.copy(Material.typography(composer).bodyMedium, 0L, Misc.sp(10), normal, null, 0L, 0L, null, 16777209)
                Texts.text(
                    details, detailsModifier, Material.colorScheme(composer).onSurface, 0L, 0L, null, TextAlignment(3), 0L, 0, false, 2, 0,
                    detailsStyle, composer, 48, 3072, 56824
                )
                composer.endGroup(true)
                composer.endGroup(true)
                composer.endGroup(true)
            }
            composer.endRestartGroup()?.updateBlock = { c, _ -> PlanCard(modifier, plan, selected, onClick, c, changed or 1) }
        }

        // Bottom sheet with rounded top corners that lists the plans of the selected tab and the
        // purchase controls. Ordinal 0 reads screen.welcome, ordinal 2 reads screen.pro, and any
        // other ordinal reads screen.base, both for the plan list and for the selected product id.
        // For example, ordinal 1 uses base.subscriptions and base.selectedSubscription. There is
        // no skip test.
        @JvmStatic
        fun PlansSheet(screen: LoadedScreen, onEvent: Function1<Any?, Unit>, composer: Composer, changed: Int) {
            composer.startRestartGroup(-512254478)
            val tabOrdinal = screen.selectedPlan.ordinal
            val secondaryPlans = screen.pro
            val primaryPlans = screen.welcome
            val defaultPlans = screen.base
            val plans = if (tabOrdinal != 0) (if (tabOrdinal != 2) defaultPlans.subscriptions else secondaryPlans.subscriptions) else primaryPlans.subscriptions
            val tab = screen.selectedPlan
            val selectedOrdinal = tab.ordinal
            val selectedId = if (selectedOrdinal != 0) (if (selectedOrdinal != 2) defaultPlans.selectedSubscription else secondaryPlans.selectedSubscription) else primaryPlans.selectedSubscription
            val empty = BaseModifier.empty
            val fullWidth = c_2.c(empty, 1f)
            val colorSchemeLocal = ColorSchemeLocal.local
            val surface = (composer.consume(colorSchemeLocal) as ColorScheme).surface
            val cornerRadius = 24f
            // Only the top corners are rounded, by 24f; the bottom corners stay square.
            val withBackground = fullWidth.background(surface, CornerShapes.rounded(cornerRadius, cornerRadius, 0f, 0f, 12))
            val padding = 16f
            val sheetModifier = b_2.h(withBackground, padding, cornerRadius)
            val columnPolicy = ColumnPolicies.columnMeasurePolicy(Arrangements.top, Alignments.centerHorizontally, composer, 48)
            val columnKeyHash = composer.compoundKeyHash
            val columnLocalMap = composer.currentLocalMap()
            val columnMaterialized = ModifierMaterializer.materialize(sheetModifier, composer)
            val factory = NodeUpdaters.factory
            composer.startReusableNode()
            if (composer.inserting) {
                composer.createNode(factory)
            } else {
                composer.useNode()
            }
            val setPolicy = NodeUpdaters.setMeasurePolicy
            Effects.updateNode(columnPolicy, setPolicy, composer)
            val setLocalMap = NodeUpdaters.setLocalMap
            Effects.updateNode(columnLocalMap, setLocalMap, composer)
            val setKeyHash = NodeUpdaters.setCompositeKeyHash
            if (composer.inserting || composer.rememberedValue() != columnKeyHash) {
                Helpers.applyKeyHash(columnKeyHash, composer, columnKeyHash, setKeyHash)
            }
            val setModifier = NodeUpdaters.setModifier
            Effects.updateNode(columnMaterialized, setModifier, composer)
            PlanHeader(tab, composer, 0)
            val tabsModifier = c_2.c(empty, 1f)
            val welcome = PaywallTab.Welcome
            // The tab selector is visible on every tab except Welcome. Its content is a remembered
            // lambda around TabsContent.
            Toolkit.animatedVisibility(
                tab != welcome, tabsModifier, null, null, null, null,
                ComposableLambdas.rememberLambda(-615044711, TabsContent(1, screen, onEvent), composer),
                composer, 1573296, 56
            )
            val descriptionModifier = b_2.k(c_2.c(empty, 1f), padding, 0f, padding, 12f, 2)
            val descriptionColor = (composer.consume(colorSchemeLocal) as ColorScheme).onSurface
            val descriptionStyle = (composer.consume(TypographyLocal.local) as Typography).labelLarge
            val descriptionAlign = TextAlignment(3)
            TextHelpers.autoSizeRichText(descriptionModifier, screen.subTitle, descriptionStyle, descriptionColor, false, descriptionAlign, 0, composer, 6, 80)
            composer.startReplaceGroup(-240954301)
            // Only the Welcome tab lists the three feature rows, followed by an 8f spacer.
            if (tab == welcome) {
                FeatureRow(2131887090, composer, 0)
                FeatureRow(2131887132, composer, 0)
                FeatureRow(2131886479, composer, 0)
                LayoutUtils.spacer(c_2.d(empty, 8f), composer)
            }
            composer.endGroup(false)
            val rowPolicy = RowPolicies.rowMeasurePolicy(Arrangements.spacedBy(6f), Alignments.top, composer, 6)
            val rowKeyHash = composer.compoundKeyHash
            val rowLocalMap = composer.currentLocalMap()
            val rowMaterialized = ModifierMaterializer.materialize(empty, composer)
            composer.startReusableNode()
            if (composer.inserting) {
                composer.createNode(factory)
            } else {
                composer.useNode()
            }
            Effects.updateNode(rowPolicy, setPolicy, composer)
            Effects.updateNode(rowLocalMap, setLocalMap, composer)
            if (composer.inserting || composer.rememberedValue() != rowKeyHash) {
                Helpers.applyKeyHash(rowKeyHash, composer, rowKeyHash, setKeyHash)
            }
            Effects.updateNode(rowMaterialized, setModifier, composer)
            composer.startReplaceGroup(1567941701)
            val emptyValue = EmptyValue.instance
            // Each plan gets its own replace group. Welcome and the other tabs use different group
            // keys, so switching tabs never reuses the slots of the other card type. Groups follow
            // list position, not productId, so when the list is reordered, the callbacks whose
            // plan changed are rebuilt.
            for (item in plans as Iterable<*>) {
                val plan = item as Plan
                if (tab == PaywallTab.Welcome) {
                    composer.startReplaceGroup(1429057152)
                    val itemModifier = AnimationModifiers.itemModifier()
                    // Selection is decided by productId equality with the tab's selected id.
                    // Several plans that share an id would all show as selected.
                    val isSelected = plan.productId == selectedId
                    composer.startReplaceGroup(323199522)
                    // The non-short-circuit or runs both change checks every time, and the wrapper
                    // is rebuilt when either onEvent or plan differs.
                    val invalid = composer.changed(onEvent) or composer.changed(plan)
                    var onPlanClick = composer.rememberedValue()
                    if (invalid || onPlanClick === emptyValue) {
                        onPlanClick = PlanClick(onEvent, plan, 0)
                        composer.updateRememberedValue(onPlanClick)
                    }
                    composer.endGroup(false)
                    WelcomePlanCard(itemModifier, plan, isSelected, onPlanClick as Function0<Unit>, composer, 0)
                    composer.endGroup(false)
                    continue
                }
                composer.startReplaceGroup(1429347684)
                val itemModifier = AnimationModifiers.itemModifier()
                val isSelected = plan.productId == selectedId
                composer.startReplaceGroup(323208770)
                val invalid = composer.changed(onEvent) or composer.changed(plan)
                var onPlanClick = composer.rememberedValue()
                if (invalid || onPlanClick === emptyValue) {
                    onPlanClick = PlanClick(onEvent, plan, 1)
                    composer.updateRememberedValue(onPlanClick)
                }
                composer.endGroup(false)
                PlanCard(itemModifier, plan, isSelected, onPlanClick as Function0<Unit>, composer, 0)
                composer.endGroup(false)
            }
            composer.endGroup(false)
            composer.endGroup(true)
            // The secure payment note and the pulsing action button appear on every tab; the
            // button text comes from screen.btnActionText.
            SecurePaymentNote(0, composer)
            PulsingButton(screen.btnActionText, onEvent, composer, 0)
            // Welcome ends with a clickable restore link and an 8f spacer; every other tab ends
            // with a 64f spacer instead.
            if (tab == PaywallTab.Welcome) {
                composer.startReplaceGroup(1121499906)
                val linkModifier = c_2.o(empty, 3)
                composer.startReplaceGroup(-240914234)
                val invalid = composer.changed(onEvent)
                var onLinkClick = composer.rememberedValue()
                if (invalid || onLinkClick === emptyValue) {
                    onLinkClick = EventCallback(9, onEvent)
                    composer.updateRememberedValue(onLinkClick)
                }
                composer.endGroup(false)
                RestoreLink(
                    0, 0,
                    b_2.g(linkModifier.clickable(onClick = onLinkClick as Function0<Unit>), padding),
                    composer
                )
                LayoutUtils.spacer(c_2.d(empty, 8f), composer)
                composer.endGroup(false)
            } else {
                composer.startReplaceGroup(1121748433)
                LayoutUtils.spacer(c_2.d(empty, 64f), composer)
                composer.endGroup(false)
            }
            composer.endGroup(true)
            composer.endRestartGroup()?.updateBlock = { c, _ -> PlansSheet(screen, onEvent, c, changed or 1) }
        }

        // Underlined link text in the secondary text color; it is clicked through the modifier the
        // caller builds. The parameters come in the order alphaPercent, changed, modifier,
        // composer.
        @JvmStatic
        fun RestoreLink(alphaPercent: Int, changed: Int, modifier: Modifier, composer: Composer) {
            composer.startRestartGroup(-734805769)
            var currentAlphaPercent = alphaPercent
            // The string id is a constant, so changedInt always reads it as unchanged, and 0x180
            // pre-marks the third slot. Example: the same modifier with changed 0 gives 2 | 16 |
            // 384 = 402, which masks with 0x2db to 146, so the body may be skipped.
            val dirty = (if (composer.changed(modifier)) 4 else 2) or changed or (if (composer.changedInt(2131886968)) 32 else 16) or 0x180
            if ((dirty and 0x2db) == 146 && composer.skipping) {
                composer.skipToGroupEnd()
            } else {
                val text = Strings.stringResource(2131886968, composer)
                val style = (composer.consume(TypographyLocal.local) as Typography).labelMedium
                composer.startReplaceGroup(1887981168)
                val extendedColors = composer.consume(ExtendedColorsLocal.local) as ExtendedColors
                composer.endGroup(false)
                Texts.text(
                    text, modifier, ColorConstants.withAlpha(extendedColors.secondaryText, 100 / 100.0f), 0L, 0L, Decorations.underline,
                    TextAlignment(5), 0L, 0, false, 1, 0, style, composer, ((dirty shl 3) and 0x70) or 0x6000000, 3072, 56568
                )
                currentAlphaPercent = 100
            }
            composer.endRestartGroup()?.updateBlock = { c, _ -> RestoreLink(currentAlphaPercent, changed or 1, modifier, c) }
        }
    }
}
