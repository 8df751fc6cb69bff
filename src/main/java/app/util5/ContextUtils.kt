/*
 * Collects static helpers used across the app: walking a Context to its Activity, reading theme
 * colours and night mode, converting dp to pixels, building the ongoing location-sharing
 * notification and starting the location service. It also runs a Ktor engine request in a call job
 * that is cancelled along with the caller, and reads and writes Content-Type headers. It builds
 * kotlinx serializers from a KType, recursing into type arguments. The reflection helpers return
 * null on failure and skip all work while CrashShieldHandler reports ContextUtils as crashing, so
 * they share that one flag. The helpers keep no state of their own, so they can be called in any
 * order.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(io.ktor.util.InternalAPI::class)

package app.util5

import io.ktor.http.ContentType
import io.ktor.http.HttpMessage
import compat.ColorCompat
import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.ArraySerializer
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.MapEntrySerializer
import kotlinx.serialization.builtins.MapSerializer
import kotlinx.serialization.builtins.PairSerializer
import kotlinx.serialization.builtins.SetSerializer
import kotlinx.serialization.builtins.TripleSerializer
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.modules.SerializersModule
import kotlinx.serialization.serializer
import kotlinx.serialization.serializerOrNull
import app.common.hasForegroundLocationPermission
import app.notification2.NotificationChannelInfo
import listeners.StartStopListener
import notification.NotificationFactory
import com.facebook.internal.instrument.crashshield.CrashShieldHandler
import androidx.compose.ui.unit.Density
import io.ktor.client.engine.HttpClientEngine
import io.ktor.client.engine.KtorCallContextElement
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.HttpRequestData
import io.ktor.utils.io.ByteReadChannel
import io.ktor.utils.io.core.ByteReadPacket
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.CoroutineName
import kotlin.reflect.KClass
import kotlin.reflect.KType
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import app.util6.AuthIdProvider
import net.zalmevex.android.FamilonetApplication
import net.zalmevex.android.R
import net.zalmevex.android.activities.GroupPickerActivity
import net.zalmevex.android.livelocation.PersistentNotificationService
import android.app.Activity
import android.app.Notification
import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.content.res.Configuration
import android.media.ImageWriter
import android.os.Build
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Surface
import android.widget.TextView
import androidx.annotation.AttrRes
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method

/**
 * Subclasses inherit empty start and stop from StartStopListener; every helper is in the
 * companion, and JvmStatic exposes each one as a static method to Java callers.
 */
abstract class ContextUtils : StartStopListener {

    override fun start() {
    }

    override fun stop() {
    }

