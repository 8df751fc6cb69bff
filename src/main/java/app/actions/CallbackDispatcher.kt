package app.actions

import analytics2.Event
import android.app.Activity
import android.app.PendingIntent
import android.content.Intent
import android.location.Location
import android.os.Build
import android.os.Looper
import android.widget.Toast
import app.account.ZalmevexServiceStarter
import app.account.GeofenceProcessor
import app.account2.MultiCallback
import app.account2.UserInteractorHolder
import app.animation.AnimatedValueHolder
import app.api.ApiUserHolder
import app.callbacks.CompletionAction
import app.circle.db.CircleQueryNotifier
import app.circle.db.RowMapper
import app.circle.model.CircleImage
import app.circle.model.StringJsonListAdapter
import app.circle.model.Zone
import app.circle.model.ZoneRepository
import errors.getErrorMessage
import app.core3.AppConfiguration
import app.core3.JsonSerializer
import app.core3.Timestamp
import app.dialogs.LoadingDialog
import app.disposables.addDisposable
import app.emitter.ValueEmitter
import app.errors.isCancellation
import app.zalmevex.map.LocationTrackingFragment
import app.format.LocationFormatter
import app.graphics.LayerScope
import app.layer.ParamBinder
import app.livelocation.LiveLocationHandler
import app.location.client.LocationClient
import app.location.playservices.ContinueAction
import app.location.playservices.LocationResultListener
import app.location.playservices.PlayServicesCanceller
import app.logging.Logger2
import app.mapdsl.MapScope
import app.mapmodel.CircleShape
import app.mapmodel.MarkerShape
import app.network.client.SessionApi
import app.network.client.SessionHolder
import app.network.client.SessionState
import app.notification2.NotificationChannelInfo
import notification.NotificationFactory
import app.onboarding3.NotificationTimesFragment
import app.params.EventParams
import app.places.PlaceMarkerFactory
import app.remote.SessionRefresher
import app.remote.toCircleModel
import app.remote.toUserModel
import app.requests.RequestCallback
import app.results.ResultHolder
import app.serialization.SerializerLookup
import onboarding.AccountSetupTask
import app.share.model.SharedZoneModel
import app.sql.createArguments
import app.sqlite.BoundStatement
import app.sqlite.RowCursor
import app.state.StateHolder
import app.support.CommonUtils
import app.text.TextLayout
import app.text.TextStyleSpec
import app.tracking.LiveLocationCallback
import app.zones.ZoneStorage
import androidx.concurrent.futures.CallbackToFutureAdapter
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.work.ListenableWorker
import com.google.android.gms.location.LocationRequest
import com.google.android.play.core.appupdate.AppUpdateInfo
import io.reactivex.Completable
import io.reactivex.exceptions.CompositeException
import java.util.Locale
import java.util.concurrent.TimeUnit
import kotlin.reflect.typeOf
import net.zalmevex.ReasonException
import net.zalmevex.android.FamilonetApplication
import net.zalmevex.android.R
import net.zalmevex.android.activities.GroupPickerActivity
import net.zalmevex.android.feature.group.CreateGroupActivity
import net.zalmevex.android.feature.onboarding.UserCreationActivity
import net.zalmevex.android.intro.AnonymousRegistrationOverlayActivity
import net.zalmevex.android.intro.IntroductionActivity
import net.zalmevex.android.livelocation.LiveLocationService
import net.zalmevex.android.update.UpdateCheckWorker
import net.zalmevex.android.model.QueuedTrackingModel
import net.zalmevex.android.model.UserModel
import net.zalmevex.android.model.ZoneModel
import net.zalmevex.backend.api.dto.AuthenticateAnonymousResponse
import net.zalmevex.backend.api.dto.CreateCircleResponse
import net.zalmevex.backend.api.interactor.toAuthenticationModel
import result.Failure
import result.ForceLogoutError
import result.Result
import result.Success

/**
 * Function that runs one of several callbacks, chosen by [caseId],
 * on the values held in [captured] and [target].
 */
class CallbackDispatcher(@JvmField val caseId : Int, @JvmField val captured : Any?, @JvmField val target : Any?) : Function1<Any?, Any?> {

