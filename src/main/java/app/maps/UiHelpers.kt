/*
 * Gathers standalone helpers and the Compose UI of a paywall drawn over a map. The helpers convert
 * stored integers to and from WorkManager enums, build kotlinx serializers, interpolate numbers,
 * fit text constraints, copy streams and decode trigger bytes, and they share no state. The
 * composables form one tree: PaywallScreen draws the map and picks PhoneEntryContent or
 * LoadedPaywall by the type of the state, and LoadedPaywall stacks a coverage card, PlanSheet and
 * an overlay. User actions in this tree go out as PaywallEvent values through the onEvent
 * callback, and new state comes back in as parameters, so these composables keep only animation
 * and camera state of their own.
 */
@file:JvmName("UiHelpers")

// Reuses serialization and coroutine internals that are not public API.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.maps

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.app.Activity
import android.content.Context
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.system.Os
import android.util.Log
import androidx.activity.compose.BackHandler
import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.scaleIn
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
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
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextField
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.produceState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.scale
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import androidx.work.BackoffPolicy
import androidx.work.Constraints.ContentUriTrigger
import androidx.work.NetworkType
import androidx.work.OutOfQuotaPolicy
import androidx.work.WorkInfo
import com.android.volley.RequestQueue
import com.android.volley.toolbox.BasicNetwork
import com.android.volley.toolbox.DiskBasedCache
import com.android.volley.toolbox.HurlStack
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.model.CameraPosition
import com.google.maps.android.compose.rememberCameraPositionState
import components.ActionButton
import components.StyledText as AutoResizeText
import components.LoadingPlaceholder
import flags.CountryFlags as Flags
import dialog.EditDialog
import dialog.EditDialogFragment as SingleLineEditTextDialog
import java.io.ByteArrayInputStream
import java.io.Closeable
import java.io.File
import java.io.FileDescriptor
import java.io.IOException
import java.io.InputStream
import java.io.ObjectInputStream
import java.io.OutputStream
import java.io.Serializable
import java.util.Locale
import kotlin.coroutines.Continuation
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.math.ceil
import kotlinx.coroutines.COMPLETING_WAITING_CHILDREN
import kotlinx.coroutines.CompletedExceptionally
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.internal.ScopeCoroutine
import kotlinx.coroutines.unboxState
import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.MapSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.internal.NullableSerializer
import com.google.maps.android.compose.GoogleMap
import com.google.maps.android.compose.MapUiSettings
import app.paywall2.PaywallEvent
import paywall.CameraAnimationCoroutine
import paywall.ChooseCountryClicked
import paywall.ContentLambda
import paywall.ContinueClicked
import paywall.EnterPhone
import paywall.PaywallButtonContent
import paywall.PaywallFooterLinks
import paywall.PlanSheetOverlay
import paywall.SelectPlan
import paywall.SubscriptionSelected
import paywall.VibrationCoroutine
import paywall.EnterPhoneState as LoadingContent
import paywall.PaywallState as LoadedContent
import paywall.PlanType as PlanTier
import paywall.RequestStatus as CoverageLevel
import paywall.Subscription as PlanOption
import paywall.UiState as PaywallUiState
import net.zalmevex.android.R
import theme.AppColors
import theme.LocalColorSet as LocalExtendedColors

/**
 * Fast cube root: a bit-level initial guess refined by two Newton iterations.
 */
fun cubeRoot(value: Float): Float {
    // The raw float bits are widened to Long and masked, divided by three and offset by a fixed
    // constant, which gives a rough first approximation of the root.
    val guess = Float.fromBits(((value.toRawBits().toLong() and 0x1ffffffffL) / 3).toInt() + 709952852)
    // Each Newton step for x³ = value is x − (x − value/x²)/3. For value 8 and a guess of 2.1, the
    // step gives 2.1 − (2.1 − 1.814)/3 ≈ 2.005. The second step brings the result closer still.
    val refined = guess - (guess - value / (guess * guess)) * 0.33333334f
    return refined - (refined - value / (refined * refined)) * 0.33333334f
}

/**
 * Works out the constraints used to lay out a paragraph. The width is capped at the text's own
 * widest line, rounded up, and kept within the incoming limits. Height is limited only by the
 * incoming maxHeight, and neither minimum is kept.
 */
fun finalConstraints(
    constraints: Constraints,
    softWrap: Boolean,
    overflow: TextOverflow,
    maxIntrinsicWidth: Float
): Constraints {
    // Wrapping or ellipsis needs a real width limit, so the incoming max is used only when it is
    // bounded. Otherwise the width is unbounded and the text stays on its natural lines.
    var maxWidth = if ((softWrap || overflow == TextOverflow.Ellipsis) && constraints.hasBoundedWidth) {
        constraints.maxWidth
    } else {
        Constraints.Infinity
    }
    // When min and max are equal, the width is fixed and used as is. Otherwise the width shrinks
    // to the intrinsic width. For example, with min 0, max 300 and an intrinsic width of 250.4,
    // the width becomes 251.
    if (constraints.minWidth != maxWidth) {
        maxWidth = ceil(maxIntrinsicWidth).toInt().coerceIn(constraints.minWidth, maxWidth)
    }
    // fitPrioritizingWidth keeps the width exact and lets the height give way when both values
    // cannot be packed into one Constraints value.
    return Constraints.fitPrioritizingWidth(
        minWidth = 0,
        maxWidth = maxWidth,
        minHeight = 0,
        maxHeight = constraints.maxHeight
    )
}

