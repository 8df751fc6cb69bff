/*
 * Builds one HttpClient for the status API base URL at construction and gives each endpoint a
 * suspend method. Each method creates a short-lived call object that reads that client.
 * createSession is handed on to apiClient.
 */
package app.location

import app.api.ApiService
import app.api.createSession
import app.core3.AppConfiguration
import app.core3.NetworkErrors
import app.network.client.SessionApi
import app.remote.SessionRefresher
import io.ktor.client.HttpClient
import net.zalmevex.backend.api.dto.ConsistencyModelRequest
import net.zalmevex.backend.api.dto.LocationModelRequest
import net.zalmevex.backend.api.dto.SessionRequest
import net.zalmevex.backend.api.dto.TrackingRequest
import result.createClient

class TrackingService(
    appConfiguration: AppConfiguration,
    authenticationHandler: SessionRefresher,
    private val apiClient: ApiService
) : SessionApi {

    /**
     * Every call object shares this client, which is assigned once in init.
     */
    val client: HttpClient

    init {
        val baseUrl = "status.api.example/api/v3"
        // Passing this lets the client use this service as the SessionApi when it needs a session.
        client = NetworkErrors.httpClient.createClient(baseUrl, appConfiguration, authenticationHandler, this)
    }

    override suspend fun createSession(request: SessionRequest) = apiClient.createSession(request)

    suspend fun trackingCall(request: TrackingRequest) = TrackingCall(this, request).execute()

    suspend fun locationModelCall(request: LocationModelRequest) = LocationModelCall(this, request).call()

    suspend fun consistencyModelCall(request: ConsistencyModelRequest) = ConsistencyModelCall(this, request).call()

    suspend fun statusCall(circles: List<String>) = StatusCall(this, circles).call()
}
