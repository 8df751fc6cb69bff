package app.api

import android.content.Context
import app.core3.AppConfiguration
import app.core3.NetworkErrors
import app.network.client.SessionApi
import app.remote.SessionRefresher
import io.ktor.client.HttpClient
import io.ktor.client.request.get
import io.ktor.client.request.post
import io.ktor.client.request.put
import io.ktor.http.ContentType
import io.ktor.http.contentType
import net.zalmevex.android.R
import net.zalmevex.backend.api.dto.Ip2LocationResponse
import net.zalmevex.backend.api.dto.SessionRequest
import net.zalmevex.backend.api.dto.UpdateZoneSubscriptionRequest
import net.zalmevex.backend.iplocation.CfCountryIpLocation
import net.zalmevex.backend.support.data.FeedbackRequest
import result.createClient

/**
 * The client of the main backend API (`R.string.api_endpoint`): the calls in this package are its
 * extension functions and call classes. A 401 opens a new session through [createSession] and is
 * sent once more.
 */
class ApiService(appConfiguration: AppConfiguration, authenticationHandler: SessionRefresher) {

    val client: HttpClient = NetworkErrors.httpClient.createClient(
        endpoint(authenticationHandler.application),
        appConfiguration,
        authenticationHandler,
        object : SessionApi {
            override suspend fun createSession(request: SessionRequest) = this@ApiService.createSession(request)
        }
    )

    val httpClient: HttpClient get() = client

    /** Where the caller's IP address is, as ip2location tells it. */
    suspend fun getIp2Location(): Ip2LocationResponse = client.get("ip2location/")

    /** The country of the caller's IP address. */
    suspend fun getCountryIpLocation(): CfCountryIpLocation = client.get("iplocation/")

    /** Files a support request. */
    suspend fun sendFeedback(request: FeedbackRequest): Unit = client.post("feedback/") {
        contentType(ContentType.Application.Json)
        body = request
    }

    /**
     * Turns the alert of [memberId] entering ([Zone.IN]) or leaving ([Zone.OUT]) the place
     * [subscriptionType] on or off for [userId].
     */
    suspend fun updateZoneSubscription(
        userId: String,
        zone: Zone,
        subscriptionType: String,
        memberId: String,
        request: UpdateZoneSubscriptionRequest
    ): Unit = client.put("user/$userId/settings/${zone.value}/$subscriptionType/$memberId/") {
        contentType(ContentType.Application.Json)
        body = request
    }

    companion object {
        /**
         * The backend's base URL: the `api_endpoint` system property when one is set (the tests start the
         * backend stand-in on a free port), else `R.string.api_endpoint`.
         */
        @JvmStatic
        fun endpoint(context: Context): String =
            System.getProperty("api_endpoint") ?: context.getString(R.string.api_endpoint)
    }
}