/**
 * Returns a serializer that also accepts null values.
 */
@Suppress("UNCHECKED_CAST")
fun <T : Any> KSerializer<T>.asStrictSerializer(): KSerializer<T?> =
    if (this.descriptor.isNullable) this as KSerializer<T?> else NullableSerializer(this)

/**
 * Maps stored integers to BackoffPolicy in declaration order. Any other value throws instead of
 * falling back to a default.
 */
fun toBackoffPolicy(value: Int): BackoffPolicy = when (value) {
    0 -> BackoffPolicy.EXPONENTIAL
    1 -> BackoffPolicy.LINEAR
    else -> throw IllegalArgumentException("Could not convert $value to BackoffPolicy")
}

/**
 * Codes 0 to 4 are accepted on every API level. Code 5 is accepted only on API 30 and above and
 * throws on older devices.
 */
fun toNetworkType(value: Int): NetworkType = when (value) {
    0 -> NetworkType.NOT_REQUIRED
    1 -> NetworkType.CONNECTED
    2 -> NetworkType.UNMETERED
    3 -> NetworkType.NOT_ROAMING
    4 -> NetworkType.METERED
    else -> {
        if (Build.VERSION.SDK_INT >= 30 && value == 5) {
            NetworkType.TEMPORARILY_UNMETERED
        } else throw IllegalArgumentException("Could not convert $value to NetworkType")
    }
}

/**
 * Code 0 maps to RUN_AS_NON_EXPEDITED_WORK_REQUEST and code 1 maps to DROP_WORK_REQUEST. Any other
 * code throws.
 */
fun toOutOfQuotaPolicy(value: Int): OutOfQuotaPolicy = when (value) {
    0 -> OutOfQuotaPolicy.RUN_AS_NON_EXPEDITED_WORK_REQUEST
    1 -> OutOfQuotaPolicy.DROP_WORK_REQUEST
    else -> throw IllegalArgumentException("Could not convert $value to OutOfQuotaPolicy")
}

/**
 * Inverse of workStateToInt. For all six states, toWorkState(workStateToInt(s)) returns s, so the
 * two tables must change together.
 */
fun toWorkState(value: Int): WorkInfo.State = when(value) {
    0 -> WorkInfo.State.ENQUEUED
    1 -> WorkInfo.State.RUNNING
    2 -> WorkInfo.State.SUCCEEDED
    3 -> WorkInfo.State.FAILED
    4 -> WorkInfo.State.BLOCKED
    5 -> WorkInfo.State.CANCELLED
    else -> throw IllegalArgumentException("Could not convert $value to State")
}

/**
 * Fraction 0 returns start and fraction 1 returns stop. Values outside 0..1 extrapolate, with no
 * clamping. For example, lerp(10, 20, 0.25) = 0.25·20 + 0.75·10 = 12.5.
 */
fun lerp(start: Float, stop: Float, fraction: Float): Float {
    return fraction * stop + (1 - fraction) * start
}

/**
 * The difference is scaled in double precision and rounded half up. For example, lerpInt(0.5, 3,
 * 8) = 3 + round(2.5) = 6.
 */
fun lerpInt(t: Float, start: Int, stop: Int): Int {
    return start + Math.round((stop - start).toDouble() * t).toInt()
}

/**
 * Builds a Volley queue with a disk cache and an HttpURLConnection stack, and returns it already
 * running, so callers can add requests at once.
 */
fun newRequestQueue(context: Context): RequestQueue {
    val network = BasicNetwork(HurlStack())
    // The queue keeps only the application context, so it holds no reference to the Activity that
    // passed the context in.
    val applicationContext = context.getApplicationContext()
    // The supplier is a lambda, so the cache directory is resolved only when the cache asks for
    // it.
    val cacheDirSupplier = DiskBasedCache.FileSupplier { File(applicationContext.cacheDir, "volley") }

    val queue = RequestQueue(DiskBasedCache(cacheDirSupplier), network)
    queue.start()

    return queue
}

/**
 * Plays the animators together and appends a spacer so the set reports the full span. This changes
 * the caller's list, because the spacer is inserted at index 0.
 */
fun playTogether(animatorSet: AnimatorSet, animators: ArrayList<Animator>) {
    var totalDuration = 0L
    for (i in 0 until animators.size) {
        val animator = animators[i]
        val startDelay = animator.startDelay
        // The span is the latest end time over all animators. For example, an animator of 300 ms
        // with a 100 ms delay and another of 200 ms with no delay give a span of 400 ms. An empty
        // list gives 0.
        totalDuration = Math.max(totalDuration, animator.duration + startDelay)
    }
    // An empty animator spanning the whole set makes the set report its full duration.
    val spanAnimator: Animator = ValueAnimator.ofInt(0, 0)
    spanAnimator.duration = totalDuration
    animators.add(0, spanAnimator)
    animatorSet.playTogether(animators)
}

