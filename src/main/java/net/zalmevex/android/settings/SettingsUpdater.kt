/*
 * Refreshes the session on an io thread and reports the outcome on the main thread. The refresher
 * builds the request, the API call creates the session, and the response goes back to the
 * refresher's onTokenRefreshed.
 */
package net.zalmevex.android.settings

import app.api.ApiService
import app.api.createSession
import app.remote.SessionRefresher
import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.runBlocking

/** Signs the account's user in again: a new session (JWT) from the backend, stored by the refresher. */
class SettingsUpdater(private val refresher: SessionRefresher, private val api: ApiService) {
    fun authenticate(
        userId: String, pin: String?, refresh: Boolean, interactive: Boolean,
        onSuccess: Action, onError: Consumer<Throwable>
    ): Disposable = Completable.fromAction {
        // A null request fails the Completable, so onError receives this IllegalStateException on
        // the main thread.
        val request = refresher.buildSessionRequest() ?: throw IllegalStateException("no account for $userId")
        // runBlocking runs the suspending API call inside the Completable and blocks the io thread
        // until the call returns or throws.
        refresher.onTokenRefreshed(request, runBlocking { api.createSession(request) })
    }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(onSuccess, onError)
}
