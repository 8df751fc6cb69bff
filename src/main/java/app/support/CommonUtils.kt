/*
 * Collects app-wide helpers: typed lookups of application-scoped services, reporting of received
 * Firebase Cloud Messaging messages to Analytics and to the BigQuery delivery-metrics transport, a
 * byte copy into a ktor buffer, several Compose screens, address formatting, and parsing of a
 * path-command string into nodes and an android Path. Each service getter asks the application
 * context's getSystemService for a custom name and casts the result, and the CommonUtils object
 * forwards to those getters under several aliases with @JvmStatic. exportDeliveryMetrics first
 * calls logScionEvent when isAnalyticsEnabled allows it, then gates the transport export on
 * isBigQueryExportEnabled, reading the same message extras both times. createPath runs
 * readStyleId, which splits the string at command letters with nextStart and reads each command's
 * numbers with adtMathSignatures, then passes the nodes and a new Path to U1.f_2.b.
 */
package app.support

import analytics.AnalyticsService
import analytics2.AnalyticsDispatcher
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Path
import android.location.Address
import android.os.Bundle
import android.text.Annotation
import android.text.Spanned
import android.text.TextUtils
import android.util.Log
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.LinkAnnotation
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextLinkStyles
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import app.account2.ConsistencyInteractor
import app.account2.UserInteractor
import app.actions.ActionHandler
import app.actions.CreateCircleCallback
import app.circle.model.ZoneRepository
import app.core3.AppComponent
import app.di.DeviceInfo
import dialogs.LoadingDialog
import campaigns.ICampaignScheduler
import client.ViewerClient
import com.google.android.datatransport.Encoding
import com.google.android.datatransport.Event
import com.google.android.datatransport.ProductData
import com.google.android.datatransport.Transformer
import com.google.android.gms.tasks.Tasks
import com.google.firebase.FirebaseApp
import com.google.firebase.analytics.connector.AnalyticsConnector
import com.google.firebase.installations.FirebaseInstallationsApi
import com.google.firebase.messaging.FirebaseMessaging
import com.google.firebase.messaging.NotificationParams
import com.google.firebase.messaging.reporting.MessagingClientEvent
import com.google.firebase.messaging.reporting.MessagingClientEventExtension
import errors.ErrorDialogs
import io.ktor.utils.io.bits.Memory
import io.ktor.utils.io.bits.copyTo
import io.ktor.utils.io.core.Buffer as IoBuffer
import io.ktor.utils.io.core.InsufficientSpaceException
import io.reactivex.disposables.Disposables
import java.io.Closeable
import java.nio.Buffer
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.concurrent.ExecutionException
import java.util.concurrent.atomic.AtomicLong
import livelocation.LiveLocationHandler
import net.zalmevex.android.R
import net.zalmevex.android.persistance.DataStore
import net.zalmevex.android.persistance.PreferencesNew
import net.zalmevex.backend.api.dto.CreateCircleRequest
import onboarding2.LinkClickListener
import onboarding2.ScreenEventAction
import sources.prepareSource
import ui.buttons.PrimaryButton
import ui.legal.LegalLinksText
import ui.text.AnnotatedBodyText
import ui.text.BodyText
import ui.theme.Palette
import viewer.LoadedStatus
import viewer.ViewerGestureKey
import viewer.ViewerModel
import viewer.ViewerState
import viewer.ViewerView
import viewer.handleViewerGestures

/**
 * Log tag shared by every log call in the messaging and delivery-metrics code below.
 */
private const val FIREBASE_TAG = "FirebaseMessaging"

/**
 * These lookups use custom service names, which only the Application serves; they are asked of
 * the context's application, so an activity or a service finds them as well.
 */
fun getAppDependencies(context: Context): AppComponent {
    // The cast is non-null, so it throws if the lookup yields null or an object of another type;
    // every getter of this form below behaves the same way.
    return context.applicationContext.getSystemService("system-service-familonet-dependencies") as AppComponent
}

fun getLiveLocationHandler(context: Context): LiveLocationHandler {
    return context.applicationContext.getSystemService("system-service-live-location-handler") as LiveLocationHandler
}

fun getPreferencesNew(context: Context): PreferencesNew {
    return context.applicationContext.getSystemService("system-service-preferences-new") as PreferencesNew
}

fun getUserInteractor(context: Context): UserInteractor {
    return context.applicationContext.getSystemService("system-service-feature-user-interactor") as UserInteractor
}

// Checks for the form "type(...)".
fun isEasingType(easing: String, type: String): Boolean {
    // For example, isEasingType("cubic(0.4,0,0.2,1)", "cubic") is true, while "cubic" alone is
    // false because it lacks the opening parenthesis.
    return easing.startsWith("$type(") && easing.endsWith(")")
}

/**
 * Reports one received message: an Analytics "_nr" event when the message opts in, then a
 * MESSAGE_DELIVERED client event scheduled on the messaging transport when BigQuery export is on.
 * Intents for the direct-boot action skip both steps.
 */