/**
 * Lets callers reach the built-in String serializer through String.Companion without importing the
 * builtins extension.
 */
fun String.Companion.stringSerializer(): KSerializer<String> {
    return String.serializer()
}

/**
 * Passes the EditDialog to the fragment under the "arg-edit-dialog" key and shows it with the
 * "SingleLineEditTextDialog" tag. The receiver must be a FragmentActivity, or the cast throws
 * ClassCastException.
 */
fun Activity.showSingleLineEditDialog(editDialog: EditDialog) = run {
    val dialog = SingleLineEditTextDialog()
    val arguments = Bundle(1)
    arguments.putParcelable("arg-edit-dialog", editDialog)
    dialog.setArguments(arguments)
    dialog.show((this as FragmentActivity).supportFragmentManager, "SingleLineEditTextDialog")
    dialog.results.hide()
}

/**
 * Runs a suspend block at once in the caller's thread, using the scope coroutine as its
 * continuation and skipping dispatch. It returns the block's value, or COROUTINE_SUSPENDED when
 * the caller must wait.
 */
internal fun <T, R> startUndispatchedOrReturn(
    coroutine: ScopeCoroutine<T>,
    receiver: R,
    block: suspend R.() -> T
): Any? {
    // Calling the suspend lambda as a plain Function2 starts it directly. A throw inside the block
    // is turned into a CompletedExceptionally state instead of escaping.
    val result = try {
        @Suppress("UNCHECKED_CAST")
        (block as Function2<R, Continuation<T>, Any?>).invoke(receiver, coroutine)
    } catch (e: Throwable) {
        CompletedExceptionally(e)
    }
    // If the block suspended, the coroutine completes later through its continuation, so nothing
    // is completed here.
    if (result === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
    // makeCompletingOnce records the result. If child coroutines are still running, the scope
    // cannot finish yet, so the caller suspends.
    val state = coroutine.makeCompletingOnce(result)
    if (state === COMPLETING_WAITING_CHILDREN) return COROUTINE_SUSPENDED
    // A failure, whether thrown by the block or raised by a child, is thrown to the caller. A
    // normal value is unboxed from the job state.
    if (state is CompletedExceptionally) throw state.cause
    return state.unboxState()
}

/**
 * Gives each WorkInfo.State a stable integer for storage. The when has no else branch, so adding
 * an enum constant fails compilation here.
 */
fun workStateToInt(state: WorkInfo.State): Int = when (state) {
    WorkInfo.State.ENQUEUED -> 0
    WorkInfo.State.RUNNING -> 1
    WorkInfo.State.SUCCEEDED -> 2
    WorkInfo.State.FAILED -> 3
    WorkInfo.State.BLOCKED -> 4
    WorkInfo.State.CANCELLED -> 5
}

/**
 * Continue button that pulses between 95% and 102% scale, reversing every 800 ms. A click sends
 * ContinueClicked.
 */
@Composable
fun PulsingContinueButton(onEvent: (PaywallEvent) -> Unit) {
    val scale by rememberInfiniteTransition(label = "pulse").animateFloat(
        initialValue = 0.95f,
        targetValue = 1.02f,
        animationSpec = infiniteRepeatable(tween(800), RepeatMode.Reverse),
        label = "scale"
    )
    val context = LocalContext.current
    // The lifecycle state is collected as Compose State so that the vibration routine can read it.
    val lifecycleState = LocalLifecycleOwner.current.lifecycle.currentStateFlow.collectAsState()
    // Keyed on the lifecycle value, so each lifecycle change cancels the running vibration routine
    // and starts a new one.
    LaunchedEffect(lifecycleState.value) {
        VibrationCoroutine(context, lifecycleState).run()
    }
    Button(
        onClick = { onEvent(ContinueClicked) },
        modifier = Modifier
            .padding(top = 16.dp)
            .fillMaxWidth()
            .defaultMinSize(minHeight = 48.dp)
            .scale(scaleX = scale, scaleY = scale),
        shape = MaterialTheme.shapes.small,
        colors = ButtonDefaults.buttonColors(containerColor = AppColors.Accent)
    ) {
        PaywallButtonContent().primaryButton(this)
    }
}

/**
 * Thin wrapper that passes every argument through to ActionButton unchanged.
 */
@Composable
fun PrimaryButton(
    modifier: Modifier,
    text: String,
    icon: Int? = null,
    enabled: Boolean = true,
    onClick: () -> Unit
) {
    ActionButton(modifier = modifier, text = text, icon = icon, enabled = enabled, onClick = onClick)
}

/**
 * Wrappers around kotlinx builtins ListSerializer and MapSerializer, used to build serializers for
 * collections.
 */
fun <T> listSerializer(elementSerializer: KSerializer<T>): KSerializer<List<T>> =
    ListSerializer(elementSerializer)

fun <K, V> mapSerializer(keySerializer: KSerializer<K>, valueSerializer: KSerializer<V>): KSerializer<Map<K, V>> =
    MapSerializer(keySerializer, valueSerializer)

@Composable
fun PaywallScreen(uiState: PaywallUiState, onEvent: (PaywallEvent) -> Unit) {
    // With enabled = false, this handler does not intercept back presses.
    BackHandler(enabled = false) {}
    Box(modifier = Modifier.fillMaxSize()) {
        val location = uiState.location
        val content = uiState.state
        if (location != null) {
            // Camera zoom grows with the status ordinal. A null status or a state that is not
            // loaded uses 6.5, and ordinals 0 to 3 give 9, 10, 11 and 12. Any other ordinal
            // throws.
            val zoom = if (content is LoadedContent) {
                when (content.status?.ordinal) {
                    null -> 6.5f
                    0 -> 9.0f
                    1 -> 10.0f
                    2 -> 11.0f
                    3 -> 12.0f
                    else -> throw NoWhenBranchMatchedException()
                }
            } else {
                6.5f
            }
            // The initializer runs only on first composition. Later changes of location or zoom
            // reach the map only through the LaunchedEffect below.
            val cameraPositionState = rememberCameraPositionState {
                position = CameraPosition.fromLatLngZoom(location, zoom)
            }
            // The map is drawn only when a location is known. The wide content padding keeps the
            // camera's focus clear of the sheets drawn above the map.
            GoogleMap(
                modifier = Modifier.fillMaxSize(),
                cameraPositionState = cameraPositionState,
                uiSettings = MapUiSettings(zoomControlsEnabled = false),
                contentPadding = PaddingValues(340.dp)
            )
            // Restarts the camera animation whenever the location or the derived zoom changes, and
            // cancels the previous run.
            LaunchedEffect(uiState.location, zoom) {
                CameraAnimationCoroutine(uiState, zoom, cameraPositionState).run()
            }
        }
        // Chooses the foreground by the runtime type of the state. This when is a statement, so a
        // state of any other type draws only the map.
        when (content) {
            is LoadingContent -> PhoneEntryContent(uiState, onEvent)
            is LoadedContent -> LoadedPaywall(content, uiState.phoneNumber, uiState.showAuthorizedText, onEvent)
        }
    }
}

/**
 * Stacks a coverage card, the plan sheet and an overlay over the map. The weighted spacers decide
 * where the card sits on screen.
 */
@Composable
fun LoadedPaywall(
    content: LoadedContent,
    phoneNumber: String,
    hintVisible: Boolean,
    onEvent: (PaywallEvent) -> Unit
) {
    Box(modifier = Modifier.fillMaxSize()) {
        Column(modifier = Modifier.fillMaxSize()) {
            Spacer(Modifier.weight(1f))
            val level = content.status
            // The card needs both a status and a non-empty phone number. Without a selected plan
            // the wider compact card is shown, otherwise the narrower column card.
            if (level != null && phoneNumber.length > 0) {
                if (content.selectedPlan == null) {
                    CompactCoverageCard(
                        Modifier.align(Alignment.CenterHorizontally).padding(vertical = 24.dp),
                        level,
                        hintVisible,
                        phoneNumber
                    )
                } else {
                    CoverageCard(
                        Modifier.align(Alignment.CenterHorizontally).padding(vertical = 24.dp),
                        level,
                        hintVisible,
                        phoneNumber
                    )
                }
            }
            // initialOffsetY equals the sheet's own height, so the sheet slides up from just below
            // its final position.
            AnimatedVisibility(
                visible = content.showPaywall,
                enter = slideInVertically(animationSpec = tween(800), initialOffsetY = { it })
            ) {
                PlanSheet(content, onEvent)
            }
            // With the sheet hidden, a second weighted spacer matches the first, which centres the
            // card vertically.
            if (!content.showPaywall) {
                Spacer(Modifier.weight(1f))
            }
        }
        // The overlay sits in the outer Box, so it is drawn above the column, and it appears with
        // the sheet.
        AnimatedVisibility(
            visible = content.showPaywall,
            enter = fadeIn() + scaleIn()
        ) {
            PlanSheetOverlay(content, onEvent)
        }
    }
}

/**
 * imePadding lifts the layout above the soft keyboard, and the bar is anchored to the bottom of
 * the parent, so it stays just above the keyboard.
 */
@Composable
fun PhoneEntryContent(state: PaywallUiState, onEvent: (PaywallEvent) -> Unit) {
    ConstraintLayout(modifier = Modifier.fillMaxSize().imePadding()) {
        val phoneBar = createRef()
        PhoneNumberBar(
            modifier = Modifier.constrainAs(phoneBar) {
                bottom.linkTo(parent.bottom)
            },
            state = state,
            onEvent = onEvent
        )
    }
}

@Composable
fun PhoneNumberBar(modifier: Modifier, state: PaywallUiState, onEvent: (PaywallEvent) -> Unit) {
    // Modifier order sets the layers: a 24 dp outer margin, then the surface background, then the
    // inner padding drawn inside that background.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = 24.dp)
            .background(MaterialTheme.colorScheme.surface, MaterialTheme.shapes.medium)
            .padding(start = 16.dp, top = 16.dp, end = 16.dp, bottom = 32.dp)
    ) {
        Text(
            text = stringResource(2131886408),
            modifier = Modifier.padding(16.dp),
            color = MaterialTheme.colorScheme.onSurface,
            style = MaterialTheme.typography.titleLarge.copy(fontWeight = FontWeight.SemiBold)
        )
        Row(
            modifier = Modifier.fillMaxWidth().padding(horizontal = 24.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The flag and the dialling code both send ChooseCountryClicked, so either one opens
            // country selection.
            Image(
                painter = painterResource(Flags.flagFor(state.country.isoCode)),
                contentDescription = null,
                modifier = Modifier.clickable { onEvent(ChooseCountryClicked) }
            )
            Text(
                text = "+" + state.country.phoneCode,
                modifier = Modifier
                    .padding(start = 8.dp)
                    .clickable { onEvent(ChooseCountryClicked) },
                color = MaterialTheme.colorScheme.onSurface,
                style = MaterialTheme.typography.titleLarge
            )
            // A controlled field: it shows only state.phoneNumber, and each keystroke becomes an
            // EnterPhone event. Text appears only once the new state comes back.
            TextField(
                value = state.phoneNumber,
                onValueChange = { onEvent(EnterPhone(it)) },
                textStyle = MaterialTheme.typography.titleLarge,
                placeholder = { ContentLambda(0)() },
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Phone),
                singleLine = true,
                colors = TextFieldDefaults.colors().copy(
                    focusedContainerColor = Color.Transparent,
                    unfocusedContainerColor = Color.Transparent,
                    focusedIndicatorColor = Color.Transparent,
                    unfocusedIndicatorColor = Color.Transparent
                )
            )
        }
        HorizontalDivider(
            modifier = Modifier.padding(horizontal = 16.dp, vertical = 16.dp),
            thickness = 1.dp,
            color = LocalExtendedColors.current.outline
        )
    }
}

