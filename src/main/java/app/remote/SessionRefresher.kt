package app.remote

import analytics.AnalyticsService
import android.app.Application
import android.util.Log
import appsetup.AppInfo
import app.di.DeviceInfo
import net.zalmevex.android.api.Familonet
import net.zalmevex.backend.api.dto.SessionRequest
import net.zalmevex.backend.api.dto.SessionResponse

class SessionRefresher(
    val application: Application,
    val familonet: Familonet,
    val zalmevexTracker: AnalyticsService,
    val deviceConfigurationProvider: DeviceInfo,
    val applicationType: AppInfo
) {

    /**
     * The token is saved before tracking, so a tracking failure cannot lose the new token.
     */
    fun onTokenRefreshed(sessionRequest: SessionRequest, sessionResponse: SessionResponse) {
        Log.d("[FO]", "[FO] JWT Token refreshed. Lifetime: ${sessionResponse.lifetime} seconds")
        familonet.saveAuthToken(sessionResponse.authToken)
        // The session's user is the signed-in one.
        zalmevexTracker.trackUserProfile(zalmevexTracker.dataStore.currentUser)
    }

    /** The same request under the name the sign-in (AccountManager2, LoginFlow) calls. */
    fun buildSessionRequest(): SessionRequest? = createSessionRequest()

    /**
     * The request of a sign-in for [userId] with [authId] (AccountManager2.login), made before the
     * device's account holds the user: createSessionRequest would find no user yet.
     */
    fun buildSessionRequest(authId: String, userId: String): SessionRequest = SessionRequest(
        authId,
        userId,
        deviceConfigurationProvider.getDeviceId(),
        true,
        "android",
        applicationType.sdkVersion,
        "2.113.3"
    )

    fun createSessionRequest(): SessionRequest? {
        val authId = familonet.optAuthId()
        val userId = familonet.optUserId()

        // Without both IDs no request is built and callers get null.
        if (authId == null || userId == null) return null

        return buildSessionRequest(authId, userId)
    }
}