fun exportDeliveryMetrics(intent: Intent?) {
    if (isAnalyticsEnabled(intent)) {
        logScionEvent(intent?.extras, "_nr")
    }

    // Direct-boot intents are excluded here as well as in isAnalyticsEnabled, and the export flag
    // is read only after the intent is known to be non-null.
    if (intent != null &&
        "com.google.firebase.messaging.RECEIVE_DIRECT_BOOT" != intent.action &&
        isBigQueryExportEnabled()
    ) {
        val transportFactory = FirebaseMessaging.getTransportFactory()
        // Without a transport factory nothing can be scheduled, so the export is abandoned after
        // the Analytics step has already run.
        if (transportFactory == null) {
            Log.e(
                FIREBASE_TAG,
                "TransportFactory is null. Skip exporting message delivery metrics to Big Query"
            )
            return
        }

        // With no extras, every lookup below finds nothing and falls back to its default.
        val extras = intent.extras ?: Bundle.EMPTY
        val ttlValue = extras.get("google.ttl")
        // An Int TTL is used as is and a String is parsed: "3600" gives 3600, while "abc" logs a
        // warning and gives 0. Any other type also gives 0.
        val ttl = if (ttlValue is Int) {
            ttlValue
        } else if (ttlValue is String) {
            try {
                ttlValue.toInt()
            } catch (e: NumberFormatException) {
                Log.w(FIREBASE_TAG, "Invalid TTL: $ttlValue")
                0
            }
        } else {
            0
        }

        var instanceId = extras.getString("google.to")
        if (TextUtils.isEmpty(instanceId)) {
            // When the message has no "google.to" target, the Installations id is fetched.
            // Tasks.await blocks the calling thread and is not allowed on the main thread, so this
            // path must run off it. Its failures are rethrown as RuntimeException and leave this
            // function, because the later try covers only the transport step.
            instanceId = try {
                Tasks.await(FirebaseApp.getInstance().get(FirebaseInstallationsApi::class.java).id)
            } catch (e: ExecutionException) {
                throw RuntimeException(e)
            } catch (e: InterruptedException) {
                throw RuntimeException(e)
            }
        }

        val packageName = FirebaseApp.getInstance().applicationContext.packageName
        // Display notifications and data messages are told apart from the extras alone.
        val messageType = if (NotificationParams.isNotification(extras)) {
            MessagingClientEvent.MessageType.DISPLAY_NOTIFICATION
        } else {
            MessagingClientEvent.MessageType.DATA_MESSAGE
        }

        // 1 = high, 2 = normal, 0 = unknown
        var priorityName = extras.getString("google.delivered_priority")
        val deliveredPriority: Int
        // A reduced-priority flag of "1" with no delivered priority counts as normal (2).
        // Otherwise the delivered priority is used, falling back to the requested
        // "google.priority", and any other string counts as unknown.
        if (priorityName == null && "1" == extras.getString("google.priority_reduced")) {
            deliveredPriority = 2
        } else {
            if (priorityName == null) {
                priorityName = extras.getString("google.priority")
            }
            deliveredPriority = when (priorityName) {
                "high" -> 1
                "normal" -> 2
                else -> 0
            }
        }
        // Converts to the event's scale: "high" gives 1 and then 10, "normal" gives 2 and then 5,
        // and unknown stays 0.
        val priority = when (deliveredPriority) {
            2 -> 5
            1 -> 10
            else -> 0
        }

        // The Google-prefixed id is preferred, then the plain key, then an empty string, so the
        // builder never receives null here.
        val messageId = extras.getString("google.message_id")
            ?: extras.getString("message_id")
            ?: ""
        val from = extras.getString("from")
        // Only topic senders are recorded; a sender that does not start with "/topics/" yields an
        // empty topic.
        val topic = if (from != null && from.startsWith("/topics/")) from else ""
        val collapseKey = extras.getString("collapse_key") ?: ""
        val analyticsLabel = extras.getString("google.c.a.m_l") ?: ""
        val composerLabel = extras.getString("google.c.a.c_l") ?: ""
        val projectNumber = parseProjectNumber(extras)

        // parseProjectNumber returns 0 on failure, and any negative result is also sent as 0.
        val event = MessagingClientEvent.newBuilder()
            .setProjectNumber(if (projectNumber > 0L) projectNumber else 0L)
            .setMessageId(messageId)
            .setInstanceId(instanceId)
            .setMessageType(messageType)
            .setSdkPlatform(MessagingClientEvent.SDKPlatform.ANDROID)
            .setPackageName(packageName)
            .setCollapseKey(collapseKey)
            .setPriority(priority)
            .setTtl(ttl)
            .setTopic(topic)
            .setEvent(MessagingClientEvent.Event.MESSAGE_DELIVERED)
            .setAnalyticsLabel(analyticsLabel)
            .setComposerLabel(composerLabel)
            .build()

        // Only RuntimeException from building the transport or scheduling is caught and logged.
        // The schedule callback is empty, so the outcome of sending is not observed.
        try {
            // The product id comes from the intent when present; otherwise the fixed default is
            // used.
            val productId = intent.getIntExtra("google.product_id", 111881503)
            val productData = ProductData.withProductId(productId)
            val encoding = Encoding.of("proto")
            // The transport uses "proto" encoding, so each extension is turned into bytes with
            // toByteArray.
            val transformer = Transformer<MessagingClientEventExtension, ByteArray> { it.toByteArray() }
            val transport = transportFactory.getTransport(
                "FCM_CLIENT_EVENT_LOGGING",
                MessagingClientEventExtension::class.java,
                encoding,
                transformer
            )
            val eventExtension = MessagingClientEventExtension.newBuilder().setMessagingClientEvent(event).build()
            transport.schedule(Event.ofData(eventExtension, productData)) { }
        } catch (e: RuntimeException) {
            Log.w(FIREBASE_TAG, "Failed to send big query analytics payload.", e)
        }
    }
}