/**
 * Two equal-width buttons for the Pro and Basic tiers. A null tier leaves both unselected.
 */
@Composable
fun TierSelector(tier: PlanTier?, onEvent: (PaywallEvent) -> Unit) {
    // IntrinsicSize.Min makes the Box as tall as the Row, so the outline drawn with fillMaxSize
    // matches the buttons' height.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(IntrinsicSize.Min)
            .padding(bottom = 12.dp)
    ) {
        // Drawn before the Row, so the outline sits behind both buttons.
        Box(
            Modifier
                .fillMaxSize()
                .border(1.dp, LocalExtendedColors.current.outline, MaterialTheme.shapes.medium)
        )
        Row(modifier = Modifier.fillMaxSize()) {
            TierButton(Modifier.weight(1f), tier == PlanTier.Pro, 2131887045) {
                onEvent(SelectPlan(PlanTier.Pro))
            }
            TierButton(Modifier.weight(1f), tier == PlanTier.Basic, 2131886208) {
                onEvent(SelectPlan(PlanTier.Basic))
            }
        }
    }
}

@Composable
fun TierButton(modifier: Modifier, selected: Boolean, labelRes: Int, onClick: () -> Unit) {
    // Only the selected button gets the accent fill. The unselected one stays transparent so the
    // shared outline shows through.
    val background = if (selected) AppColors.Accent else Color.Transparent
    val shape = MaterialTheme.shapes.medium
    // Locale.ROOT keeps upper-casing the same on every device locale. Clipping before clickable
    // keeps the ripple inside the rounded shape, and wrapContentSize centres the label in its
    // weighted slot.
    Text(
        text = stringResource(labelRes).uppercase(Locale.ROOT),
        modifier = modifier
            .background(background, shape)
            .clip(shape)
            .clickable(onClick = onClick)
            .wrapContentSize()
            .padding(vertical = 8.dp),
        color = if (selected) Color.White else LocalExtendedColors.current.secondaryText,
        textAlign = TextAlign.Center,
        style = MaterialTheme.typography.bodyMedium.copy(fontWeight = FontWeight.Medium)
    )
}

