package app.featureflags

import app.auth.AuthenticationHandler
import app.core3.AppConfiguration
import app.config.ClientDefaults
import app.network.HttpClientFactory
import io.ktor.client.HttpClient
import io.ktor.client.request.get
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import net.zalmevex.backend.featureflag.dto.FeatureFlagsWrappedResponse

class FeatureFlagsClient(
    appConfiguration: AppConfiguration,
    authenticationHandler: AuthenticationHandler
) {
    /**
     * Built once per instance and reused by every fetch.
     */
    val client: HttpClient = HttpClientFactory.create(
        ClientDefaults.DEFAULT,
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
        // Platform is always android; the other four values come from the caller.
        val url = "featureflags/?dev=$deviceId&installdate=$installDate&region=$region&lang=$language&platform=android"
        client.get<FeatureFlagsWrappedResponse>(url)
    }
}