/**
 * Tries three sources in order: the message's sender id, the app's GCM sender id, then the project
 * number inside the app id. A value that fails to parse is logged and the next source is tried.
 * For example, an app id "1:12345:android:abc" splits into parts whose second is "12345", which
 * gives 12345.
 */
private fun parseProjectNumber(extras: Bundle): Long {
    if (extras.containsKey("google.c.sender.id")) {
        try {
            return java.lang.Long.parseLong(extras.getString("google.c.sender.id"))
        } catch (e: NumberFormatException) {
            Log.w(FIREBASE_TAG, "error parsing project number", e)
        }
    }

    val app = FirebaseApp.getInstance()
    val senderId = app.options.gcmSenderId
    if (senderId != null) {
        try {
            return senderId.toLong()
        } catch (e: NumberFormatException) {
            Log.w(FIREBASE_TAG, "error parsing sender ID", e)
        }
    }

    val appId = app.options.applicationId
    // An app id without the "1:" prefix is parsed whole as a number, and 0 is returned if that
    // fails.
    if (!appId.startsWith("1:")) {
        return try {
            appId.toLong()
        } catch (e: NumberFormatException) {
            Log.w(FIREBASE_TAG, "error parsing app ID", e)
            0L
        }
    }

    val split = appId.split(":")
    if (split.size < 2) {
        return 0L
    }
    val projectNumber = split[1]
    if (projectNumber.isEmpty()) {
        return 0L
    }
    return try {
        projectNumber.toLong()
    } catch (e: NumberFormatException) {
        Log.w(FIREBASE_TAG, "error parsing app ID", e)
        0L
    }
}

/**
 * Builds an Analytics payload from the message extras and logs it under the "fcm" origin with the
 * given event name. If the default FirebaseApp has not been initialised, getInstance throws and
 * nothing is logged.
 */
fun logScionEvent(msgExtras: Bundle?, analyticsEventName: String?) {
    try {
        FirebaseApp.getInstance()
    } catch (e: IllegalStateException) {
        Log.e(
            FIREBASE_TAG,
            "Default FirebaseApp has not been initialized. Skip logging event to GA."
        )
        return
    }

    // A null bundle is read as empty, so the payload may end up holding only the "_nmc" source
    // field.
    val extras = msgExtras ?: Bundle()
    val scionPayload = Bundle()

    // The campaign id and composer label are copied whenever present, even when empty, whereas
    // label and channel below are skipped when empty.
    extras.getString("google.c.a.c_id")?.also {
        scionPayload.putString("_nmid", it)
    }

    extras.getString("google.c.a.c_l")?.also {
        scionPayload.putString("_nmn", it)
    }

    val messageLabel = extras.getString("google.c.a.m_l")
    if (!TextUtils.isEmpty(messageLabel)) {
        scionPayload.putString("label", messageLabel)
    }

    val messageChannel = extras.getString("google.c.a.m_c")
    if (!TextUtils.isEmpty(messageChannel)) {
        scionPayload.putString("message_channel", messageChannel)
    }

    extras.getString("from")
        ?.takeIf { it.startsWith("/topics/") }
        ?.also { scionPayload.putString("_nt", it) }

    // The timestamp must parse as an Int. A malformed value is logged and left out, and the rest
    // of the payload is still logged.
    extras.getString("google.c.a.ts")?.also {
        try {
            scionPayload.putInt("_nmt", it.toInt())
        } catch (e: NumberFormatException) {
            Log.w(FIREBASE_TAG, "Error while parsing timestamp in GCM event", e)
        }
    }

    // The device-time flag is copied only when its key is present and holds a string that parses
    // as an Int.
    if (extras.containsKey("google.c.a.udt")) {
        extras.getString("google.c.a.udt")?.let { deviceTimestamp ->
            try {
                scionPayload.putInt("_ndt", deviceTimestamp.toInt())
            } catch (e: NumberFormatException) {
                Log.w(FIREBASE_TAG, "Error while parsing use_device_time in GCM event", e)
            }
        }
    }

    val messageSource = if (NotificationParams.isNotification(extras)) "display" else "data"
    // The "display" or "data" source is added only for the "_nr" and "_nf" event names.
    if ("_nr" == analyticsEventName || "_nf" == analyticsEventName) {
        scionPayload.putString("_nmc", messageSource)
    }

    if (Log.isLoggable(FIREBASE_TAG, Log.DEBUG)) {
        Log.d(
            FIREBASE_TAG,
            "Logging to scion event=$analyticsEventName scionPayload=$scionPayload"
        )
    }

    // When the Analytics connector is not available, the event is dropped with a warning instead
    // of an exception.
    val analytics = FirebaseApp.getInstance().get(AnalyticsConnector::class.java)
    if (analytics != null) {
        analytics.logEvent("fcm", analyticsEventName!!, scionPayload)
    } else {
        Log.w(FIREBASE_TAG, "Unable to log event: analytics library is missing")
    }
}