@Composable
fun TitlePlaceholder() {
    LoadingPlaceholder { ContentLambda(2)() }
}

/**
 * A centred row with a small accent-tinted icon and a note in secondary text.
 */
@Composable
fun PaymentNoteRow() {
    Row(
        modifier = Modifier.padding(top = 16.dp).fillMaxWidth(),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Image(
            painter = painterResource(2131231249),
            contentDescription = null,
            modifier = Modifier.padding(end = 8.dp).size(16.dp),
            colorFilter = ColorFilter.tint(AppColors.Accent, BlendMode.SrcIn)
        )
        Text(
            text = stringResource(2131887114),
            color = LocalExtendedColors.current.secondaryText,
            textAlign = TextAlign.Start,
            style = MaterialTheme.typography.labelMedium.copy(fontSize = 10.sp)
        )
    }
}

/**
 * Horizontal card with an icon chip beside the status label and the number. It has the same
 * ordinal table as CoverageCard, so a change to one must be made in both.
 */
@Composable
fun CompactCoverageCard(modifier: Modifier, level: CoverageLevel, hintVisible: Boolean, phoneNumber: String) {
    val levelColor: Color
    val iconRes: Int
    val labelRes: Int
    // Ordinals 2 and 3 share a colour but differ in icon and label. Any ordinal above 3 throws.
    when (level.ordinal) {
        0 -> {
            levelColor = Color(0xFFE5634E)
            iconRes = 2131231507
            labelRes = 2131887121
        }
        1 -> {
            levelColor = Color(0xFF4FAAE7)
            iconRes = 2131231445
            labelRes = 2131886937
        }
        2 -> {
            levelColor = Color(0xFF50C880)
            iconRes = 2131231586
            labelRes = 2131887234
        }
        3 -> {
            levelColor = Color(0xFF50C880)
            iconRes = 2131231587
            labelRes = 2131886936
        }
        else -> throw NoWhenBranchMatchedException()
    }
    Column(
        modifier = modifier
            .fillMaxWidth(0.7f)
            .background(MaterialTheme.colorScheme.surface, MaterialTheme.shapes.medium)
            .padding(16.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Box(
                modifier = Modifier
                    .background(AppColors.Accent, RoundedCornerShape(6.dp))
                    .padding(horizontal = 10.dp, vertical = 6.dp)
            ) {
                Image(
                    painter = painterResource(iconRes),
                    contentDescription = null,
                    colorFilter = ColorFilter.tint(AppColors.OnAccent, BlendMode.SrcIn)
                )
            }
            Column(
                modifier = Modifier.padding(start = 8.dp),
                verticalArrangement = Arrangement.Center
            ) {
                Text(
                    text = stringResource(labelRes),
                    modifier = Modifier.padding(horizontal = 0.dp, vertical = 0.dp),
                    color = levelColor,
                    textAlign = TextAlign.Center,
                    style = MaterialTheme.typography.bodyMedium.copy(fontSize = 14.sp, fontWeight = FontWeight.Medium)
                )
                Text(
                    text = phoneNumber,
                    color = MaterialTheme.colorScheme.onSurface,
                    style = MaterialTheme.typography.bodyMedium.copy(fontSize = 16.sp, fontWeight = FontWeight.Medium)
                )
            }
        }
        // Optional hint under the card, shown only when hintVisible is true.
        if (hintVisible) {
            Text(
                text = stringResource(2131886205),
                modifier = Modifier.padding(top = 8.dp),
                color = LocalExtendedColors.current.secondaryText,
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.labelMedium
            )
        }
    }
}

