/*
 * Appends headers to each outgoing HttpRequestBuilder for the feature it was built with: kind 0
 * adds the device languages, a per-request ID and a fixed user agent, and kind 1 adds the stored
 * auth token. FeaturePlugin creates a new instance for each request inside its pipeline
 * interceptors.
 */
package app.network.client

import android.os.Build
import android.os.LocaleList
import io.ktor.client.request.HttpRequestBuilder
import net.zalmevex.android.persistance.FamilonetPreferences
import java.util.Locale
import java.util.UUID

/**
 * kind must match the feature type: 0 expects HeadersFeature, 1 expects AuthorizationFeature, and
 * any other value fails.
 */
class HeadersInjector(private val feature: Any, private val kind: Int) {

    suspend operator fun invoke(context: Any) {
        when (kind) {
            0 -> {
                val headers = (context as HttpRequestBuilder).headers
                // From API 24 (N), LocaleList lists every user locale as comma-separated tags,
                // e.g. "de-DE,en-US"; older releases give only the default locale's tag.
                val deviceDefaultLanguage = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    LocaleList.getDefault().toLanguageTags()
                } else {
                    Locale.getDefault().toLanguageTag()
                }
                deviceDefaultLanguage?.let { language ->
                    headers.append("Accept-Language", language)
                }
                val config = (feature as HeadersFeature).config
                // The ID is the user id, or a random UUID when optUserId returns null, then an
                // underscore and the epoch milliseconds, e.g. "42_1700000000000".
                headers.append(
                    "X-Request-ID",
                    "${config.session.familonet.optUserId() ?: UUID.randomUUID().toString()}_${System.currentTimeMillis()}"
                )
                // throws if appConfiguration was never initialised
                config.credentials!!
                headers.append("User-Agent", "com.example.android/2.113.3")
            }
            1 -> {
                val authenticationHandler = (feature as AuthorizationFeature).config.session
                val authToken = FamilonetPreferences.getAuthToken(authenticationHandler.application)
                // With no stored token the request goes out without an Authorization header.
                if (authToken != null) {
                    (context as HttpRequestBuilder).headers.append("Authorization", "Client-ID $authToken")
                }
            }
            // The default-request role is Ktor's own DefaultRequest, which installs its interceptor itself.
            else -> throw IllegalArgumentException("HeadersInjector kind $kind for $feature")
        }
    }
}
