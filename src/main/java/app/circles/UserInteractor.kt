/*
 * Groups user-related server calls. Most of them take a callback, start a coroutine and return its
 * Job so that the caller can cancel it. Most of these delegate to action objects run in a fresh
 * RequestScope. updateUser instead launches in GlobalScope on the background dispatcher. fetchUser
 * is the shared suspend call behind getUser, and loadSettings reads a cached SettingsModel stored
 * as JSON in preferences.
 */
package app.circles

import tracking.AnalyticsTracker
import app.api.ApiService
import app.api.MessageSendLambda
import app.api.UserModelFetch
import app.api.Zone
import app.continuation.RequestScope
import app.logging.Logger2
import app.core3.JsonSerializer
import app.core3.dispatcher
import app.core3.backgroundDispatcher
import app.remote.SessionRefresher
import app.prefs.PreferencesStore
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import net.zalmevex.backend.api.dto.MessageModelRequest
import net.zalmevex.backend.api.dto.RequestRequest
import net.zalmevex.backend.api.dto.SessionRequest
import net.zalmevex.backend.api.dto.SessionResponse
import net.zalmevex.backend.api.dto.SettingsModel
import net.zalmevex.backend.api.dto.UpdateUserModelRequest
import net.zalmevex.backend.api.dto.UserModel
import result.Result

public class UserInteractor(
  val client: ApiService,
  val settings: PreferencesStore,
  val authenticationHandler : SessionRefresher,
  val tracker: AnalyticsTracker
) : ApiClient, RemoteApiClient {


  override fun createSession(
    sessionRequest: SessionRequest,
    callback: (Result<SessionResponse>) -> Unit
  ): Job {
   // Each call launches in a new RequestScope, so the returned Job covers only this login.
   return RequestScope().launch {
     LoginAction(this@UserInteractor, sessionRequest, callback).run()
   }
  }

  public suspend fun sendMessage(messageModelRequest: MessageModelRequest) {
    Logger2.tag("UserInteractor").debug("Message $messageModelRequest")
    // The event is tracked before the send, so a message is counted even if the request throws.
    // Nothing here catches errors, so they reach the caller.
    tracker.trackEvent("MessageSent", messageModelRequest.circles)
    withContext(dispatcher){
      MessageSendLambda(client, messageModelRequest).invoke()
    }
  }


  public fun sendRequest(
    request: RequestRequest,
    callback: (Result<Unit>) -> Unit
  ): Job {
    return RequestScope().launch {
      PingAction(this@UserInteractor, request, callback).run()
    }
  }

  override fun updateUser(
    userId: String,
    request: UpdateUserModelRequest,
    saveSettings: Boolean,
    callback: (result: Result<UserModel>) -> Unit
  ): Job {
    // GlobalScope binds the coroutine to no scope. It runs until it finishes or the returned Job
    // is cancelled.
    return GlobalScope.launch(backgroundDispatcher) {
      UpdateUserAction(
        this@UserInteractor,
        userId,
        request,
        saveSettings,
        callback
      ).run()
    }
  }

  override fun updateSettings(
    userId: String,
    settings: SettingsModel,
    callback: (Result<SettingsModel>) -> Unit
  ): Job {
    return RequestScope().launch {
      UpdateSettingsAction(this@UserInteractor, userId, settings, callback).run()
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
      UpdateZoneSubscriptionAction(
        this@UserInteractor,
        userId,
        zoneDirection,
        zoneId,
        memberId,
        sharing,
        callback
      ).run()
    }
  }



  override fun getUser(
    userId: String,
    callback: (Result<net.zalmevex.backend.api.dto.UserModel>) -> Unit
  ): Job {
    return RequestScope().launch {
      try {
        // The type argument decides what fetchUser casts the model to. A thrown error, from the
        // fetch or the cast, becomes a mapped Failure.
        callback(result.Success(fetchUser<net.zalmevex.backend.api.dto.UserModel>(userId)))
      } catch (ex: Throwable) {
        callback(result.Failure(errors.mapToFailure(ex)))
      }
    }
  }

  public suspend fun <T> fetchUser(id: String): T {
    Logger2.tag("UserInteractor").debug("Get user $id")
    val userModelResponse =
      withContext(dispatcher) { UserModelFetch(client, id) }
    // Unchecked cast: because T is erased, a wrong T fails only where the caller uses the value as
    // T, not here.
    return userModelResponse.model as T
  }


  public fun loadSettings(): SettingsModel? {
    val settings = settings.getString("pref-settings-model")
    // A missing, empty or blank value and any decode error all yield null, so an absent cache and
    // an unreadable one look the same to callers.
    return if (settings.isNullOrBlank()) {
      null
    } else try {
      JsonSerializer.json.decodeFromString(SettingsModel.serializer(), settings)
    } catch (e: Throwable) {
      null
    }
  }
}