/**
 * True only for a non-null, non-direct-boot intent whose extras hold exactly the string "1" under
 * "google.c.a.e"; a value such as "true" gives false.
 */
fun isAnalyticsEnabled(intent: Intent?): Boolean {
    if (intent == null) {
        return false
    }

    if (intent.action == "com.google.firebase.messaging.RECEIVE_DIRECT_BOOT") {
        return false
    }

    val extras = intent.extras ?: return false
    return "1" == extras.getString("google.c.a.e")
}

/**
 * Copies every remaining byte of source into the buffer at its write position, moves source's
 * position to its limit, and then commits the bytes. Nothing is written when the free space is too
 * small.
 */
@OptIn(io.ktor.utils.io.core.internal.DangerousInternalIoApi::class)
fun writeToBuffer(buffer: IoBuffer, source: ByteBuffer) {
    val length = source.remaining()
    val memory = buffer.memory
    val writePosition = buffer.writePosition
    val freeBytes = buffer.limit - writePosition
    // Nothing is copied unless all remaining source bytes fit. Free space is the limit minus the
    // write position.
    if (freeBytes < length) throw InsufficientSpaceException(
        "buffer content",
        length,
        freeBytes
    )

    // A writable heap buffer is copied through its backing array. A read-only heap buffer cannot
    // expose its array, so it takes the direct path below.
    if (source.hasArray() && !source.isReadOnly) {
        val array = source.array()
        val srcOffset = source.arrayOffset()
        // arrayOffset is added because source may be a slice of a larger array. For example,
        // position 3 with offset 10 starts the copy at array index 13.
        val srcPos = source.position() + srcOffset
        val remainingInSource = source.remaining()
        val newArraySource =
            ByteBuffer.wrap(array, srcPos, remainingInSource).slice().order(ByteOrder.BIG_ENDIAN)
        // The copy lands at writePosition in the destination memory. Moving source to its limit
        // afterwards marks the bytes as read, just as the other branch's put does.
        Memory(newArraySource).copyTo(memory, 0, remainingInSource, writePosition)
        (source as Buffer).position(source.limit())
    } else {
        val remainingInSource = source.remaining()
        // The memory's ByteBuffer is duplicated, so setting position and limit leaves the shared
        // buffer's own markers untouched. The window is [writePosition, writePosition + n).
        val destination = memory.buffer.duplicate()
        (destination as Buffer).position(writePosition)
        (destination as Buffer).limit(writePosition + remainingInSource)
        destination.slice().put(source)
    }

    // commitWritten advances the write position by length, which matches the bytes that either
    // branch has just written.
    buffer.commitWritten(length)
}

@Composable
fun PanelContent(
    state: ViewerState,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    client: ViewerClient
) {
    // Nothing is drawn until the status becomes LoadedStatus. After that, the model is rebuilt
    // only when the status value changes, because it is the remember key.
    val value = state.status.value
    if (value !is LoadedStatus) {
        return
    }
    val model = remember(value) { ViewerModel(prepareSource(value.source)) }
    ViewerView(model, onClick, client)
}

@Composable
fun ContentLayout(
    state: ViewerState,
    onClick: () -> Unit,
    client: ViewerClient,
    modifier: Modifier = Modifier,
    gesturesEnabled: Boolean,
    content: @Composable () -> Unit
) {
    // Gesture handling is attached only when gesturesEnabled is set. The content is drawn first
    // and the panel after it, so the panel is layered on top, and propagateMinConstraints passes
    // the Box's minimum size on to both children.
    Box(
        modifier = if (gesturesEnabled) {
            modifier.pointerInput(ViewerGestureKey) { handleViewerGestures(state) }
        } else {
            modifier
        },
        propagateMinConstraints = true
    ) {
        content()
        PanelContent(state, onClick, client = client)
    }
}

