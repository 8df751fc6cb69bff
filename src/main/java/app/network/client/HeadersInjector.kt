package app.network.client

import android.os.Build
import android.os.LocaleList
import net.zalmevex.android.persistance.FamilonetPreferences
import java.util.Locale
import java.util.UUID

/**
 * kind must match the feature type: 0 expects HeadersFeature, 1 expects AuthorizationFeature, and
 * any other value expects ta.d_2, otherwise the cast fails.
 */
class HeadersInjector(private val feature: Any, private val kind: Int) {

    suspend operator fun invoke(context: Any) {
        when (kind) {
            0 -> {
                val headers = (context as ya.d_2).c
                // LocaleList exists only from API 24, and older devices report a single default
                // locale.
                val deviceDefaultLanguage = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    LocaleList.getDefault().toLanguageTags()
                } else {
                    Locale.getDefault().toLanguageTag()
                }
                deviceDefaultLanguage?.let { language ->
                    headers.a("Accept-Language", language)
                }
                val config = (feature as HeadersFeature).config
                // The user id, or a random UUID when there is none, is joined to the current
                // milliseconds, for example u1_12345.
                headers.a(
                    "X-Request-ID",
                    "${config.authenticationHandler.authIdProvider.optUserId() ?: UUID.randomUUID().toString()}_${System.currentTimeMillis()}"
                )
                // throws if appConfiguration was never initialised
                config.appConfiguration
                headers.a("User-Agent", "com.example.android/2.113.3")
            }
            1 -> {
                val authenticationHandler = (feature as AuthorizationFeature).config.authenticationHandler
                val authToken = FamilonetPreferences.getAuthToken(authenticationHandler.context)
                // No Authorization header is added when no token is stored.
                if (authToken != null) {
                    (context as ya.d_2).c.a("Authorization", "Client-ID $authToken")
                }
            }
            else -> (feature as ta.d_2).a.invoke(context as ya.d_2)
        }
    }
}