    /**
     * Argument order differs from the primary constructor: the dialog becomes [captured] and the
     * callback becomes [target], with [caseId] moved to the end.
     */
    constructor(callback: RequestCallback, dialog: LoadingDialog?, caseId: Int) : this(caseId, dialog, callback)

    @Suppress("UNCHECKED_CAST")
    override fun invoke(param: Any?): Any? {
        // Each case casts param, captured and target to the types it expects, so a dispatcher
        // built with a mismatched caseId fails with ClassCastException. Any caseId not listed,
        // including negatives and values above 24, falls through to the session-holder branch. The
        // row-mapping cases return the built object, and most others return Unit.
        return when (caseId) {

            0 -> {
                val result = param as Result<*>
                val activity = target as CreateGroupActivity
                val dialog = captured as LoadingDialog?
                dialog?.dismiss()
                when (result) {
                    is Success<*> -> {
                        val model = CommonUtils.getDataStore(activity).currentUserNonNull
                        val response = result.data as CreateCircleResponse

                        // The new circle id is added to the current user and both models are
                        // stored before the account refresh is started.
                        model.addCircle(response.model.id)
                        CommonUtils.getDataStore(activity).storeModel(response.model.toCircleModel())
                        CommonUtils.getDataStore(activity).storeModel(model)

                        val zalmevexServiceStarter = activity.applicationContext
                            .getSystemService("system-service-service-starter") as ZalmevexServiceStarter
                        zalmevexServiceStarter.refreshAccountInitial()

                        val locationHelper = CommonUtils.getLiveLocationHandler(activity) as LiveLocationHandler
                        // Live location is stopped with a reason string that identifies this
                        // caller in its logs.
                        locationHelper.stopLiveLocation("Circle creation")
                        activity.analytic.trackEvent(Event("group_created", null))
                        // The caller receives the new circle id as the "circleId" extra together
                        // with RESULT_OK.
                        activity.setResult(Activity.RESULT_OK, Intent().putExtra("circleId", response.model.id))
                        activity.finish()
                    }
                    is Failure<*> -> {
                        val reason = result.reason
                        val text = getErrorMessage(activity, reason)
                        // Some failures have no message; no toast is shown for them.
                        if (text != null) {
                            Toast.makeText(activity, text, Toast.LENGTH_LONG).show()
                        }
                        // A forced logout clears the session and sends the user back to the
                        // introduction screen. NEW_TASK and SINGLE_TOP reuse an existing instance
                        // of that screen instead of stacking another one.
                        if (reason is ForceLogoutError) {
                            FamilonetApplication.fromContext(activity).logout("force logout", true)
                            val intent = Intent(activity, IntroductionActivity::class.java)
                                .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            activity.startActivity(intent)
                        }
                    }
                }
                Unit
            }

            1 -> {
                val location = param as Location?
                val locationProvider = captured as LocationClient
                val singleEmitter = target as ValueEmitter<Location>
                // When no last location is cached, a single fresh fix is requested: one update at
                // a one-second interval, delivered on the main looper.
                if (location == null) {
                    Logger2.tag("LocationProvider")
                        .warn("PlayServicesLocationProvider lastLocation: Got null hence requesting")
                    val interval = TimeUnit.SECONDS.toMillis(1L)
                    val create = LocationRequest()
                        .setNumUpdates(1)
                        .setPriority(100)
                        .setInterval(interval)
                        .setFastestInterval(interval)
                    val listener = LocationResultListener(singleEmitter, 1)
                    locationProvider.requestUpdates(create, listener, Looper.getMainLooper())
                    // The request is removed when the emitter is cancelled, so a disposed
                    // subscriber does not leave location updates running.
                    singleEmitter.setCancellable(PlayServicesCanceller(locationProvider, listener, 0))
                } else {
                    Logger2.tag("LocationProvider")
                        .warn("lastLocation: Got " + LocationFormatter.format(location))
                    singleEmitter.onSuccess(location)
                }
                Unit
            }

            2 -> {
                val graphics = param as LayerScope
                val scaleAnimator = captured as AnimatedValueHolder<*>
                val alphaAnimator = target as AnimatedValueHolder<*>
                // One scale value drives both axes, so the layer scales uniformly. Animated values
                // must be Numbers.
                graphics.scaleX = (scaleAnimator.state.value as Number).toFloat()
                graphics.scaleY = (scaleAnimator.state.value as Number).toFloat()
                graphics.alpha = (alphaAnimator.state.value as Number).toFloat()
                Unit
            }

            3 -> {
                val location = param as Location
                val geofenceProcessor = captured as GeofenceProcessor
                val because = target as String
                // The reason string is passed to both the zone update and the update check, so the
                // two log the same trigger.
                geofenceProcessor.updateZoneStates(because, location, null)
                geofenceProcessor.serviceStarter.scheduleAppUpdateCheck(because)
            }

            4 -> {
                val repository = captured as ZoneRepository
                val zone = target as SharedZoneModel
                ZoneStorage.saveZone(repository.queryWrapper, zone)
                Unit
            }

            5 -> {
                val repository = captured as ZoneRepository
                val zoneIds = target as ArrayList<String>
                val wrapper = repository.queryWrapper
                val queries = wrapper.circleQueries
                val sql = """
                    |DELETE FROM circleImage
                    |  WHERE imageId IN ${createArguments(zoneIds.size)}
                    """.trimMargin()
                // createArguments builds one placeholder per id, and ParamBinder fills them from
                // zoneIds, so the placeholder count and the bound values stay equal.
                queries.driver.execute(null, sql, ParamBinder(zoneIds, 2))
                // Observers of the affected queries are notified only after the delete has run, so
                // they reload rows that no longer include the removed images.
                queries.notifyQueries(1145110044, CircleQueryNotifier(queries, 3))
                // Listeners hear about the removed zones after the database change, so anything
                // they query already reflects it.
                wrapper.zoneActionListeners.removeZones(zoneIds)
                Unit
            }

            6 -> {
                // Columns 0, 3 and 4 must be non-null, and a null here throws. Column 5 is
                // optional and becomes a null timestamp.
                val cursor = param as RowCursor
                CircleImage(
                    cursor.getString(0)!!, cursor.getString(1), cursor.getString(2),
                    cursor.getLong(3)!!.toInt(), cursor.getLong(4)!!.toInt(),
                    cursor.getLong(5)?.let { Timestamp(it) }
                )
            }

            7 -> {
                val cursor = param as RowCursor
                val mapper = captured as RowMapper
                // Columns 0, 3, 4, 5, 9 and 10 must be non-null. Columns 6 and 7 hold JSON string
                // lists, decoded only when present.
                mapper.invoke(
                    cursor.getString(0)!!, cursor.getString(1), cursor.getString(2),
                    cursor.getDouble(3)!!, cursor.getDouble(4)!!,
                    cursor.getLong(5)!!.toInt(), cursor.getString(6)
                        ?.let { StringJsonListAdapter.decode(it) },
                    cursor.getString(7)
                        ?.let { StringJsonListAdapter.decode(it) },
                    cursor.getString(8), cursor.getString(9)!!, cursor.getString(10)!!
                )
            }

            8 -> {
                val statement = param as BoundStatement
                val image = captured as CircleImage
                statement.bindString(1, image.id)
                statement.bindString(2, image.url)
                statement.bindString(3, image.path)
                statement.bindLong(4, image.width.toLong())
                statement.bindLong(5, image.height.toLong())
                // A null timestamp binds as SQL NULL.
                statement.bindLong(6, image.timestamp?.value)
                Unit
            }

            9 -> {
                val cursor = param as RowCursor
                val mapper = captured as RowMapper
                mapper.invoke(
                    cursor.getString(0)!!, cursor.getString(1), cursor.getString(2),
                    cursor.getDouble(3)!!, cursor.getDouble(4)!!,
                    cursor.getLong(5)!!.toInt(), cursor.getString(6)
                        ?.let { StringJsonListAdapter.decode(it) },
                    cursor.getString(7)
                        ?.let { StringJsonListAdapter.decode(it) },
                    cursor.getString(8), cursor.getString(9)!!, cursor.getString(10)!!
                )
            }

            10 -> {
                val cursor = param as RowCursor
                val mapper = captured as RowMapper
                mapper.invoke(
                    cursor.getString(0)!!, cursor.getString(1), cursor.getString(2),
                    cursor.getDouble(3)!!, cursor.getDouble(4)!!,
                    cursor.getLong(5)!!.toInt(), cursor.getString(6)
                        ?.let { StringJsonListAdapter.decode(it) },
                    cursor.getString(7)
                        ?.let { StringJsonListAdapter.decode(it) },
                    cursor.getString(8), cursor.getString(9)!!, cursor.getString(10)!!
                )
            }

            11 -> {
                val statement = param as BoundStatement
                val zone = captured as Zone
                // Bind indices are 1-based, while the row mappings read columns from index 0.
                statement.bindString(1, zone.zoneId)
                statement.bindString(2, zone.title)
                statement.bindString(3, zone.address)
                statement.bindDouble(4, zone.latitude)
                statement.bindDouble(5, zone.longitude)
                statement.bindLong(6, zone.radius.toLong())
                // String lists are stored as JSON arrays
                statement.bindString(
                    7, zone.wifis?.let {
                        val json = JsonSerializer.json
                        // Null lists bind as SQL NULL. The JSON written here is read back through
                        // StringJsonListAdapter.decode in the row mappings of cases 7, 9 and 10,
                        // columns 6 and 7.
                        json.encode(SerializerLookup.serializer(json.module, typeOf<List<String>>()), it.items)
                    })
                statement.bindString(
                    8, zone.tags?.let {
                        val json = JsonSerializer.json
                        json.encode(SerializerLookup.serializer(json.module, typeOf<List<String>>()), it.items)
                    })
                statement.bindString(9, zone.lang)
                statement.bindString(10, zone.category)
                statement.bindString(11, zone.color)
                Unit
            }

            12 -> {
                val string = param as String
                val onTextChanged = target as (String) -> Unit
                val maxLength = captured as Int?
                if (maxLength == null || string.length <= maxLength) {
                    onTextChanged.invoke(string)
                }
                Unit
            }

            13 -> {
                val scope = param as MapScope
                val zoneModels = captured as ArrayList<ZoneModel>
                val locationTrackingFragment = target as LocationTrackingFragment

                for (zoneModel in zoneModels) {
                    val options = (locationTrackingFragment.placeMarkerHandler as PlaceMarkerFactory)
                        .getMapOptions(
                            locationTrackingFragment.context, zoneModel.color(), zoneModel.category(),
                            zoneModel.toLatLng(), zoneModel.radius(), false
                        )
                    scope.addCircle(options.first as CircleShape)
                    scope.addMarker(options.second as MarkerShape)
                }
                Unit
            }

            14 -> {
                val result = param as Result<*>
                val userInteractor = captured as UserInteractorHolder
                val singleEmitter = target as ValueEmitter<ResultHolder>

                if (result is Success<*>) {
                    val user = (result.data as ApiUserHolder).user?.toUserModel()

                    if (user != null) {
                        userInteractor.store.storeModel(user)
                    }

                    // A success without a user still succeeds, emitting ResultHolder.EMPTY. Only a
                    // non-null user is stored.
                    singleEmitter.onSuccess(if (user == null) ResultHolder.EMPTY else ResultHolder(user))
                } else {
                    // Failures are wrapped in ReasonException so the subscriber receives the
                    // original reason.
                    singleEmitter.onError(ReasonException((result as Failure<*>).reason))
                }
                Unit
            }

            15 -> {
                val result = param as Result<*>
                // Success runs the completion action. Any other result is treated as a Failure and
                // reported to the MultiCallback.
                if (result is Success<*>) {
                    (captured as CompletionAction).call()
                } else {
                    val error = ReasonException((result as Failure<*>).reason)
                    (target as MultiCallback).onError(error)
                }
                Unit
            }

            16 -> {
                val result = param as Result<*>
                val callerActivity = target as AnonymousRegistrationOverlayActivity
                val dialog = captured as LoadingDialog?

                when (result) {
                    is Success<*> -> {
                        val response = result.data as AuthenticateAnonymousResponse
                        val model = response.toAuthenticationModel()
                        // An existing account logs straight in. The dialog is handed to the login
                        // tasks here rather than dismissed, so it stays up while login runs.
                        if (response.accountExists) {
                            val compositeDisposable = callerActivity.compositeDisposable
                            val userInteractor = callerActivity.userInteractor
                            addDisposable(
                                compositeDisposable,
                                userInteractor.login(
                                    model.user!!,
                                    model.authId,
                                    false,
                                    false,
                                    AccountSetupTask(dialog, callerActivity, model, 3),
                                    MultiCallback(6, dialog, callerActivity)
                                )
                            )
                        } else {
                            // A new account needs a user to be created first, so the
                            // authentication model is passed on in the intent.
                            dialog?.dismiss()
                            val intent = Intent(callerActivity, UserCreationActivity::class.java)
                            intent.putExtra("arg-authentication-model", model)
                            callerActivity.startActivity(intent)
                        }
                    }
                    is Failure<*> -> {
                        dialog?.dismiss()
                        callerActivity.errorHandler.show(callerActivity, result.reason)
                    }
                }
                Unit
            }

            17 -> {
                val result = param as Result<*>
                val callerActivity = target as IntroductionActivity
                val dialog = captured as LoadingDialog?

                when (result) {
                    is Success<*> -> {
                        val response = result.data as AuthenticateAnonymousResponse
                        val model = response.toAuthenticationModel()
                        // Same flow as case 16, with this activity's own task and callback
                        // variants.
                        if (response.accountExists) {
                            val compositeDisposable = callerActivity.compositeDisposable
                            val userInteractor = callerActivity.userInteractor
                            addDisposable(
                                compositeDisposable,
                                userInteractor.login(
                                    model.user!!,
                                    model.authId,
                                    false,
                                    false,
                                    AccountSetupTask(dialog, callerActivity, model, 6),
                                    MultiCallback(7, dialog, callerActivity)
                                )
                            )
                        } else {
                            dialog?.dismiss()
                            val intent = Intent(callerActivity, UserCreationActivity::class.java)
                            intent.putExtra("arg-authentication-model", model)
                            callerActivity.startActivity(intent)
                        }
                    }
                    is Failure<*> -> {
                        dialog?.dismiss()
                        callerActivity.errorHandler.show(callerActivity, result.reason)
                    }
                }
                Unit
            }

            18 -> {
                val error = param as Throwable
                val callback = captured as LiveLocationCallback
                val user = target as UserModel
                val userId = user.id
                // Cancellations (also when every cause of a composite is one) are expected and not reported
                if (!isCancellation(error)) {
                    if (error is CompositeException) {
                        // A composite is reported if at least one of its causes is not a
                        // cancellation.
                        if (error.exceptions.any { !isCancellation(it) }) {
                            Logger2.error(error, "Unknown reason for tracking failure reason. Redefine from time to time")
                        }
                    } else {
                        Logger2.error(error, "Unknown reason for tracking failure reason. Redefine from time to time")
                    }
                }
                callback.onFailed(userId, null, error, null)
                Logger2.tag("HttpsLiveLocation").error(error, "Live tracking " + user.debugString() + " failed")
                Unit
            }

            19 -> {
                val location = param as Location
                val service = captured as LiveLocationService
                val because = target as String

                Logger2.tag("LiveLocationService").warn("[ZALMEVEX_GPS] Applying Geofence workaround from Live tracking")
                // Zone states are updated from every live fix before it is queued, so geofence
                // transitions follow live tracking too.
                service.locationPolicy.updateZoneStates("LiveLocationService", location, null)

                val trackingModel = QueuedTrackingModel.liveTracking(service.dataStore.currentUser, location)

                Logger2.tag("LiveLocationService").warn("Live " + trackingModel?.debugStringWithId())
                // A null tracking model means nothing is queued for upload and no heartbeat upload
                // runs: the fix completes at once.
                if (trackingModel != null) {
                    // The service's debug output keeps each gathered fix.
                    service.locationLoader.items.add(Pair("Gathered at " + trackingModel.measuredOrDate, trackingModel.debugString()))
                    service.dataStore.queueTrackingForUpload(trackingModel)
                    service.locationClient.createHeartbeatTask(because)
                } else {
                    Completable.complete()
                }
            }

            20 -> {
                val layoutResult = param as TextLayout
                val scaledTextStyle = captured as StateHolder<TextStyleSpec>
                val readyToDraw = target as StateHolder<Boolean>
                // Shrink the font by 10% while the text is wider than the available space
                if (layoutResult.size.width < layoutResult.paragraph.width) {
                    scaledTextStyle.value = scaledTextStyle.value.copy(fontSize = scaledTextStyle.value.fontSize * 0.9)
                } else {
                    readyToDraw.value = true
                }
                Unit
            }

            21 -> {
                val granted = param as Boolean
                val fragment = captured as NotificationTimesFragment
                val onContinue = target as ContinueAction
                // The answer is recorded for analytics, but onboarding continues whether or not
                // permission was granted.
                val answer = if (granted) "granted" else "not_granted"
                fragment.analytic.trackEvent(Event("notification_popup_pressed", EventParams.of("answer", answer)))
                onContinue.invoke()
                Unit
            }

            22 -> {
                val updateInfo = param as AppUpdateInfo
                val worker = captured as UpdateCheckWorker
                val completer = target as CallbackToFutureAdapter.Completer<ListenableWorker.Result>

                // 2: an update is available
                if (updateInfo.updateAvailability() == 2) {
                    val title = worker.applicationContext.getString(R.string.app_update_available_title)
                    val text = worker.applicationContext.getString(R.string.app_update_available_info)
                    // CLEAR_TOP returns to an existing picker screen, and the extras tell it that
                    // it was opened from this notification and should check for the update.
                    val notificationIntent = Intent(worker.applicationContext, GroupPickerActivity::class.java)
                        .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                        .putExtra("start_from_notification", true)
                        .putExtra("CHECK_UPDATE", true)
                    // FLAG_IMMUTABLE is required for PendingIntents on Android 12 and newer.
                    val pendingIntent = PendingIntent.getActivity(
                        worker.applicationContext,
                        0,
                        notificationIntent,
                        PendingIntent.FLAG_IMMUTABLE
                    )
                    val notificationBuilder = NotificationFactory.createBuilder(worker.applicationContext)
                    // Title and text are length-limited (by the builder) both for the collapsed
                    // view and for the expanded style.
                    notificationBuilder.setContentTitle(title)
                    notificationBuilder.setContentText(text)
                    val textStyle = NotificationCompat.BigTextStyle()
                    textStyle.setBigContentTitle(title)
                    textStyle.bigText(text)
                    notificationBuilder.setStyle(textStyle)
                    notificationBuilder.setContentIntent(pendingIntent)
                    // 16: auto cancel
                    notificationBuilder.setAutoCancel(true)
                    val notification =
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            val context = worker.applicationContext
                            NotificationChannelInfo(
                                "notification-channel-help",
                                context.getString(R.string.notification_channel_update_name),
                                context.getString(R.string.notification_channel_update_description),
                                120
                            ).buildNotification(
                                worker.applicationContext,
                                notificationBuilder
                            )
                        } else {
                            notificationBuilder.build()!!
                        }
                    // A fixed notification id means a repeated check replaces the earlier
                    // notification instead of adding another one.
                    NotificationManagerCompat.from(worker.applicationContext).notify(57488333, notification)
                }
                // The check is done whether or not an update is available.
                completer.set(ListenableWorker.Result.success())
                Unit
            }

            23 -> {
                val raw = param as String
                val code = captured as String
                val onTextChanged = target as (String) -> Unit
                // Whitespace is stripped and the result capped at six characters and upper-cased.
                // For example, "ab 12 c" becomes "AB12C", and "abc defgh" becomes "ABCDEF".
                val normalized = raw.replace(Regex("\\s"), "").take(6).uppercase(Locale.ROOT)
                // The callback fires only when the normalized text differs from the current code,
                // so repeated or whitespace-only edits do not re-emit the same value.
                if (normalized.length <= 6 && normalized != code) {
                    onTextChanged.invoke(normalized)
                }
                Unit
            }

            24 -> {
                val sessionState = param as SessionState
                val authenticationHandler = captured as SessionRefresher
                val appConfiguration = target as AppConfiguration

                // The refresher and configuration are attached to the session state before it is
                // used.
                sessionState.session = authenticationHandler
                sessionState.credentials = appConfiguration
                Unit
            }

            else -> {
                val holder = param as SessionHolder
                val session = captured as SessionRefresher

                // A null SessionApi is accepted and stored as is.
                holder.session = session
                holder.sessionApi = target as SessionApi?
                Unit
            }
        }
    }
}