@Composable
fun AnnotatedTextWithButtons(
    onSignInClick: () -> Unit,
    onJoinFamilyClick: () -> Unit
) {
    val context = LocalContext.current
    // The cast holds only when the string resource carries styling markup, since that is what
    // makes getText return a Spanned.
    val spanned = remember { context.getText(R.string.please_sign_in) as Spanned }

    // Turns the "signin" and "join" annotations of the resource text into clickable links.
    val annotatedString = remember(spanned) {
        val builder = AnnotatedString.Builder()
        // The plain text goes in unchanged, so the span offsets read from spanned index the
        // builder's text directly.
        builder.append(spanned.toString())

        val spans = spanned.getSpans(0, spanned.length, Annotation::class.java)
        for (span in spans) {
            val start = spanned.getSpanStart(span)
            val end = spanned.getSpanEnd(span)

            // Only the "signin" and "join" annotations become links and both share one style; any
            // other annotation value is ignored.
            when (span.value) {
                "signin" -> {
                    val styles = TextLinkStyles(
                        SpanStyle(
                            color = Color(0xFFEA644E),
                            fontWeight = FontWeight.Bold,
                            textDecoration = TextDecoration.Underline
                        )
                    )
                    builder.addLink(
                        LinkAnnotation.Clickable("signin", styles, LinkClickListener(2, onSignInClick)),
                        start,
                        end
                    )
                }
                "join" -> {
                    val styles = TextLinkStyles(
                        SpanStyle(
                            color = Color(0xFFEA644E),
                            fontWeight = FontWeight.Bold,
                            textDecoration = TextDecoration.Underline
                        )
                    )
                    builder.addLink(
                        LinkAnnotation.Clickable("join", styles, LinkClickListener(3, onJoinFamilyClick)),
                        start,
                        end
                    )
                }
            }
        }
        builder.toAnnotatedString()
    }

    // A centred line of text is shown above the linked sign-in text, and both use 20dp side
    // padding.
    BodyText(
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = 20.dp, top = 12.dp, end = 20.dp),
        text = stringResource(2131886181),
        style = MaterialTheme.typography.bodyMedium,
        color = Palette.textColor,
        textAlign = TextAlign.Center
    )
    AnnotatedBodyText(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 20.dp),
        text = annotatedString,
        style = MaterialTheme.typography.bodyMedium,
        color = Palette.textColor,
        textAlign = TextAlign.Center
    )
}

operator fun Offset.plus(size: Size): Rect {
    // For example, Offset(10, 20) plus Size(30, 40) gives Rect(10, 20, 40, 60).
    return Rect(x, y, x + size.width, y + size.height)
}

@Composable
fun ActionsPanel(
    enabled: Boolean,
    onEvent: (Any?) -> Any?
) {
    // A full-screen cropped image sits behind a bottom sheet with rounded top corners that holds a
    // title, body text, the main button and legal links.
    Box(
        Modifier
            .fillMaxSize()
            .background(MaterialTheme.colorScheme.surface)
    ) {
        Image(
            painter = painterResource(2131231081),
            contentDescription = null,
            modifier = Modifier.fillMaxSize(),
            contentScale = ContentScale.Crop
        )
        Column(
            Modifier
                .wrapContentHeight()
                .align(Alignment.BottomCenter)
                .background(Palette.sheetColor, RoundedCornerShape(topStart = 20.dp, topEnd = 20.dp))
        ) {
            Text(
                text = stringResource(2131886553),
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 32.dp, vertical = 16.dp),
                color = MaterialTheme.colorScheme.onSurface,
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.headlineMedium.copy(fontWeight = FontWeight.Medium)
            )
            BodyText(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 20.dp, end = 20.dp, bottom = 20.dp),
                text = stringResource(2131887091),
                style = MaterialTheme.typography.bodyLarge,
                color = Palette.textColor,
                autoSize = true,
                textAlign = TextAlign.Center,
                maxLines = 2
            )
            val buttonText = stringResource(2131886341)
            // Each callback wraps onEvent with its own index through ScreenEventAction. It is
            // remembered per onEvent, so recompositions reuse the same object until onEvent
            // changes.
            val onButtonClick = remember(onEvent) { ScreenEventAction(onEvent, 0) }
            PrimaryButton(text = buttonText, onClick = onButtonClick)
            // The sign-in and join links appear only while enabled is false.
            if (!enabled) {
                val onSignInClick = remember(onEvent) { ScreenEventAction(onEvent, 1) }
                val onJoinFamilyClick = remember(onEvent) { ScreenEventAction(onEvent, 2) }
                AnnotatedTextWithButtons(onSignInClick, onJoinFamilyClick)
            }
            val onFirstLinkClick = remember(onEvent) { ScreenEventAction(onEvent, 3) }
            val onSecondLinkClick = remember(onEvent) { ScreenEventAction(onEvent, 4) }
            LegalLinksText(2131887144, onFirstLinkClick, onSecondLinkClick)
            Spacer(Modifier.height(40.dp))
        }
    }
}

/**
 * Adds delta with a compare-and-set loop. If another thread changes the value between get and
 * compareAndSet, the loop reads it again and retries. A value of Long.MAX_VALUE is final: further
 * calls return without writing.
 */
fun AtomicLong.addClamped(delta: Long) {
    while (true) {
        val current = get()
        if (current == Long.MAX_VALUE) {
            return
        }

        val nextLong = saturatedAdd(current, delta)
        if (compareAndSet(current, nextLong)) {
            return
        }
    }
}

fun saturatedAdd(a: Long, b: Long): Long {
    // A sum that wraps below zero is clamped to Long.MAX_VALUE. For example, (Long.MAX_VALUE - 1)
    // + 5 wraps negative and returns Long.MAX_VALUE.
    val sum = a + b
    return if (sum < 0L) Long.MAX_VALUE else sum
}

/**
 * Builds "street number, postcode locality, country" from the parts that are present. For example,
 * "Main St", "5", "12345", "Town" and "Land" give "Main St 5, 12345 Town, Land".
 */