    companion object {

        @JvmStatic
        fun getDisplayScale(context: Context): Density {
            // The display density with the font scale's (possibly non-linear) converter.
            return Density(context)
        }

        @JvmStatic
        @OptIn(kotlinx.coroutines.InternalCoroutinesApi::class)
        suspend fun executeRequest(session: HttpClientEngine, request: HttpRequestData): Any? {
            // Job(parent) makes the call job a child of the request's execution job, so cancelling
            // the request's execution context also cancels the call.
            val job = Job(request.executionContext)
            // In a coroutine context sum, later elements replace earlier ones with the same key,
            // so this job replaces any Job carried by the engine's context.
            val callContext = session.coroutineContext + job + CoroutineName("call-context")

            // Ties the call job to the caller's job, if there is one.
            coroutineContext[Job]?.let { parent: Job ->
                val handle = parent.invokeOnCompletion(
                    onCancelling = true,
                    invokeImmediately = true,
                    handler = { cause -> if (cause != null) job.cancel(kotlinx.coroutines.CancellationException(cause.message, cause)) }
                )
                // The parent handler uses onCancelling so the call is cancelled as soon as the
                // caller starts cancelling, and invokeImmediately so a caller that is already
                // cancelling cancels it at once; a normal completion gives a null cause and leaves
                // the call running. Disposing the handle when the call job finishes removes that
                // handler from the caller's job.
                job.invokeOnCompletion(handler = { handle.dispose() })
            }

            // KtorCallContextElement carries the call context to code running in the engine; await
            // suspends for the result and rethrows any failure from execute.
            return session.async(callContext + KtorCallContextElement(callContext)) {
                session.execute(request)
            }.await()
        }

        @JvmStatic
        fun Context.getActivity(): Activity {
            var context: Context = this
            while (context is ContextWrapper) {
                if (context is Activity) return context
                context = context.baseContext
            }
            throw IllegalArgumentException("The passed Context is not an Activity.")
        }

        @JvmStatic
        fun HttpMessage.getContentType(): ContentType? =
            headers["Content-Type"]?.let { ContentType.parse(it) }

        @JvmStatic
        fun HttpRequestBuilder.setContentType(type: ContentType) {
            // append adds a value instead of replacing one, so calling this twice leaves two
            // Content-Type values on the request.
            headers.append("Content-Type", type.toString())
        }

        /**
         * Creates location notification.
         */
        @JvmStatic
        fun createLocationNotification(context: Service): Notification {
            val groupPickerIntent = Intent(context, GroupPickerActivity::class.java)

            // Request code 0 with FLAG_UPDATE_CURRENT makes repeated calls reuse one
            // PendingIntent, and FLAG_IMMUTABLE keeps other apps from filling in the intent.
            val pendingIntent = PendingIntent.getActivity(
                context,
                0,
                groupPickerIntent,
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )

            val title = context.getString(R.string.persistent_notification_title_share_location_with_group)
            val text = context.getString(R.string.persistent_notification_text_share_location_with_group)

            val builder =
                NotificationFactory.createBuilder(context).apply {
                    setSmallIcon(R.drawable.atlas_ic_notification)
                    // A colour of 0 with on and off durations of 0.
                    setLights(0, 0, 0)

                    // Together these stop the user from swiping the notification away, and tapping
                    // it opens the group picker without dismissing it.
                    setOngoing(true)
                    setAutoCancel(false)
                    setDeleteIntent(null)

                    // An empty vibration pattern and setOnlyAlertOnce keep later updates of this
                    // notification silent.
                    setVibrate(LongArray(0))
                    setOnlyAlertOnce(true)

                    setContentTitle(title)
                    setContentText(text)

                    setContentIntent(pendingIntent)
                }

            return when {
                // From Android O on, a notification needs a channel, so the channel info builds it
                // from the fixed id and the localized title and description; older versions build
                // straight from the builder.
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.O -> {
                    val channelInfo = NotificationChannelInfo(
                        "notification-channel-live-location",
                        context.getString(R.string.notification_channel_live_location_title),
                        context.getString(R.string.notification_channel_live_location_description),
                        40
                    )
                    channelInfo.buildNotification(context, builder)
                }

                else -> builder.build()
            }
        }

        /**
         * Converts density independent pixels to pixels depending on current density.
         * @return pixels count.
         */
        @JvmStatic
        fun dpToPx(dp: Float, context: Context): Int {
            // applyDimension multiplies dp by the display density and Math.round rounds to the
            // nearest integer, so 10 dp at density 2.625 gives 26.25 and then 26 pixels.
            val resources = context.resources
            val displayMetrics = resources.displayMetrics
            return Math.round(
                TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    dp,
                    displayMetrics
                )
            )
        }

        @JvmStatic
        fun getDefaultInstance(): java.util.concurrent.Executor {
            return com.facebook.FacebookSdk.getExecutor()
        }

        /**
         * Load a class by name.
         */
        @JvmStatic
        fun loadClass(className: String): Class<*>? {
            var result: Class<*>? = null
            // While CrashShieldHandler flags this class as crashing, the lookup is skipped and
            // null is returned. A missing class also gives null, and any other Throwable is passed
            // to the handler before null is returned. Class.forName runs the class's static
            // initializers.
            if (!CrashShieldHandler.isObjectCrashing(ContextUtils::class.java)) {
                try {
                    result = Class.forName(className)
                } catch (e: ClassNotFoundException) {
                    // ignored, returns null
                } catch (e: Throwable) {
                    CrashShieldHandler.handleThrowable(e, ContextUtils::class.java)
                }
            }
            return result
        }

