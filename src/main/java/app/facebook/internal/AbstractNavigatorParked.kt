// Parked (not compiled; its include file leaves it out): the first-commit lines of the companion members
// that nothing in the build calls (library internals R8 merged in: Facebook access and authentication
// tokens, the app-indexing request, EdgeEffect compat, map-builder entries, RxJava subscribe helpers),
// moved here verbatim from the file named below. They go back once their classes exist.
// import lines of app/facebook/internal/AbstractNavigator.kt
import actions.CompletionAction
import lanmeren.CallbackAdapter
import android.content.pm.PackageManager
import android.os.Bundle
import android.util.Base64
import android.widget.EdgeEffect
import com.facebook.FacebookException
import com.facebook.FacebookSdk
import app.zalmevex.dispatch.MultiFunction1
import java.util.Collections
import java.util.Date
import java.util.Locale
import org.json.JSONException
import org.json.JSONObject
import java.io.UnsupportedEncodingException
import app.billing.ServiceTaskRunnable
// lines 89-95 of app/facebook/internal/AbstractNavigator.kt
        @JvmStatic
        fun Ea.s_2.copyEntries(builder: Ea.s_2) {
            for ((k, v) in Collections.unmodifiableSet(builder.a.entries)) {
                this.c(k, v)
            }
        }

// lines 136-256 of app/facebook/internal/AbstractNavigator.kt
        @JvmStatic
        fun createAccessToken(bundle: Bundle, applicationId: String): Z4.a_2? {
            val source = Z4.j_2.FACEBOOK_APPLICATION_SERVICE
            val expires = t5.E_2.m(
                bundle, "com.facebook.platform.extra.EXPIRES_SECONDS_SINCE_EPOCH", Date(0L)
            )
            val permissions: ArrayList<String>? = bundle.getStringArrayList("com.facebook.platform.extra.PERMISSIONS")
            val token = bundle.getString("com.facebook.platform.extra.ACCESS_TOKEN")
            val dataExpires = t5.E_2.m(
                bundle,
                "com.facebook.platform.extra.EXTRA_DATA_ACCESS_EXPIRATION_TIME",
                Date(0L)
            )

            // Both the token and the user id must be non-empty; otherwise no token is created.
            // Missing expiry values default to the epoch.
            if (!token.isNullOrEmpty()) {
                val userId = bundle.getString("com.facebook.platform.extra.USER_ID")
                if (!userId.isNullOrEmpty()) {
                    val graphDomain = bundle.getString("graph_domain")
                    return Z4.a_2(
                        token, applicationId, userId, permissions, null, null, source, expires,
                        Date(), dataExpires, graphDomain
                    )
                }
            }
            return null
        }

        // The user id is read from the payload part of the signed request.
        @JvmStatic
        fun createAccessTokenFromWebBundle(
            grantedPermissions: HashSet<String>?,
            bundle: Bundle,
            source: Z4.j_2?,
            applicationId: String
        ): Z4.a_2? {
            var grantedPermissions2: Collection<String>? = grantedPermissions
            // expires_in falls back to the current time, while the data access time falls back to
            // the epoch.
            val expires = t5.E_2.m(bundle, "expires_in", Date())
            val token = bundle.getString("access_token")
            var dataAccessExpirationTime = expires

            if (token != null) {
                dataAccessExpirationTime = t5.E_2.m(bundle, "data_access_expiration_time", Date(0L))
                val permissions = bundle.getString("granted_scopes")
                // Granted scopes from the bundle replace the passed-in set only when present and
                // non-empty. Declined and expired scopes stay null when absent.
                if (!permissions.isNullOrEmpty()) {
                    grantedPermissions2 = arrayListOf(*permissions.split(",").toTypedArray())
                }
                val declinedPermissions = bundle.getString("denied_scopes")
                val permissions1: ArrayList<String>? = if (!declinedPermissions.isNullOrEmpty()) {
                    arrayListOf(*declinedPermissions.split(",").toTypedArray())
                } else {
                    null
                }
                val expiredPermissions = bundle.getString("expired_scopes")
                val expiredPermissions2: ArrayList<String>? = if (!expiredPermissions.isNullOrEmpty()) {
                    arrayListOf(*expiredPermissions.split(",").toTypedArray())
                } else {
                    null
                }
                // When this check on the token is true, no token is built and null is returned.
                if (!t5.E_2.C(token)) {
                    val userId: String?
                    val graphDomain = bundle.getString("graph_domain")
                    val signed_request = bundle.getString("signed_request")
                    // A token without a signed_request is rejected outright instead of returning
                    // null.
                    if (signed_request == null || signed_request.isEmpty()) {
                        throw FacebookException("Authorization response does not contain the signed_request")
                    }
                    userId = try {
                        // The payload must be the second of exactly two dot-separated parts. Any
                        // other shape, bad JSON or a missing user_id yields a null user id, which
                        // then fails below.
                        val signedRequestParts = signed_request.split(".")
                        if (signedRequestParts.size == 2) {
                            // Flag 0 is Base64.DEFAULT.
                            val data = Base64.decode(signedRequestParts[1], 0)
                            val decodedSignedRequest = String(data, Charsets.UTF_8)
                            val signedRequestJSON = JSONObject(decodedSignedRequest)
                            signedRequestJSON.getString("user_id")
                        } else {
                            null
                        }
                    } catch (e: UnsupportedEncodingException) {
                        null
                    } catch (e: JSONException) {
                        null
                    }
                    if (userId != null) {
                        return Z4.a_2(
                            token, applicationId, userId, grantedPermissions2,
                            permissions1, expiredPermissions2, source, expires, Date(),
                            dataAccessExpirationTime, graphDomain
                        )
                    }
                    throw FacebookException("Failed to retrieve user_id from signed_request")
                }
            }
            return null
        }

        @JvmStatic
        fun createAuthenticationToken(bundle: Bundle, nonce: String?): Z4.k_2? {
            val rawAuthenticationToken = bundle.getString("id_token")
            // Both id_token and nonce are required. Any failure while building the token is
            // rethrown as a FacebookException with the same message.
            if (!rawAuthenticationToken.isNullOrEmpty() && !nonce.isNullOrEmpty()) {
                try {
                    return Z4.k_2(rawAuthenticationToken, nonce)
                } catch (e: Exception) {
                    throw FacebookException(e.message, e)
                }
            }
            return null
        }