/**
 * Vertical variant at half the available width: icon, status label, phone number and optional
 * hint, stacked and centred.
 */
@Composable
fun CoverageCard(modifier: Modifier, level: CoverageLevel, hintVisible: Boolean, phoneNumber: String) {
    val iconRes: Int
    val labelRes: Int
    val levelColor: Color
    when (level.ordinal) {
        0 -> {
            levelColor = Color(0xFFE5634E)
            iconRes = 2131231507
            labelRes = 2131887121
        }
        1 -> {
            levelColor = Color(0xFF4FAAE7)
            iconRes = 2131231445
            labelRes = 2131886937
        }
        2 -> {
            levelColor = Color(0xFF50C880)
            iconRes = 2131231586
            labelRes = 2131887234
        }
        3 -> {
            levelColor = Color(0xFF50C880)
            iconRes = 2131231587
            labelRes = 2131886936
        }
        else -> throw NoWhenBranchMatchedException()
    }
    Column(
        modifier = modifier
            .fillMaxWidth(0.5f)
            .background(MaterialTheme.colorScheme.surface, MaterialTheme.shapes.medium)
            .padding(16.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Image(painter = painterResource(iconRes), contentDescription = null)
        Text(
            text = stringResource(labelRes),
            modifier = Modifier.padding(top = 12.dp, bottom = 8.dp),
            color = levelColor,
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.bodyMedium.copy(fontWeight = FontWeight.SemiBold)
        )
        Text(
            text = phoneNumber,
            color = MaterialTheme.colorScheme.onSurface,
            style = MaterialTheme.typography.titleSmall
        )
        if (hintVisible) {
            Text(
                text = stringResource(2131886205),
                modifier = Modifier.padding(top = 8.dp),
                color = LocalExtendedColors.current.secondaryText,
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.labelMedium
            )
        }
    }
}

/**
 * One plan column: a badge on top and a fixed 142 dp body with title, price, weekly price and a
 * discount strip. A click calls onClick.
 */
@Composable
fun PlanCard(modifier: Modifier, plan: PlanOption, selected: Boolean, onClick: () -> Unit) {
    val context = LocalContext.current
    Column(
        modifier = modifier
            .clip(MaterialTheme.shapes.medium)
            .clickable(onClick = onClick)
    ) {
        // Popular plans get an accent badge with white text and an accent title. Other plans get a
        // light badge with accent text.
        val highlighted = plan.isPopular
        AutoResizeText(
            modifier = Modifier
                .fillMaxWidth()
                .background(
                    if (highlighted) AppColors.Accent else Color(0xFFE5EBF0),
                    MaterialTheme.shapes.medium
                )
                .padding(8.dp),
            text = plan.badge.asString(context).uppercase(Locale.ROOT),
            style = MaterialTheme.typography.labelSmall.copy(fontSize = 10.sp),
            color = if (highlighted) Color.White else AppColors.Accent,
            textAlign = TextAlign.Center
        )
        Spacer(Modifier.height(4.dp))
        // The fixed height keeps every card in the row the same size. The selected card gets a
        // tinted fill and a 2 dp accent border instead of 1 dp.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .height(142.dp)
                .background(
                    if (selected) Color(0xFFFFEFEA) else MaterialTheme.colorScheme.surface,
                    MaterialTheme.shapes.medium
                )
                .border(
                    if (selected) 2.dp else 1.dp,
                    if (selected) AppColors.Accent else LocalExtendedColors.current.outline,
                    MaterialTheme.shapes.medium
                )
        ) {
            // The title takes 40% of the card body and up to three lines. The price block shares
            // the remaining height.
            Text(
                text = plan.title.asString(context),
                modifier = Modifier
                    .padding(top = 12.dp)
                    .padding(horizontal = 4.dp)
                    .fillMaxWidth()
                    .fillMaxHeight(0.4f),
                color = if (highlighted) AppColors.Accent else MaterialTheme.colorScheme.onSurface,
                textAlign = TextAlign.Center,
                maxLines = 3,
                style = MaterialTheme.typography.bodyMedium.copy(fontSize = 14.sp, fontWeight = FontWeight.SemiBold)
            )
            Column(modifier = Modifier.weight(1f)) {
                // When the price is null, a fixed fallback string is shown in its place.
                Text(
                    text = plan.price?.asString(context) ?: "\ud83d\udd25\ud83d\udd25\ud83d\udd25",
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 4.dp)
                        .weight(1f),
                    color = MaterialTheme.colorScheme.onSurface,
                    textAlign = TextAlign.Center,
                    maxLines = 2,
                    style = MaterialTheme.typography.bodyMedium.copy(fontSize = 12.sp, fontWeight = FontWeight.Light)
                )
                Text(
                    text = plan.weeklyPrice.asString(context),
                    modifier = Modifier.fillMaxWidth().padding(horizontal = 4.dp),
                    color = MaterialTheme.colorScheme.onSurface,
                    textAlign = TextAlign.Center,
                    maxLines = 2,
                    style = MaterialTheme.typography.bodyMedium.copy(fontSize = 10.sp, fontWeight = FontWeight.Medium)
                )
            }
            val discount = plan.discount
            // A null discount counts as 0. For example, a discount of 20 fills the badge format
            // with "20%", which is then upper-cased.
            if ((discount ?: 0) > 0) {
                AutoResizeText(
                    modifier = Modifier
                        .padding(4.dp)
                        .fillMaxWidth()
                        .height(24.dp)
                        .background(Color(0xFFFFEFEA), RoundedCornerShape(bottomEnd = 16.dp, bottomStart = 16.dp))
                        .wrapContentSize(),
                    text = stringResource(R.string.badge_format, "$discount%").uppercase(Locale.ROOT),
                    style = MaterialTheme.typography.labelMedium.copy(fontWeight = FontWeight.SemiBold),
                    color = AppColors.Accent,
                    textAlign = TextAlign.Center
                )
            } else {
                // With no discount, a spacer takes the strip's place so cards with and without a
                // discount keep the same layout.
                Spacer(Modifier.height(32.dp))
            }
        }
    }
}