        /**
         * Find a method declared in a class with specified parameter types.
         */
        @JvmStatic
        fun findDeclaredMethod(clazz: Class<*>, methodName: String, vararg args: Class<*>): Method? {
            var result: Method? = null
            if (!CrashShieldHandler.isObjectCrashing(ContextUtils::class.java)) {
                try {
                    // getDeclaredMethod finds only methods declared by clazz itself, non-public
                    // ones included, and never inherited ones; parameter types must match exactly.
                    result = clazz.getDeclaredMethod(methodName, *args)
                } catch (e: NoSuchMethodException) {
                    // ignored, returns null
                } catch (e: Throwable) {
                    CrashShieldHandler.handleThrowable(e, ContextUtils::class.java)
                }
            }
            return result
        }

        @JvmStatic
        fun getIntProperty(defaultValue: Int, name: String): Int {
            var value: Int? = defaultValue
            try {
                // The key is the name with the prefix "io.ktor.utils.io." added. A missing or
                // non-integer value keeps the default, so the value "64" gives 64 and "abc" gives
                // defaultValue. A SecurityException from a restricted property read also leaves
                // the default.
                value = System.getProperty("io.ktor.utils.io." + name)?.toIntOrNull() ?: value
            } catch (_: SecurityException) { /* no op */
            }
            return value ?: defaultValue
        }

        /**
         * Find a method within a class with specified parameter types.
         */
        @JvmStatic
        fun findMethod(clazz: Class<*>, methodName: String, vararg args: Class<*>): Method? {
            var result: Method? = null
            if (!CrashShieldHandler.isObjectCrashing(ContextUtils::class.java)) {
                try {
                    // getMethod finds public methods only, inherited ones included, unlike
                    // findDeclaredMethod.
                    result = clazz.getMethod(methodName, *args)
                } catch (e: NoSuchMethodException) {
                    // ignored, returns null
                } catch (e: Throwable) {
                    CrashShieldHandler.handleThrowable(e, ContextUtils::class.java)
                }
            }
            return result
        }

        @JvmStatic
        fun getTextHeight(view: TextView, attrs: AttributeSet?): Float {
            if (!view.isInEditMode) {
                // The emoji manager is checked only outside edit mode, so the layout editor
                // preview does not need it installed.
                com.vanniktech.emoji.EmojiManager.getInstance().verifyInstalled()
            }
            val metrics = view.paint.fontMetrics
            // ascent is negative, so an ascent of -20 and a descent of 5 give a height of 25.
            var textHeight: Float = metrics.descent - metrics.ascent

            if (attrs != null) {
                val array = view.context.obtainStyledAttributes(attrs, com.vanniktech.emoji.R.styleable.EmojiTextView)
                try {
                    // Index 0 of the EmojiTextView styleable overrides the font-based height when
                    // the XML sets it, and finally recycles the typed array even if reading
                    // throws.
                    textHeight = array.getDimension(0, textHeight)
                } finally {
                    array.recycle()
                }
            }
            view.text = view.text
            return textHeight
        }

        /**
         * Invokes a method reflectively; returns null if the invocation fails.
         */
        @JvmStatic
        fun invokeMethod(
            clazz: Class<*>,
            method: Method,
            receiver: Any?,
            vararg args: Any?
        ): Any? {
            var result: Any? = null
            if (!CrashShieldHandler.isObjectCrashing(ContextUtils::class.java)) {
                try {
                    // A null receiver passes the cast and suits static methods, while a receiver
                    // of the wrong type throws ClassCastException, which goes to
                    // CrashShieldHandler and yields null. InvocationTargetException wraps an
                    // exception thrown by the invoked method itself. A null result therefore
                    // cannot be told apart from a method that returned null.
                    result = method.invoke(
                        clazz.cast(receiver),
                        *args
                    )
                } catch (e: IllegalAccessException) {
                    // ignored, returns null
                } catch (e: InvocationTargetException) {
                    // ignored, returns null
                } catch (e: Throwable) {
                    CrashShieldHandler.handleThrowable(e, ContextUtils::class.java)
                }
            }
            return result
        }

