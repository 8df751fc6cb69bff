package app.location

import app.api.ApiService
import app.client.HttpClient
import app.core3.AppConfiguration
import app.core3.NetworkErrors
import app.logviewer.Logger2
import app.network.client.SessionApi
import app.remote.SessionRefresher
import net.zalmevex.backend.api.dto.SessionRequest
import result.Environment
import result.ResultUtils

internal class TrackingService(
    appConfiguration: AppConfiguration,
    authenticationHandler: SessionRefresher,
    private val apiClient: ApiService
) : SessionApi {

    val scope: HttpClient

    init {
        val environment = Environment.RELEASE
        val logger = Logger2.shared
        val baseUrl = "status.api.example/api/v3"
        // Passing this from init works for createSession because apiClient, a constructor
        // property, is assigned before the init block runs.
        scope = ResultUtils.createClient(NetworkErrors.httpClient, baseUrl, appConfiguration, authenticationHandler, this)
    }

    /**
     * Session creation is forwarded to apiClient unchanged.
     */
    override suspend fun createSession(request: SessionRequest) = apiClient.createSession(request)
}