@OptIn(ExperimentalLayoutApi::class)
@Composable
fun PlanSheet(content: LoadedContent, onEvent: (PaywallEvent) -> Unit) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(
                MaterialTheme.colorScheme.surface,
                RoundedCornerShape(topStart = 24.dp, topEnd = 24.dp)
            )
            .padding(horizontal = 16.dp, vertical = 24.dp)
    ) {
        // The tier selector fades in and out as a plan tier becomes selected or is cleared.
        AnimatedContent(
            targetState = content.selectedPlan != null,
            modifier = Modifier.fillMaxWidth(),
            transitionSpec = { fadeIn() togetherWith fadeOut() }
        ) { hasTier ->
            if (hasTier) {
                TierSelector(content.selectedPlan, onEvent)
            }
        }
        val tier = content.selectedPlan
        if (tier == null) {
            TitlePlaceholder()
        } else {
            Text(
                text = content.title,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 16.dp, end = 16.dp, bottom = 16.dp),
                color = MaterialTheme.colorScheme.onSurface,
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.labelLarge
            )
        }
        // Basic shows the base group. Pro and a null tier both show the pro group.
        val group = if (tier == PlanTier.Basic) content.base else content.pro
        Row(horizontalArrangement = Arrangement.spacedBy(6.dp)) {
            // Each card takes an equal share of the row. A card is marked selected when its
            // productId matches the group's selected subscription.
            for (plan in group.subscriptions) {
                PlanCard(
                    modifier = Modifier.weight(1f),
                    plan = plan,
                    selected = plan.productId == group.selectedSubscription,
                    onClick = { onEvent(SubscriptionSelected(plan.productId)) }
                )
            }
        }
        PaymentNoteRow()
        PulsingContinueButton(onEvent)
        // The footer links wrap onto at most two centred lines.
        FlowRow(
            modifier = Modifier
                .padding(top = 16.dp, bottom = 24.dp)
                .fillMaxWidth(),
            horizontalArrangement = Arrangement.Center,
            verticalArrangement = Arrangement.spacedBy(16.dp),
            maxLines = 2
        ) {
            PaywallFooterLinks(onEvent)
        }
    }
}