        @JvmStatic
        fun Context.isDarkTheme(): Boolean {
            // Only UI_MODE_NIGHT_YES counts as dark; NIGHT_NO and NIGHT_UNDEFINED both give false.
            return resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK == Configuration.UI_MODE_NIGHT_YES
        }

        /**
         * Returns a new instance of `ImageWriter` for the surface, with `maxImages` maximum images and the given format.
         */
        @JvmStatic
        fun newImageWriter(surface: Surface, maxImages: Int, format: Int): ImageWriter {
            return when {
                // newInstance(Surface, int, int) is static, so it is invoked with a null receiver.
                // Access and invocation failures are rethrown as RuntimeException with the cause
                // attached, while a NoSuchMethodException from getMethod propagates as is.
                Build.VERSION.SDK_INT >= 26 -> {
                    try {
                        @Suppress("LocalVariableName")
                        val ImageWriter_newInstance = ImageWriter::class.java.getMethod(
                            "newInstance", Surface::class.java, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType
                        )
                        val obj = ImageWriter_newInstance.invoke(null, surface, maxImages, format)
                        obj!! as ImageWriter
                    } catch (e: IllegalAccessException) {
                        throw RuntimeException(
                            "Unable to invoke newInstance(Surface, int, int) via reflection.", e
                        )
                    } catch (e: InvocationTargetException) {
                        throw RuntimeException(
                            "Unable to invoke newInstance(Surface, int, int) via reflection.", e
                        )
                    }
                }
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q -> {
                    ImageWriter.newInstance(
                        surface, maxImages, format
                    )
                }
                else -> {
                    // Below API 26 no writer is built and the call always throws.
                    throw RuntimeException(
                        "Unable to call newInstance" + "(Surface, int, int) on API " +
                            Build.VERSION.SDK_INT + ". Version 26 or higher required."
                        
                    )
                }
            }
        }

        @JvmStatic
        suspend fun ByteReadChannel.readRemaining(): ByteReadPacket =
            readRemaining(Long.MAX_VALUE, 0)

        /**
         * Get a color by an attribute reference, falling back to [def] when it resolves to 0.
         */
        @ColorInt
        @JvmStatic
        fun Context.getThemeColor(@AttrRes attr: Int, @ColorRes def: Int): Int {
            val tv = TypedValue()
            // With resolveRefs true, chained attribute references are followed to the final value.
            theme.resolveAttribute(attr, tv, true)

            // A nonzero resourceId means the attribute points to a colour resource, which is
            // loaded through ColorCompat; otherwise data holds the literal colour.
            val color = if (tv.resourceId != 0) {
                ColorCompat.getColor(this, tv.resourceId)
            } else {
                tv.data
            }

            // Zero comes from an attribute that did not resolve but also from a transparent
            // colour, and both fall back to def.
            if (color != 0) {
                return color
            }

            return ColorCompat.getColor(this, def)
        }

