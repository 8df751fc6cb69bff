/*
 * Holds one API client for the events host, built when the holder is constructed from the shared
 * HTTP client, app configuration and session refresher.
 */
package app.anonymous.login

import app.core3.AppConfiguration
import app.core3.NetworkErrors

import app.remote.SessionRefresher

import result.createClient

class EventsApiHolder(appConfiguration: AppConfiguration, authenticationHandler: SessionRefresher) {
    val apiClient = NetworkErrors.httpClient.createClient(EVENTS_API_HOST, appConfiguration, authenticationHandler, null)

    companion object {
        private const val EVENTS_API_HOST = "events.api.example"
    }
}
