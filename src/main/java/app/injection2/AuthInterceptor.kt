/*
 * Adds two headers to each outgoing OkHttp request before passing it down the chain: an
 * Authorization header carrying the stored auth token after a Client-ID prefix, and an
 * X-Request-Id built from the user identifier and the clock. The request id is also written to
 * preferences under LastRequestId.
 */
package app.injection2

import appsetup.PreferencesWrapper
import app.di.SettingsProvider
import net.zalmevex.android.FamilonetApplication
import net.zalmevex.android.persistance.DataStore
import net.zalmevex.android.persistance.FamilonetPreferences
import okhttp3.Interceptor
import okhttp3.Response
import java.util.Locale

public class AuthInterceptor(private val  application: FamilonetApplication, private val dataStore: DataStore, private val identityProvider: SettingsProvider, private val lastRequestStore: PreferencesWrapper): Interceptor {

    public override fun intercept(chain: Interceptor.Chain):Response {
        val builder = chain.request().newBuilder()

        builder.header("Authorization", "Client-ID ${FamilonetPreferences.getAuthToken(application)}")
        // Request id made of the unique user identifier and the current time.
        val userId = dataStore.getUniqueUserIdentifier()
        val timestamp = System.currentTimeMillis()
        // Locale.US keeps %d in ASCII digits whatever the device locale; for user id abc at time
        // 42 the id is abc_42.
        val requestId = String.format(
            Locale.US,
            "%s_%d",
            userId,
            timestamp
        )
        builder.header("X-Request-Id", requestId)
        // Remember the last request id
        PreferencesWrapper.instance().putString("LastRequestId", requestId)

        return chain.proceed(builder.build())
    }
}