        @JvmStatic
        @OptIn(kotlinx.serialization.InternalSerializationApi::class, kotlinx.serialization.ExperimentalSerializationApi::class)
        fun SerializersModule.createSerializer(type: KType, failOnSubTypes: Boolean): KSerializer<*>? {
            // Only the classifier is kept here, so List<String> becomes List::class; type
            // arguments are handled below through argumentTypes.
            @Suppress("UNCHECKED_CAST")
            val erasedType = type.classifier as KClass<Any>
            val nullable: Boolean = type.isMarkedNullable

            val arguments = type.arguments
            // Star projections have no type, so a type such as List<*> throws at once.
            val argumentTypes = arguments.map { projection ->
                projection.type
                    ?: throw IllegalArgumentException("Star projections in type arguments are not allowed, but had $type")
            }

            val erased: KSerializer<*>? = if (argumentTypes.isEmpty()) {
                // With no type arguments, the class's own serializer is tried first, then the
                // module's contextual one, and null results if neither exists.
                erasedType.serializerOrNull() ?: run {
                    // falls back to the contextual serializer registered in the module
                    getContextual(erasedType)
                }
            } else {
                // With failOnSubTypes false, any argument without a serializer makes the whole
                // function return null, because the return inside map leaves createSerializer.
                // With true, arguments go through the module's serializer lookup instead.
                val argumentSerializers = when (failOnSubTypes) {
                    true -> argumentTypes.map { serializer(it) }
                    else -> argumentTypes.map { createSerializer(it, false) ?: return null }
                }

                // Map types read argument serializers [0] and [1], e.g. Map<String, Int> gives a map
                // serializer of string and int.
                when (erasedType) {
                    // The cases are fixed by class, so an ArrayList argument still gets a List
                    // serializer. For example List<Int?>? becomes the list serializer over the
                    // nullable Int serializer, then made nullable itself below.
                    Collection::class, List::class, MutableList::class, ArrayList::class ->
                        ListSerializer(argumentSerializers[0])
                    HashSet::class -> SetSerializer(argumentSerializers[0])
                    Set::class, MutableSet::class, LinkedHashSet::class ->
                        SetSerializer(argumentSerializers[0])
                    HashMap::class -> MapSerializer(argumentSerializers[0], argumentSerializers[1])
                    Map::class, MutableMap::class, LinkedHashMap::class ->
                        MapSerializer(argumentSerializers[0], argumentSerializers[1])
                    Map.Entry::class -> MapEntrySerializer(argumentSerializers[0], argumentSerializers[1])
                    Pair::class -> PairSerializer(argumentSerializers[0], argumentSerializers[1])
                    Triple::class -> TripleSerializer(
                        argumentSerializers[0],
                        argumentSerializers[1],
                        argumentSerializers[2]
                    )

                    else -> when {
                        // Array types have an array Java class. The component class comes from the
                        // first argument, so Array<String> gives an ArraySerializer for
                        // String::class with the String serializer.
                        erasedType.java.isArray -> {
                            @Suppress("UNCHECKED_CAST")
                            val componentType = argumentTypes[0].classifier as KClass<Any>
                            @Suppress("UNCHECKED_CAST")
                            ArraySerializer(componentType, argumentSerializers[0] as KSerializer<Any>)
                        }

                        else -> {
                            // Other generic classes try the module lookup for the full type first,
                            // then the class's own serializer, and end in null if both fail.
                            serializerOrNull(type)
                                ?: erasedType.serializerOrNull()
                        }
                    }
                }
            }
            // The nullable wrapper is applied only after the base serializer is found, so marking
            // a type nullable never turns a missing serializer into a result.
            return when {
                erased == null -> null
                @Suppress("UNCHECKED_CAST")
                nullable -> (erased as KSerializer<Any>).nullable
                else -> erased
            }
        }

        @JvmStatic
        fun toArrayList(vararg values: Any?): ArrayList<Any?> {
            // Presizing to values.size avoids growing the list; elements keep their order and
            // nulls, and no arguments give an empty list.
            val list = ArrayList<Any?>(values.size)
            for (i in values.indices) list.add(values[i])
            return list
        }

        @JvmStatic
        fun startLocationService() {
            val ctx = FamilonetApplication.instance
            // The running check comes before the application instance is used, so a service that
            // is already running returns early even when the instance is null.
            if (PersistentNotificationService.isRunning) return

            val accounts = AuthIdProvider.getAccounts(ctx!!)
            val hasPermission = hasForegroundLocationPermission(ctx)
            // The service starts only with at least one account and foreground location
            // permission; otherwise the call does nothing.
            if (accounts.isEmpty() || !hasPermission) return

            val service = Intent(ctx, PersistentNotificationService::class.java)
            // The intent is started through ColorCompat.startForegroundService rather than a plain
            // startService.
            ColorCompat.startForegroundService(ctx, service)
        }
    }
}
