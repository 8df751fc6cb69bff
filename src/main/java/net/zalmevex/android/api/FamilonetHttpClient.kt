/*
 * Sends requests over OkHttp to baseUrl plus a relative path and turns the reply into a JSONObject
 * or a FamilonetException. get builds the URL with query parameters and runs execute.
 * getJsonObject then maps the HTTP status through FamilonetExceptionFactory, parses the body, and
 * maps a body with status "error" by its "type" to a specific exception. On a 401, the registered
 * OnServerEventListener gets one chance to re-authenticate, and the same request is then sent once
 * more.
 */
package net.zalmevex.android.api

import androidx.annotation.NonNull
import app.injection2.AppComponent
import app.injection2.AuthInterceptor
import java.io.IOException
import javax.inject.Inject
import okhttp3.Headers
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import org.json.JSONException
import org.json.JSONObject

@Deprecated("")
class FamilonetHttpClient(private val baseUrl: String, appComponent: AppComponent) {

    @Deprecated("")
    @Throws(FamilonetException::class)
    operator fun get(path: String, queryParams: Map<String, String>?) =
        getJsonObjectWithReAuthentication(path, queryParams, null, "GET")

    @Inject
    lateinit var okHttpClient: OkHttpClient

    /**
     * Set from Familonet's init; while null, a 401 is rethrown unchanged and error bodies of type
     * auth or credentials notify nobody.
     */
    private var onServerEventListener: OnServerEventListener? = null

    init {
        // The OkHttpClient is injected by hand from the AppComponent, then replaced below by a
        // copy built with newBuilder, which keeps the original's connection pool and dispatcher
        // and adds the interceptor only to the copy.
        FamilonetHttpClient_MembersInjector.injectOkHttpClient(
            this,
            appComponent.okHttpClientProvider.get() as OkHttpClient
        )
        // The backend knows the caller by the session token, which the app's AuthInterceptor puts on each request.
        okHttpClient = okHttpClient.newBuilder().addInterceptor(AuthInterceptor(appComponent.familonetApplicationProvider.get(),
            appComponent.dataStoreProvider.get(), appComponent.settingsProvider.get(), appComponent.preferencesHolder.get())).build()
    }

    fun setOnServerEventListener(onServerEventListener: OnServerEventListener?) {
        this.onServerEventListener = onServerEventListener
    }

    private fun getJsonObjectWithReAuthentication(
        relativeUrl: String,
        queryParams: Map<String, String>?,
        content: ByteArray?,
        method: String
    ): JSONObject {
        // The two parts are joined with no separator added; if the result is not a valid HTTP URL,
        // toHttpUrlOrNull gives null and the !! below throws NullPointerException.
        val urlString = StringBuilder().apply {
            append(baseUrl)
            append(relativeUrl)
        }.toString()
        val url = urlString.toHttpUrlOrNull()
        val builder = url!!.newBuilder()
        // addQueryParameter percent-encodes each key and value, in the map's iteration order.
        queryParams?.run {
            for ((key, value) in entries) {
                builder.addQueryParameter(key, value)
            }
        }
        val completeURL = builder.build()

        val headers = Headers.Builder().build()

        return try {
            getJsonObject(relativeUrl, execute(completeURL, headers, content, method))
        } catch (e: FamilonetException.E401) {
            // Retry once if the listener managed to re-authenticate.
            onServerEventListener?.run {
                // A true result sends the same request once more; a second 401 is not caught here
                // and propagates, and an IOException on the retry is wrapped around the first 401.
                if (onAuthenticationFailedException()) {
                    try {
                        getJsonObject(relativeUrl, execute(completeURL, headers, content, method))
                    } catch (ee: IOException) {
                        throw FamilonetException(e)
                    }
                } else {
                    throw e
                }
            } ?: throw e
        } catch (e: IOException) {
            // Network failures are wrapped so callers handle a single exception type.
            throw FamilonetException(e)
        }
    }

    private fun getJsonObject(relativeUrl: String?, response: Response?): JSONObject {
        // urlString appears only in the message of the Unexplained exception.
        val urlString = StringBuilder().apply {
            append(baseUrl)
            append(relativeUrl)
        }.toString()
        val body: JSONObject
        if (response == null) {
            throw FamilonetException.RequestUncompleted("Request failed: $relativeUrl")
        }
        val responseMessage: String = response.message
        // When the factory returns an exception for this status, the response is closed first so
        // its connection is released.
        val exception = FamilonetExceptionFactory.create(response.code, responseMessage)
        if (exception != null) {
            response.close()
            throw exception
        }
        try {
            // string() reads the whole body and closes it; a response without a body fails the !!
            // with NullPointerException.
            body = JSONObject(response.body!!.string())
        } catch (e: JSONException) {
            throw FamilonetException(e)
        } catch (e: IOException) {
            throw FamilonetException(e)
        }

        // A reply that passes the status check can still report an error in its body; any status
        // other than "error" returns the body as is.
        if (body.optString("status") == "error") {
            when (body.optString("type")) {
                "not_found" -> throw FamilonetException.NotFoundException()
                "max_circles" -> throw FamilonetException.MaxCircleException()
                "general" -> throw FamilonetException.GeneralException()
                "unavailable" -> throw FamilonetException.UnavailableException()
                "not_verified" -> throw FamilonetException.NotVerifiedException()
                "auth" -> {
                    // Unlike a 401, an auth error body notifies the listener but never retries,
                    // and the listener's boolean result is ignored.
                    if (onServerEventListener != null) {
                        onServerEventListener?.onAuthenticationFailedException()
                    }
                    throw FamilonetException.AuthException()
                }
                "credentials" -> {
                    onServerEventListener?.onCredentialsInvalid()
                    throw FamilonetException.CredentialsException()
                }
                "data" -> throw FamilonetException.DataException()
                "temp" -> throw FamilonetException.TempException()
                "validation" -> throw FamilonetException.ValidationException()
                "duplicate key" -> throw FamilonetException.DuplicateIdException()
                "duplicate_id" -> throw FamilonetException.DuplicateIdException()
                "session" -> throw FamilonetException.SessionException()
                "merge" -> throw FamilonetException.UserAlreadyExist(body.optString("message"))
                "missing_verification" -> throw FamilonetException.MissingVerificationException()
                "simultaneous_login" -> throw FamilonetException.SimultaneousLoginException()
                "deprecated_state" -> throw FamilonetException.DeprecatedState()
                else -> throw FamilonetException.Unexplained("Unexplained error deleting path: $urlString")
            }
        }
        return body
    }

    @NonNull
    private fun execute(completeURL: HttpUrl, headers: Headers, content: ByteArray?, method: String): Response {
        // Null content gives a null body, which OkHttp accepts for GET but rejects for methods
        // such as POST that require one.
        val body: RequestBody? = content?.toRequestBody(CONTENT_TYPE_JSON)
        val builder = Request.Builder()
        builder.headers(headers)
        builder.method(method, body)
        builder.url(completeURL)
        val request = builder.build()
        // A synchronous call that blocks the calling thread until the response arrives, so it must
        // not run on Android's main thread.
        return okHttpClient.newCall(request).execute()
    }

    private companion object {
        private val CONTENT_TYPE_JSON: MediaType? = "application/json".toMediaTypeOrNull()
    }
}