/**
 * One line of secondary text with a strike-through. alphaPercent scales the alpha, so 60 gives 0.6
 * and the default of 100 gives full opacity.
 */
@Composable
fun MutedLabel(modifier: Modifier, textRes: Int, alphaPercent: Int = 100) {
    Text(
        text = stringResource(textRes),
        modifier = modifier,
        color = LocalExtendedColors.current.secondaryText.copy(alpha = alphaPercent / 100f),
        textDecoration = TextDecoration.LineThrough,
        textAlign = TextAlign.Start,
        maxLines = 1,
        style = MaterialTheme.typography.labelMedium
    )
}

/**
 * Each byte becomes two lowercase hex digits. Negative bytes are formatted as unsigned, so bytes
 * 0x0A and -1 give "0aff".
 */
fun ByteArray.toHex(): String {
    val sb = StringBuilder(this.size * 2)
    for (byte in this) {
        sb.append("%02x".format(byte))
    }
    return sb.toString()
}

/**
 * Reads an int count, then for each trigger a UTF string holding the URI and a boolean flag for
 * descendants. LinkedHashSet keeps the read order.
 */
fun readContentUriTriggers(bytes: ByteArray): LinkedHashSet<ContentUriTrigger> {
    val triggers = LinkedHashSet<ContentUriTrigger>()
    // Empty input is treated as no triggers and is never opened as an object stream.
    if (bytes.isEmpty()) {
        return triggers
    }
    ByteArrayInputStream(bytes).use { inputStream ->
        try {
            ObjectInputStream(inputStream).use { objectInputStream ->
                repeat(objectInputStream.readInt()) {
                    val uri = Uri.parse(objectInputStream.readUTF())
                    val triggeredForDescendants = objectInputStream.readBoolean()
                    triggers.add(ContentUriTrigger(uri, triggeredForDescendants))
                }
            }
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }
    return triggers
}

/**
 * Throws NullPointerException for a null value. Any other value passes without effect.
 */
fun checkNotNullFromProvides(value: Any?) {
    if (value == null) {
        throw NullPointerException("Cannot return null from a non-@Nullable @Provides method")
    }
}

/**
 * Closes the descriptor through the Os call. Any exception, including an errno failure, is logged
 * and not rethrown.
 */
fun closeFileDescriptor(descriptor: FileDescriptor) {
    try {
        Os.close(descriptor)
    } catch (e: Exception) {
        Log.e("ExifInterfaceUtils", "Error closing fd.")
    }
}

/**
 * A null argument does nothing. A RuntimeException from close is rethrown, while checked
 * exceptions are dropped.
 */
fun closeQuietly(closeable: Closeable?) {
    if (closeable != null) {
        try {
            closeable.close()
        } catch (e: RuntimeException) {
            throw e
        } catch (e: Exception) {
            // Errors while closing are ignored.
        }
    }
}

/**
 * Starts with the flow's current value. It collects only while the lifecycle is at least STARTED
 * and resumes when it returns there.
 */
@Composable
fun <T> StateFlow<T>.collectStateWithLifecycle(): State<T> {
    val lifecycle = LocalLifecycleOwner.current.lifecycle
    val minActiveState = Lifecycle.State.STARTED
    val context = EmptyCoroutineContext
    // The keys restart the producer if the flow, the lifecycle or the settings change. While
    // stopped, the State keeps the last value it received.
    return produceState(value, this, lifecycle, minActiveState, context) {
        lifecycle.repeatOnLifecycle(minActiveState) {
            this@collectStateWithLifecycle.collect { this@produceState.value = it }
        }
    }
}

/**
 * Widens an IntArray element by element into a new array. A LongArray is returned as the same
 * instance, and any other value, including null, gives null.
 */
fun toLongArray(value: Serializable?): LongArray? {
    if (value is IntArray) {
        val result = LongArray(value.size)
        for (i in value.indices) {
            result[i] = value[i].toLong()
        }
        return result
    }
    if (value is LongArray) {
        return value
    }
    return null
}

@Throws(IOException::class)
fun copyBytes(input: InputStream, output: OutputStream, byteCount: Int) {
    // A byteCount of zero or less copies nothing. Otherwise the data moves in chunks of up to 8192
    // bytes, so 10000 bytes go as 8192 and then 1808.
    var remaining = byteCount
    val buffer = ByteArray(8192)
    while (remaining > 0) {
        val chunk = Math.min(remaining, 8192)
        val read = input.read(buffer, 0, chunk)
        // Each read must fill its whole chunk. A short read throws, even if more data would
        // follow, and that chunk is not written.
        if (read != chunk) {
            throw IOException("Failed to copy the given amount of bytes from the inputstream to the output stream.")
        }
        remaining -= read
        output.write(buffer, 0, read)
    }
}

/**
 * Copies until read returns -1. The streams are left open for the caller to close.
 */
@Throws(IOException::class)
fun copyAll(input: InputStream, output: OutputStream) {
    val buffer = ByteArray(8192)
    while (true) {
        val read = input.read(buffer)
        if (read == -1) {
            return
        }
        output.write(buffer, 0, read)
    }
}