// lines 275-284 of app/facebook/internal/AbstractNavigator.kt
        @JvmStatic
        fun getDistance(edgeEffect: EdgeEffect): Float {
            // Before API 31 the distance is always reported as 0.
            return if (Build.VERSION.SDK_INT >= 31) {
                i2.f_2.b(edgeEffect)
            } else {
                0f
            }
        }

// lines 313-375 of app/facebook/internal/AbstractNavigator.kt
        @JvmStatic
        fun onPull(edgeEffect: EdgeEffect, deltaDistance: Float, displacement: Float): Float {
            return if (Build.VERSION.SDK_INT >= 31) {
                i2.f_2.c(edgeEffect, deltaDistance, displacement)
            } else {
                // Before API 31 the whole delta is reported as consumed.
                i2.e_2.a(edgeEffect, deltaDistance, displacement)
                deltaDistance
            }
        }

        @JvmStatic
        fun Ta.b_2.addIfNotNull(disposable: Ta.c_2?) {
            if (disposable != null) {
                this.d(disposable)
            }
        }

        @JvmStatic
        fun newAppIndexingRequest(
            appIndexingGraphNodeTree: String?,
            token: Z4.a_2?,
            applicationId: String?
        ): Z4.z_2? {
            // With no tree, no request is built.
            if (appIndexingGraphNodeTree == null) {
                return null
            }

            val endpoint = String.format(Locale.US, "%s/app_indexing", applicationId)
            val request = Z4.v_2.y(token, endpoint, null, null)

            // Reuses the request's existing parameters when present. The bundle is assigned back
            // afterwards so a freshly created one is attached.
            val parameters = request.d ?: Bundle()
            parameters.putString("tree", appIndexingGraphNodeTree)

            val context = FacebookSdk.getApplicationContext()

            var versionName: String
            try {
                val packageManager = context.packageManager
                val packageInfo = packageManager.getPackageInfo(context.packageName, 0)
                versionName = packageInfo.versionName
            } catch (e: PackageManager.NameNotFoundException) {
                // If the package can't be found, an empty version name is sent.
                versionName = ""
            }

            parameters.putString("app_version", versionName)
            parameters.putString("platform", "android")
            parameters.putString("request_type", "app_indexing")

            val deviceSessionID = d5.d_2.a()

            parameters.putString("device_session_id", deviceSessionID)

            request.d = parameters

            request.j(Z4.t_2(2))
            return request
        }

// lines 397-430 of app/facebook/internal/AbstractNavigator.kt

        @JvmStatic
        fun Qa.a_2.subscribeDefault() {
            this.f(
                Za.d_2(ServiceTaskRunnable(0), CompletionAction(3))
            )
        }

        @JvmStatic
        fun <T> Qa.h_2<T>.subscribeFlowable(
            onNext: (T) -> Unit
        ): Ta.c_2 {
            return this.h(
                CallbackAdapter(object : Function1<T, Unit> {
                    override fun invoke(p1: T) = onNext(p1)
                }, 13),
                CallbackAdapter(MultiFunction1(27), 14)
            )
        }

        @JvmStatic
        fun <T : Any> fb.g_2<T>.subscribeObservable(
            onNext: (T) -> Unit
        ): io.reactivex.internal.observers.ConsumerSingleObserver<T> {
            val disposableObserver: io.reactivex.internal.observers.ConsumerSingleObserver<T> = io.reactivex.internal.observers.ConsumerSingleObserver(
                CallbackAdapter(object : Function1<T, Unit> {
                    override fun invoke(p1: T) = onNext(p1)
                }, 15),
                CallbackAdapter(MultiFunction1(28), 16)
            )
            // The observer is returned so the caller can dispose of the subscription later.
            this.e(disposableObserver)
            return disposableObserver
        }
