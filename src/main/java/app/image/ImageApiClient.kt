/*
 * Creates one HTTP client for the image API base path, passing the app configuration and the
 * session refresher through to client creation.
 */
package app.image

import app.core3.AppConfiguration
import app.core3.NetworkErrors
import app.remote.SessionRefresher
import io.ktor.client.HttpClient
import result.createClient

class ImageApiClient(appConfiguration: AppConfiguration, authenticationHandler: SessionRefresher) {
    val client: HttpClient = NetworkErrors.httpClient.createClient(
        "image-api.example/api/v3",
        appConfiguration,
        authenticationHandler,
        null
    )
}
