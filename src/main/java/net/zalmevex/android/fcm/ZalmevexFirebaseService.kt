/*
 * Receives Firebase Cloud Messaging pushes and new registration tokens, and turns each push into
 * notifications, data refreshes, a logout or geofence updates. onCreate pulls every collaborator
 * from the application's AppComponent, so those fields must be set before any callback reads them.
 * onMessageReceived first turns the payload into a string map, then tries three special branches
 * in turn (remote push, precise location, location request), and the first two end handling when
 * they succeed. The rest of the payload is decoded into circle ids, a DevModel and an event type,
 * which choose between auto logout and a circle refresh with optional zone processing. onNewToken
 * registers the token and blocks until that finishes.
 */
package net.zalmevex.android.fcm

import android.app.ActivityManager
import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.content.Intent

import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage

import java.util.EnumSet

import kotlinx.serialization.serializer

import app.account.ZalmevexServiceStarter
import app.account.GeofenceProcessor
import app.account.RefreshScheduler
import app.account.analyticProvider
import app.account.deviceConfigurationProvider
import app.account.zalmevexServiceStarterProvider
import analytics2.AnalyticsDispatcher
import analytics2.Event
import checks.ContextChecks
import app.onboarding2.ClientConfigLambda
import app.di.DeviceInfo
import app.injection2.AppComponent
import livelocation.DispatchAdapter
import livelocation.HttpsLiveLocationHandler
import app.logging.Logger2
import androidx.collection.ArrayMap
import app.messaging.FcmManager
import notification.NotificationFactory
import rx.internal.BlockingSingleObserver
import rx.internal.CallbackCompletableObserver
import app.core4.MultiRoleHandler
import io.reactivex.Completable
import app.notification.NotificationHelper
import app.core3.JsonSerializer
import app.billing.ServiceTaskRunnable
import tracking.Analytics

import net.zalmevex.android.FamilonetApplication
import net.zalmevex.android.api.Familonet
import net.zalmevex.android.intro.IntroductionActivity
import net.zalmevex.android.model.EventModel
import net.zalmevex.android.persistance.DataStore
import net.zalmevex.backend.api.dto.DevModel
import net.zalmevex.backend.api.dto.PrecisePushMessage
import net.zalmevex.backend.api.dto.RemotePushMessage
import net.zalmevex.backend.api.dto.ServerSideLocationRequestMessageEnvelope

public class ZalmevexFirebaseService : FirebaseMessagingService() {

  /**
   * Every field below is assigned only in onCreate; the platform runs onCreate before it delivers
   * messages or tokens, and reading any of these fields earlier throws for an uninitialised
   * lateinit.
   */
  lateinit var familonetApplication: FamilonetApplication
  lateinit var pushRegistration: FcmManager
  lateinit var familonet: Familonet
  lateinit var dataStore: DataStore
  lateinit var zalmevexServiceStarter: ZalmevexServiceStarter
  lateinit var localPushManager: NotificationFactory
  lateinit var deviceConfigurationProvider: DeviceInfo
  lateinit var geofencingProcessor: GeofenceProcessor
  lateinit var analytic: AnalyticsDispatcher
  lateinit var remotePushMessageRenderer: NotificationHelper
  lateinit var precisePushMessageRenderer: MultiRoleHandler
  lateinit var liveLocationHandler: HttpsLiveLocationHandler

  override fun onCreate() {
    super.onCreate()

    familonetApplication = FamilonetApplication.fromContext(this)
    val component: AppComponent = familonetApplication.appComponent
    // pushRegistration is used only by onNewToken, to register the token.
    pushRegistration = component.getUserSettings()
    familonet = component.familonetProvider.get()
    dataStore = component.dataStoreProvider.get()
    zalmevexServiceStarter = component.zalmevexServiceStarterProvider.get()
    deviceConfigurationProvider = component.deviceConfigurationProvider.get()
    geofencingProcessor = component.getLocationRepository()
    remotePushMessageRenderer = NotificationHelper(component.application, 0)
    precisePushMessageRenderer = MultiRoleHandler(component.application)
    liveLocationHandler = component.getSessionManager()
    localPushManager = component.localPushManagerProvider.get()
    analytic = component.analyticProvider.get()
  }