fun formatAddress(address: Address): String {
    // The feature name is used only when there is no street name. When both are empty, the line
    // starts empty and the house number is skipped.
    var line = (if (!TextUtils.isEmpty(address.thoroughfare)) {
        address.thoroughfare
    } else address.featureName).orEmpty()

    if (!TextUtils.isEmpty(line) && !TextUtils.isEmpty(address.subThoroughfare)) {
        line = line + " " + address.subThoroughfare
    }

    if (!TextUtils.isEmpty(line)) {
        line = line + ", "
    }

    if (!TextUtils.isEmpty(address.postalCode)) {
        val withPostalCode = line + address.postalCode
        // The ", " applies to the whole if-expression, so it follows the postcode whether or not a
        // locality is added.
        line = if (!TextUtils.isEmpty(address.locality)) {
            withPostalCode + " " + address.locality
        } else {
            withPostalCode
        } + ", "
    } else if (!TextUtils.isEmpty(address.locality)) {
        line = line + address.locality + ", "
    }

    if (!TextUtils.isEmpty(address.countryName)) {
        line = line + address.countryName
    }

    // Drop the trailing separator
    if (line.endsWith(", ")) {
        line = line.substring(0, line.length - 2)
    }
    // Trimming also removes the space left by ", " when an address has only a street.
    return line.trim()
}

fun joinAddressLines(address: Address): String {
    // When an address has no lines, maxAddressLineIndex is -1, so the range is empty and the
    // result is "".
    val line1 = IntRange(0, address.maxAddressLineIndex).joinToString(", ") {
        address.getAddressLine(it)
    }

    return line1
}

/**
 * True only when both arrays are non-null and the same length, and every pair at the same index
 * has equal `a` values and `b` arrays of equal size.
 */
fun canMorph(from: Array<U1.f_2>?, to: Array<U1.f_2>?): Boolean {
    if (from == null || to == null) {
        return false
    }

    if (from.size != to.size) {
        return false
    }

    for (index in from.indices) {
        if (from[index].a != to[index].a || from[index].b.size != to[index].b.size) {
            return false
        }
    }

    return true
}

/**
 * Does nothing for a null receiver. Without a cause, an exception from close propagates. With a
 * cause, a failure in close is added to the cause as suppressed and is not thrown from here.
 */
fun Closeable?.closeFinally(cause: Throwable?) {
    when (this) {
        null -> Unit
        else ->
            when (cause) {
                null -> {
                    close()
                }
                else -> {
                    try {
                        close()
                    } catch (closeException: Throwable) {
                        cause.addSuppressed(closeException)
                    }
                }
            }
    }
}

/**
 * Returns a new array of entries elements, copying as many as fit and leaving zeros after them.
 * For example, [1, 2, 3] resized to 2 gives [1, 2], and resized to 5 gives [1, 2, 3, 0, 0].
 */
fun resizeFloats(
    array: FloatArray,
    entries: Int
): FloatArray {
    if (entries < 0) {
        throw IllegalArgumentException()
    }
    val length = array.size
    if (length < 0) {
        throw ArrayIndexOutOfBoundsException()
    }

    return FloatArray(entries).apply {
        System.arraycopy(
            array, 0, this, 0, Math.min(entries, length)
        )
    }
}

/**
 * Shows a loading dialog, starts creating a circle with the localised default name, and hands the
 * loader to CreateCircleCallback.
 */
fun createCircleAction(
    context: Context,
    compositeDisposable: Ta.b_2,
    analytic: AnalyticsDispatcher,
    actionHandler: ActionHandler
) {
    val loader = LoadingDialog.show(context)
    val circleService = getAppDependencies(context).circleInteractor()
    val circleName = context.getString(R.string.my_family_group)

    val job = circleService.createCircle(
        CreateCircleRequest(circleName),
        CreateCircleCallback(loader, context, analytic, actionHandler, 0)
    )
    // The running request is tied to compositeDisposable, so disposing that container cancels it.
    compositeDisposable.add(Disposables.fromAction(job::cancel))
}

/**
 * Walks the string one command at a time. Each piece runs from a command letter up to the next
 * one, is trimmed, and keeps its first character as the command. For example, "M1 2L3 4" gives
 * ('M', [1, 2]) and ('L', [3, 4]).
 */
fun readStyleId(
    fs: String
): Array<U1.f_2> {
    val list = ArrayList<U1.f_2>()
    var start = 0
    var end = 1

    while (end < fs.length) {
        end = nextStart(fs, end)
        // The trim drops every character at or below ' ', which covers spaces and control
        // characters.
        val s = fs.substring(start, end).trim { it <= ' ' }

        if (s.isNotEmpty()) {
            val floatArr = adtMathSignatures(s)
            list.add(U1.f_2(s[0], floatArr))
        }
        start = end
        end++
    }
    // A command letter in the last position is never reached by the loop. For example, "M1 2z"
    // ends with start at the 'z', which is added here with no numbers.
    if ((end - start) == 1 && start < fs.length) {
        list.add(U1.f_2(fs[start], FloatArray(0)))
    }
    return list.toTypedArray()
}

/**
 * Reads the numbers after the command letter. 'z' and 'Z' take none, and each number ends at a
 * space, a comma, a '-' that is not at the number's start or after an exponent, or a second '.'.
 * For example, "L10-5" gives [10, -5] and "m.5.5" gives [0.5, 0.5].
 */
