/*
 * Fetches feature flags over HTTP with a client set up from the app configuration and a session
 * refresher. Each call runs on the IO dispatcher and decodes the reply as a
 * FeatureFlagsWrappedResponse.
 */
package app.featureflags

import app.core3.AppConfiguration
import app.core3.NetworkErrors
import app.remote.SessionRefresher
import io.ktor.client.HttpClient
import io.ktor.client.request.get
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import net.zalmevex.backend.featureflag.dto.FeatureFlagsWrappedResponse
import result.createClient

class FeatureFlagsClient(
    appConfiguration: AppConfiguration,
    authenticationHandler: SessionRefresher
) {
    val client: HttpClient = NetworkErrors.httpClient.createClient(
        "featureflags.api.example/api/v1",
        appConfiguration,
        authenticationHandler,
        null
    )

    suspend fun fetchFeatureFlags(
        deviceId: String,
        installDate: Long,
        region: String,
        language: String
    ): FeatureFlagsWrappedResponse = withContext(Dispatchers.IO) {
        // The request path is relative to the base passed when the client was created, and
        // platform is always android.
        val url = "featureflags/?dev=$deviceId&installdate=$installDate&region=$region&lang=$language&platform=android"
        client.get<FeatureFlagsWrappedResponse>(url)
    }
}
