/*
 * Runs one of several single-argument callbacks, chosen by a fixed case number. Each instance
 * holds the case id and two stored values; invoke casts those values and its argument to the types
 * that case expects, then does that case's work. The cases delete circleImage rows and notify
 * query listeners, filter text input by length or normalize a short code, handle anonymous
 * authentication results in two activities, queue a live location fix, post an app update
 * notification, and wire session objects together. The stored values are read-only, so one
 * instance can be invoked any number of times. If the case id and the stored values disagree,
 * invoke throws ClassCastException.
 */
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
import app.circle.db.CircleQueryNotifier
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
import app.layer.ParamBinder
import app.location.playservices.LocationResultListener
import app.logging.Logger2
import app.network.client.SessionApi
import app.network.client.SessionHolder
import app.network.client.SessionState
import app.notification2.NotificationChannelInfo
import notification.NotificationFactory
import app.onboarding3.NotificationTimesFragment
import app.places.PlaceMarkerFactory
import app.remote.SessionRefresher
import app.remote.toCircleModel
import app.remote.toUserModel
import onboarding.AccountSetupTask
import app.share.model.SharedZoneModel
import app.sql.createArguments
import app.support.CommonUtils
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
     * Takes the activity first and the dialog second, but stores the dialog as captured and the
     * activity as target. That is the layout cases 16 and 17 cast back.
     */
    constructor(callback: Activity, dialog: LoadingDialog?, caseId: Int) : this(caseId, dialog, callback)

    /**
     * The casts to ArrayList<String>, to function types and to the completer's generic type are
     * unchecked because type arguments are erased. A wrong outer type throws ClassCastException at
     * the cast, but a wrong type argument only fails later, where the value is used.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(param: Any?): Any? {
        // The chosen branch's value is what invoke returns. That is Unit for most cases; for case
        // 19 it is the heartbeat task or a completed Completable. Any caseId without its own
        // branch, negatives included, falls into else.
        return when (caseId) {

            0 -> throw UnsupportedOperationException("kind 0 is parked in CallbackDispatcherParked.kt")
            1 -> throw UnsupportedOperationException("kind 1 is parked in CallbackDispatcherParked.kt")
            2 -> throw UnsupportedOperationException("kind 2 is parked in CallbackDispatcherParked.kt")
            3 -> throw UnsupportedOperationException("kind 3 is parked in CallbackDispatcherParked.kt")
            4 -> throw UnsupportedOperationException("kind 4 is parked in CallbackDispatcherParked.kt")
            5 -> {
                // captured is the repository and target the id list. Both casts throw
                // ClassCastException if this instance was built for another case.
                val repository = captured as ZoneRepository
                val zoneIds = target as ArrayList<String>
                val wrapper = repository.queryWrapper
                val queries = wrapper.circleQueries
                // The IN list is built by createArguments from the number of ids alone. The ids
                // themselves reach the statement through ParamBinder, which is passed to execute
                // as its binder.
                val sql = """
                    |DELETE FROM circleImage
                    |  WHERE imageId IN ${createArguments(zoneIds.size)}
                    """.trimMargin()
                // The delete runs before the notification on the next line, so notified queries
                // see the rows already removed.
                queries.driver.execute(null, sql, ParamBinder(zoneIds, 2))
                queries.notifyQueries(1145110044, CircleQueryNotifier(queries, 3))
                // The same id list goes to the wrapper's zone action listeners, but only after the
                // delete and the notification.
                wrapper.zoneActionListeners.removeZones(zoneIds)
                Unit
            }

            6 -> throw UnsupportedOperationException("kind 6 is parked in CallbackDispatcherParked.kt")
            7 -> throw UnsupportedOperationException("kind 7 is parked in CallbackDispatcherParked.kt")
            8 -> throw UnsupportedOperationException("kind 8 is parked in CallbackDispatcherParked.kt")
            9 -> throw UnsupportedOperationException("kind 9 is parked in CallbackDispatcherParked.kt")
            10 -> throw UnsupportedOperationException("kind 10 is parked in CallbackDispatcherParked.kt")
            11 -> throw UnsupportedOperationException("kind 11 is parked in CallbackDispatcherParked.kt")
            12 -> {
                val string = param as String
                val onTextChanged = target as (String) -> Unit
                // captured is an optional maximum length; when it is null, every string is
                // forwarded.
                val maxLength = captured as Int?
                if (maxLength == null || string.length <= maxLength) {
                    // Text over the limit is dropped, not cut. With a maximum of 4, "abcd" reaches
                    // the callback and "abcde" does not reach it at all.
                    onTextChanged.invoke(string)
                }
                Unit
            }

            13 -> throw UnsupportedOperationException("kind 13 is parked in CallbackDispatcherParked.kt")
            14 -> throw UnsupportedOperationException("kind 14 is parked in CallbackDispatcherParked.kt")
            15 -> throw UnsupportedOperationException("kind 15 is parked in CallbackDispatcherParked.kt")
            16 -> {
                val result = param as Result<*>
                val callerActivity = target as AnonymousRegistrationOverlayActivity
                // The dialog may be null, so every dismiss uses a safe call.
                val dialog = captured as LoadingDialog?

                when (result) {
                    is Success<*> -> {
                        // A Success whose data is not an AuthenticateAnonymousResponse throws
                        // ClassCastException here.
                        val response = result.data as AuthenticateAnonymousResponse
                        val model = response.toAuthenticationModel()
                        // An existing account is logged in directly. Otherwise the user goes to
                        // account creation carrying the same model.
                        if (response.accountExists) {
                            val compositeDisposable = callerActivity.compositeDisposable
                            val userInteractor = callerActivity.userInteractor
                            // The dialog is not dismissed on this path; it is passed, with the
                            // activity, to AccountSetupTask and MultiCallback. model.user!! throws
                            // NullPointerException if the model has no user.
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
                            dialog?.dismiss()
                            val intent = Intent(callerActivity, UserCreationActivity::class.java)
                            // UserCreationActivity gets the model under this extra key, so the key
                            // has to match the one that activity reads.
                            intent.putExtra("arg-authentication-model", model)
                            callerActivity.startActivity(intent)
                        }
                    }
                    is Failure<*> -> {
                        dialog?.dismiss()
                        // The failure's reason goes to the activity's error handler only after the
                        // dialog is dismissed.
                        callerActivity.errorHandler.show(callerActivity, result.reason)
                    }
                }
                Unit
            }

            // Same flow as case 16, but for IntroductionActivity. Only the activity type and the
            // numbers passed to AccountSetupTask and MultiCallback differ.
            17 -> {
                val result = param as Result<*>
                val callerActivity = target as IntroductionActivity
                val dialog = captured as LoadingDialog?

                when (result) {
                    is Success<*> -> {
                        val response = result.data as AuthenticateAnonymousResponse
                        val model = response.toAuthenticationModel()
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

            18 -> throw UnsupportedOperationException("kind 18 is parked in CallbackDispatcherParked.kt")
            19 -> {
                val location = param as Location
                val service = captured as LiveLocationService
                // target is a free-text reason, which is passed unchanged to the heartbeat task.
                val because = target as String

                Logger2.tag("LiveLocationService").warn("[ZALMEVEX_GPS] Applying Geofence workaround from Live tracking")
                // Zone states are updated from this fix before any tracking model is built, with
                // "LiveLocationService" as the source label and null as the third argument.
                service.locationPolicy.updateZoneStates("LiveLocationService", location, null)

                // liveTracking can return null, and that choice decides the branch below.
                val trackingModel = QueuedTrackingModel.liveTracking(service.dataStore.currentUser, location)

                Logger2.tag("LiveLocationService").warn("Live " + trackingModel?.debugStringWithId())
                // A null tracking model means nothing is queued for upload and no heartbeat upload
                // runs: the fix completes at once.
                if (trackingModel != null) {
                    // The service's debug output keeps each gathered fix.
                    service.locationLoader.items.add(Pair("Gathered at " + trackingModel.measuredOrDate, trackingModel.debugString()))
                    // The model is queued before the heartbeat task is created, so the fix is
                    // already in the upload queue when the task exists.
                    service.dataStore.queueTrackingForUpload(trackingModel)
                    // This call's return value becomes invoke's result for this case, so the
                    // caller gets it instead of Unit.
                    service.locationClient.createHeartbeatTask(because)
                } else {
                    Completable.complete()
                }
            }

            20 -> throw UnsupportedOperationException("kind 20 is parked in CallbackDispatcherParked.kt")
            21 -> throw UnsupportedOperationException("kind 21 is parked in CallbackDispatcherParked.kt")
            22 -> {
                val updateInfo = param as AppUpdateInfo
                val worker = captured as UpdateCheckWorker
                // The completer settles the worker's future. Every path through this case reaches
                // completer.set, whether or not a notification is posted.
                val completer = target as CallbackToFutureAdapter.Completer<ListenableWorker.Result>

                // 2: an update is available
                if (updateInfo.updateAvailability() == 2) {
                    val title = worker.applicationContext.getString(R.string.app_update_available_title)
                    val text = worker.applicationContext.getString(R.string.app_update_available_info)
                    // Tapping opens GroupPickerActivity with CLEAR_TOP, which removes any
                    // activities above an existing instance in the task. The two boolean extras
                    // are both set to true.
                    val notificationIntent = Intent(worker.applicationContext, GroupPickerActivity::class.java)
                        .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                        .putExtra("start_from_notification", true)
                        .putExtra("CHECK_UPDATE", true)
                    // Apps targeting Android 12 or later must state PendingIntent mutability.
                    // Because the request code and intent stay the same, repeated checks get back
                    // the same PendingIntent.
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
                    // The big text style shows the full text when the notification is expanded.
                    // The content text set above is the collapsed line.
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
                            // A null from build() is turned into a NullPointerException here.
                            notificationBuilder.build()!!
                        }
                    // The id is fixed, so a later check replaces the earlier update notification
                    // instead of adding a second one.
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
                // Whitespace is removed before the string is cut to six characters. For example, "
                // ab 12cd9" becomes "ab12cd" and then "AB12CD". Locale.ROOT makes uppercasing give
                // the same result whatever the device locale, for example for "i".
                val normalized = raw.replace(Regex("\\s"), "").take(6).uppercase(Locale.ROOT)
                // Forwarding is skipped when the normalized text equals the stored code, so an
                // unchanged value does not trigger the callback again.
                if (normalized.length <= 6 && normalized != code) {
                    onTextChanged.invoke(normalized)
                }
                Unit
            }

            24 -> {
                val sessionState = param as SessionState
                val authenticationHandler = captured as SessionRefresher
                val appConfiguration = target as AppConfiguration

                // The refresher becomes the state's session and the configuration its credentials.
                // Neither is checked for null before assignment.
                sessionState.session = authenticationHandler
                sessionState.credentials = appConfiguration
                Unit
            }

            else -> {
                // Every caseId not handled above ends up here. param must be a SessionHolder and
                // captured a SessionRefresher. A null target sets sessionApi to null.
                val holder = param as SessionHolder
                val session = captured as SessionRefresher

                holder.session = session
                holder.sessionApi = target as SessionApi?
                Unit
            }
        }
    }
}