private fun adtMathSignatures(s: String): FloatArray {
    if (s[0] == 'z' || s[0] == 'Z') {
        return FloatArray(0)
    }
    try {
        // Sized to the string length, since each number uses at least one character; resizeFloats
        // trims it to count afterwards.
        val results = FloatArray(s.length)
        val totalLength = s.length
        var count = 0
        var startPosition = 1
        while (startPosition < totalLength) {
            var isExponential = false
            var secondDot = false
            var foundSeparator = false
            var endWithNegOrDot = false
            var currentIndex = startPosition
            while (currentIndex < s.length) {
                when (s[currentIndex]) {
                    ' ', ',' -> {
                        isExponential = false
                        foundSeparator = true
                    }
                    'E', 'e' -> isExponential = true
                    '-' -> {
                        if (currentIndex != startPosition && !isExponential) {
                            foundSeparator = true
                            endWithNegOrDot = true
                        }
                        isExponential = false
                    }
                    '.' -> {
                        if (!secondDot) {
                            secondDot = true
                        } else {
                            foundSeparator = true
                            endWithNegOrDot = true
                        }
                        isExponential = false
                    }
                    else -> isExponential = false
                }
                if (foundSeparator) {
                    break
                }
                currentIndex++
            }

            // Adjacent separators, as in "1, 2", produce an empty span here that is skipped.
            if (startPosition < currentIndex) {
                results[count] = s.substring(startPosition, currentIndex).toFloat()
                count++
            }
            // A '-' or a second '.' starts the next number, so it is not skipped.
            startPosition = if (endWithNegOrDot) currentIndex else currentIndex + 1
        }
        return resizeFloats(results, count)
    } catch (e: NumberFormatException) {
        throw RuntimeException("error in parsing \"$s\"", e)
    }
}

/**
 * Returns the index of the next ASCII letter other than 'e' or 'E' at or after end, or s.length
 * when there is none.
 */
private fun nextStart(s: String, end: Int): Int {
    var localEnd = end
    while (localEnd < s.length) {
        val c = s[localEnd]
        // Note that 'e' or 'E' are not valid path commands, but could be
        // used for floating point numbers' scientific notation.
        // Therefore, when searching for next command, we should ignore 'e'
        // and 'E'.
        if (((c.code - 'Z'.code) * (c.code - 'A'.code) <= 0 ||
                (c.code - 'z'.code) * (c.code - 'a'.code) <= 0) &&
            c != 'e' && c != 'E'
        ) {
            return localEnd
        }
        localEnd++
    }
    return localEnd
}

fun createPath(
    s: String
): Path {
    val path = Path()
    // Parse failures from readStyleId are thrown before the try, so only errors from applying the
    // nodes get the "Error in parsing" wrapper.
    val fs = readStyleId(s)
    try {
        U1.f_2.b(fs, path)
    } catch (e: RuntimeException) {
        throw RuntimeException("Error in parsing $s", e)
    }
    return path
}

fun copyNodes(array: Array<U1.f_2>): Array<U1.f_2> =
    Array(array.size) { i -> U1.f_2(array[i]) }

/**
 * Checks, in order: an initialised FirebaseApp, a stored "export_to_big_query" preference, and
 * then the manifest meta-data flag. The stored preference overrides the manifest, and false is
 * returned when neither is set.
 */
fun isBigQueryExportEnabled(): Boolean {
    try {
        FirebaseApp.getInstance()
    } catch (e: IllegalStateException) {
        Log.i(
            FIREBASE_TAG,
            "FirebaseApp has not being initialized. Device might be in direct boot mode. " +
                    "Skip exporting delivery metrics to Big Query"
        )
        return false
    }

    val firebaseApp = FirebaseApp.getInstance()
    val context = firebaseApp.applicationContext
    val sharedPreferences = context.getSharedPreferences(
        "com.google.firebase.messaging",
        Context.MODE_PRIVATE
    )

    if (sharedPreferences.contains("export_to_big_query")) {
        return sharedPreferences.getBoolean(
            "export_to_big_query",
            false
        )
    }

    return try {
        // Reads the application's manifest meta-data. A missing bundle, a missing key or an
        // unknown package all give false.
        context.packageManager?.getApplicationInfo(
            context.packageName,
            PackageManager.GET_META_DATA
        )?.metaData?.getBoolean(
            "delivery_metrics_exported_to_big_query_enabled",
            false
        ) ?: false
    } catch (e: PackageManager.NameNotFoundException) {
        false
    }
}

// Maps a font weight and style to the android.graphics.Typeface style constant.
fun computeFlags(fontWeight: FontWeight, fontStyle: Int): Int {
    // The bold threshold is inclusive, so W600 counts as bold. For example, W700 with style 1
    // gives 3, and W500 with style 0 gives 0.
    val isBold = fontWeight.weight >= FontWeight.W600.weight
    val isItalic = fontStyle == 1
    if (isItalic && isBold) {
        return 3
    }
    if (isBold) {
        return 1
    }
    if (isItalic) {
        return 2
    }
    return 0
}

