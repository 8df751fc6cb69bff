package app.circles

import app.api.ApiService
import app.api.MessageSendLambda
import app.api.UserModelFetch
import app.continuation.RequestScope
import app.logging.Logger2
import app.core3.JsonSerializer
import app.core3.backgroundDispatcher
import app.core3.dispatcher
import app.remote.AuthenticationHandler
import app.tracking.track
import app.tracking.upload.AnalyticsTracker
import app.prefs.PreferencesStore
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import net.zalmevex.backend.api.dto.MessageModelRequest
import net.zalmevex.backend.api.dto.RequestRequest
import net.zalmevex.backend.api.dto.SessionRequest
import net.zalmevex.backend.api.dto.SettingsModel
import net.zalmevex.backend.api.dto.UpdateUserModelRequest
import result.Result

public class UserInteractor(
  private val client: ApiService,
  private val settings: PreferencesStore,
  private val authenticationHandler : AuthenticationHandler,
  private val tracker: AnalyticsTracker
) : PaywallState {


  public fun createSession(
    sessionRequest: SessionRequest,
    callback: (Result<SessionModel?>) -> Unit
  ): Job {
   // Each call builds a fresh RequestScope, and the returned Job cancels only this request.
   return RequestScope().launch {
     loginAction(sessionRequest, pendingCallback = callback)
   }
  }

  public suspend fun sendMessage(messageModelRequest: MessageModelRequest) {
    Logger2.tag("UserInteractor").debug("Message $messageModelRequest")
    // Tracking runs before the send, so the event is recorded even when sending fails.
    tracker.track("MessageSent", messageModelRequest.circles)
    withContext(dispatcher){
      MessageSendLambda(client, messageModelRequest).invoke()
    }
  }


  public fun sendRequest(
    request: RequestRequest,
    callback: (Result<RequestModel?>) -> Unit
  ): Job {
    return RequestScope().launch {
      pingAction(request, callback )
    }
  }

  public fun updateUser(
    userId: String,
    request: UpdateUserModelRequest,
    saveSettings: Boolean,
    callback: (result: Result<SettingsModel>) -> Unit
  ): Job {
    // Unlike the other calls, this runs in GlobalScope on the background dispatcher, so it
    // outlives any request scope unless the returned Job is cancelled.
    return GlobalScope.launch(backgroundDispatcher) {
      updateUserAction(
        userId,
        request,
        saveSettings,
        callback
      )
    }
  }

  public fun setZoneMemberDirection(
    userId: String,
    zoneDirection: Zone,
    zoneId: String,
    memberId: String,
    sharing: Boolean,
    callback: (result: Result<Unit>) -> Unit
  ): Job {
    return RequestScope().launch {
      zoneSubscriptionAction(
        userId,
        zoneDirection,
        zoneId,
        memberId,
        sharing,
        pendingCallback = callback
      )
    }
  }



  public suspend fun <T> fetchUser(id: String): T {
    Logger2.tag("UserInteractor").debug("Get user $id")
    val userModelResponse =
      withContext(dispatcher) { UserModelFetch(client, id) }
    // The cast is unchecked because T is erased, so a wrong T fails only where the caller uses the
    // value.
    return userModelResponse.model as T
  }


  public fun loadSettings(): SettingsModel? {
    val settings = settings.getString("pref-settings-model")
    // A missing or blank stored value and undecodable JSON both yield null instead of an error.
    return if (settings.isNullOrBlank()) {
      null
    } else try {
      JsonSerializer.json.decodeFromString(SettingsModel.serializer(), settings)
    } catch (e: Throwable) {
      null
    }
  }
}
