package app.image

import app.core3.AppConfiguration
import app.core3.NetworkErrors
import app.remote.SessionRefresher
import io.ktor.client.HttpClient
import result.ResultUtils

class ImageApiClient(appConfiguration: AppConfiguration, authenticationHandler: SessionRefresher) {
    /**
     * Built once per instance; FetchImageModel and FetchImageModels send relative paths such as
     * "image/" through it.
     */
    val client: HttpClient = ResultUtils.createHttpClient(
        NetworkErrors.httpClient,
        "image-api.example/api/v3",
        appConfiguration,
        authenticationHandler,
        null
    )
}