  override fun onMessageReceived(remoteMessage: RemoteMessage) {
    super.onMessageReceived(remoteMessage)

    // only handle push, if user has logged in
    val familonet: Familonet = familonet
    if (familonet.hasAccount()) {
      val remoteMessage = PushMessageData(remoteMessage)
      // When the wrapper has no string map, one is rebuilt from the raw bundle. Non-String values
      // are skipped, and so are keys starting with google. or gcm. and the from, message_type and
      // collapse_key entries. For example, {type="12", from="x", google.sent_time=1} becomes
      // {type="12"}.
      if (remoteMessage.data == null) {
        val arrayMap = ArrayMap<String, String>(0)
        val data = remoteMessage.bundle
        for (key in data.keySet()) {
          val strValue: String
          val value = data.get(key)
          if (value is String) {
            strValue = value
          } else {
            continue
          }
          if (key.startsWith("google.") || key.startsWith("gcm.") || key == "from" || key == "message_type" || key == "collapse_key") {
            continue
          }
            arrayMap[key] = strValue
        }
        // Stores the rebuilt map on the wrapper, so the reads below see one map whichever path
        // filled it.
        remoteMessage.data = arrayMap
      }
      val data: MutableMap<String, String> = remoteMessage.data
      // Logs the whole payload map, including any model JSON.
      Logger2.tag("ZalmevexFirebaseService").info(data.toString())
      // A remote push whose model decodes is shown, and handling ends there. A missing model, or a
      // failure in decoding or display, falls through to the branches below.
      if ("1" == data.get("remote_push_message")) {
        val modelJson = data.get("model")
        if (modelJson != null) {
          try {
            val remotePushMessage = JsonSerializer.json.decode<RemotePushMessage>(RemotePushMessage.serializer(), modelJson)
            remotePushMessageRenderer.showPushNotification(remotePushMessage)
            return
          } catch (c: Throwable) {
            Logger2.tag("ZalmevexFirebaseService").warn(c)
          }
          // event if something goes wrong, continue with all push
          // this feature (remote push) should not effect anything else
        }
      }
      // Compares the payload's type string with the string form of the PRECISE_LOCATION id; a
      // successful decode and display ends handling here.
      if ("${EventModel.Type.PRECISE_LOCATION.id}" == data.get("type")) {
        val modelJson = data.get("model")
        if (modelJson != null) {
          try {
            val preciseResponse = JsonSerializer.json.decode<PrecisePushMessage>(PrecisePushMessage.serializer(), modelJson)
            precisePushMessageRenderer.showPreciseLocationNotification(preciseResponse)
            return
          } catch (c: Throwable) {
            Logger2.tag("ZalmevexFirebaseService").warn(c)
          }
          // event if something goes wrong, continue with all push
        }
      }

      // Unlike the two branches above, a location request does not return, so the same push still
      // goes through the circle refresh and type handling below.
      if ("1" == data.get("location_request")) {
        val modelJson = data.get("model")
        if (modelJson != null) {
          try {
            val requestMessage = JsonSerializer.json.decode<ServerSideLocationRequestMessageEnvelope>(ServerSideLocationRequestMessageEnvelope.serializer(), modelJson)
            liveLocationHandler.startFromLocationRequest(requestMessage.message)
          } catch (c: Throwable) {
            Logger2.tag("ZalmevexFirebaseService").warn(c)
          }
          // event if something goes wrong, continue with all push
        }
      }


      // Optional JSON array of circle ids. If it is absent or blank, circles stays null, and the
      // non-logout path later replaces it with the active group id.
      val circlesJson = data.get("circles")
      var circles: Array<String?>? = null
      if (circlesJson != null && !circlesJson.isBlank()) {
        circles = JsonSerializer.json.decode<List<String>>(JsonSerializer.json.serializersModule.serializer<List<String>>(), circlesJson).toTypedArray<String?>()
      }
      val json = data.get("model")
      val model: DevModel

      // A blank or missing model falls back to DevModel(null).
      if (json != null && !json.isBlank()) {
        model = JsonSerializer.json.decode<DevModel>(DevModel.serializer(), json)
      } else {
        model = DevModel(null)
      }

      val typeValue = data.get("type")
      // A missing or non-numeric type becomes -1 before the lookup: "abc" gives -1 and "7" gives
      // 7. The !! throws if Type.from returns null for that id.
      val type = EventModel.Type.from(typeValue?.toIntOrNull() ?: -1)!!

      // This device's id is compared with the model's dev to decide whether an AUTO_LOGOUT is
      // meant for this device.
      val deviceId = deviceConfigurationProvider.getAndroidId()
      val dev = model.dev

      if (type == EventModel.Type.CIRCLE_JOINED) {
        // Counts every user in the local store, so with 4 users the event carries count "4".
        val size = dataStore.getAllUsers().size
        val properties = Analytics.propertiesOf("count", size.toString())
        analytic.trackEvent(Event("group_members_added", properties))
        // new member notification, only when logged in and enabled in the push settings
        if (localPushManager.familonetProvider.get().hasAccount() && localPushManager.pushSettings.pushNewMember()) {
          val context: Context = localPushManager.context
          // When canNotify returns false, the member-added notification is skipped, but the
          // tracking above has already happened.
          if (ContextChecks.canNotify(context)) {
            val notification: Notification = localPushManager.createNotification(context, 2131887076, 2131887075, 91111)
            val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            // Because 91111 is reused as the id, each new CIRCLE_JOINED push replaces the earlier
            // notification instead of adding another one.
            notificationManager.notify(91111, notification)
          }
        }
      }
      // CIRCLE_JOINED also reaches this check, so it still gets the circle refresh in the else
      // branch. Logout happens only when the type is AUTO_LOGOUT and dev differs from this
      // device's id; an AUTO_LOGOUT that names this device is handled like any other event and
      // refreshes circles.
      if (type == EventModel.Type.AUTO_LOGOUT && deviceId != dev) {
        familonetApplication.logout("auto logout deviceId=" + deviceId + " & dev=" + dev, true)
        // getMyMemoryState fills in the importance of this app's own process. The introduction
        // screen opens only when that process is in the foreground, and a failed start is only
        // logged.
        val myProcess = ActivityManager.RunningAppProcessInfo()
        ActivityManager.getMyMemoryState(myProcess)
        val inForeground = myProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
        if (inForeground) {
          try {
            val intent = Intent(this, IntroductionActivity::class.java)
            // NEW_TASK is needed because the activity starts from a service context; SINGLE_TOP
            // avoids a second copy when IntroductionActivity is already on top.
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            this.startActivity(intent)
          } catch (e: Exception) {
            Logger2.tag("ZalmevexFirebaseService").warn(e)
          }

        }
      } else {
        val alert = type == EventModel.Type.ALERT_CREATED
        val request = type == EventModel.Type.REQUEST_CREATED
        // With no circles in the payload, the refresh covers only the active group.
        if (circles == null) {
          circles = arrayOf(dataStore.getActiveGroupId())
        }
        // Alerts and requests go through RefreshScheduler with both dialog flags set from the
        // type, so ALERT_CREATED sends extra_alert_dialog=true and extra_request_dialog=false. All
        // other types refresh the circles directly.
        if (alert || request) {
          Logger2.tag("RefreshAccountService").info("Starting")
          val intent = Intent()
          intent.putExtra("extra_update_behaviour", "WITHOUT_STATUS")
          intent.putExtra("extra_update_circle", circles)
          intent.putExtra("extra_alert_dialog", alert)
          intent.putExtra("extra_request_dialog", request)
          RefreshScheduler.start(zalmevexServiceStarter.context, zalmevexServiceStarter.dispatcher, zalmevexServiceStarter.familonet, intent)
        } else {
          zalmevexServiceStarter.refreshCircles(circles)
        }
        val processZones = data.get("process_zones")
        val excludeZoneTypes = EnumSet.of(EventModel.Type.ZONE_CREATED, EventModel.Type.ZONE_UPDATED, EventModel.Type.ZONE_DELETED)
        // Zones are processed again only when process_zones is "1" and the type is not a zone
        // create, update or delete; for example, ZONE_UPDATED with process_zones="1" skips this
        // step.
        if ("1" == processZones && !excludeZoneTypes.contains(type)) {
          Logger2.tag("ZalmevexFirebaseService").info("[ZALMEVEX_GPS] Kick of geofencing logic")
          val businessObject: Completable = geofencingProcessor.updateZonesFor("ZalmevexFirebaseService")
          // The subscription does not block onMessageReceived; its outcome goes to the callback
          // observer.
          businessObject.subscribe(CallbackCompletableObserver(ServiceTaskRunnable(5), DispatchAdapter(ClientConfigLambda(5), 28)))
        }
      }
    }
  }

  override fun onNewToken(token: String) {
    Logger2.tag("ZalmevexFirebaseService").info("onNewToken")
    // The registration is subscribed to and awaited on the calling thread, so onNewToken returns
    // only after it completes or fails, or after the wait is interrupted.
    val businessObject: Completable = pushRegistration.registerToken(token)
    val observer: BlockingSingleObserver<Unit> = BlockingSingleObserver(1)
    businessObject.subscribe(observer)
    var ex: Throwable?
    try {
      // The wait is skipped once count has reached 0; after that, error is read as the outcome.
      if (observer.count != 0L) {
        observer.await()
      }
      ex = observer.error
    } catch (e: InterruptedException) {
      // On interrupt, the observer is marked disposed and its upstream subscription is disposed,
      // and the InterruptedException is logged like a registration error.
      observer.disposed = true
      observer.upstream?.dispose()
      ex = e
    }
    // A failure is only logged; nothing here retries the registration.
    if (ex != null) {
      Logger2.tag("ZalmevexFirebaseService").warn(ex)
    }
  }

  companion object {

    const val VERSION: Int = 0

    /** Read by the completion action to make sure this class is initialised; always 0. */
    const val CLASS_INIT: Int = 0
  }
}