fun getCampaignScheduler(context: Context): ICampaignScheduler {
    return context.applicationContext.getSystemService("system-service-campaign-scheduler") as ICampaignScheduler
}

fun getConsistencyInteractor(context: Context): ConsistencyInteractor {
    return context.applicationContext.getSystemService("system-service-feature-consistency-interactor") as ConsistencyInteractor
}

fun parseEasingPoint(
    index: Int,
    vector: Array<String>
): Float {
    // Converting a non-numeric string throws NumberFormatException. A number outside [0, 1], such
    // as "1.2", throws IllegalArgumentException instead.
    val point = vector[index].toFloat()
    if (point < 0f || point > 1f) {
        throw IllegalArgumentException("Motion easing control point value must be between 0 and 1; instead got: $point")
    }

    return point
}

fun getDataStore(context: Context): DataStore {
    return context.applicationContext.getSystemService("system-service-data-store") as DataStore
}

fun getDatabase(context: Context): ZoneRepository {
    return context.applicationContext.getSystemService("system-service-data-base") as ZoneRepository
}

fun getDeviceConfigurationProvider(context: Context): DeviceInfo {
    return context.applicationContext.getSystemService("system-service-device-configuration-provider") as DeviceInfo
}

fun getErrorHandler(context: Context): ErrorDialogs {
    return context.applicationContext.getSystemService("system-service-feature-error-handler") as ErrorDialogs
}

fun getTracker(context: Context): AnalyticsService {
    return context.applicationContext.getSystemService("system-service-zalmevex-tracker") as AnalyticsService
}

/**
 * The service lookups under the class name that callers use (CommonUtils.getDataStore(...) from
 * Java and Kotlin alike). The dependency graph (AppComponent) is served under one name and read
 * by callers as getFamilonetDependencies, getDependencies, component, entryPoint, apiProvider,
 * getUserComponent and from.
 */
object CommonUtils {
    @JvmStatic
    fun getAppDependencies(context: Context): AppComponent = app.support.getAppDependencies(context)

    /** The app's colours for views (a zone circle without its own colour is filled with primary). */
    @JvmStatic
    fun getColorScheme(context: Context): ViewColors =
        ViewColors(ViewColor(androidx.core.content.ContextCompat.getColor(context, R.color.primary)))

    @JvmStatic
    fun getFamilonetDependencies(context: Context): AppComponent = app.support.getAppDependencies(context)

    @JvmStatic
    fun getDependencies(context: Context): AppComponent = app.support.getAppDependencies(context)

    @JvmStatic
    fun component(context: Context): AppComponent = app.support.getAppDependencies(context)

    @JvmStatic
    fun entryPoint(context: Context): AppComponent = app.support.getAppDependencies(context)

    @JvmStatic
    fun apiProvider(context: Context): AppComponent = app.support.getAppDependencies(context)

    @JvmStatic
    fun getUserComponent(context: Context): AppComponent = app.support.getAppDependencies(context)

    @JvmStatic
    fun from(context: Context): AppComponent = app.support.getAppDependencies(context)

    @JvmStatic
    fun getLiveLocationHandler(context: Context): LiveLocationHandler = app.support.getLiveLocationHandler(context)

    @JvmStatic
    fun getPreferencesNew(context: Context): PreferencesNew = app.support.getPreferencesNew(context)

    /**
     * Same lookup as getPreferencesNew under a shorter name.
     */
    @JvmStatic
    fun preferences(context: Context): PreferencesNew = app.support.getPreferencesNew(context)

    @JvmStatic
    fun getUserInteractor(context: Context): UserInteractor = app.support.getUserInteractor(context)

    @JvmStatic
    fun getConsistencyInteractor(context: Context): ConsistencyInteractor = app.support.getConsistencyInteractor(context)

    @JvmStatic
    fun getDataStore(context: Context): DataStore = app.support.getDataStore(context)

    /** The signed-in session (user id, active circle) is kept by the data store. */
    @JvmStatic
    fun session(context: Context): DataStore = app.support.getDataStore(context)

    @JvmStatic
    fun getDatabase(context: Context): ZoneRepository = app.support.getDatabase(context)

    @JvmStatic
    fun getDeviceConfigurationProvider(context: Context): DeviceInfo = app.support.getDeviceConfigurationProvider(context)

    @JvmStatic
    fun getErrorHandler(context: Context): ErrorDialogs = app.support.getErrorHandler(context)

    /**
     * Uses the service name that getTracker asks for, so both names return the same object.
     */
    @JvmStatic
    fun getAnalyticsService(context: Context): AnalyticsService = app.support.getTracker(context)

    @JvmStatic
    fun formatAddress(address: Address): String = app.support.formatAddress(address)

    @JvmStatic
    fun joinAddressLines(address: Address): String = app.support.joinAddressLines(address)

    /**
     * Forwards unchanged. Cancellation is still tied to the given compositeDisposable.
     */
    @JvmStatic
    fun createCircleAction(
        context: Context,
        compositeDisposable: Ta.b_2,
        analytic: AnalyticsDispatcher,
        actionHandler: ActionHandler
    ) = app.support.createCircleAction(context, compositeDisposable, analytic, actionHandler)
}
