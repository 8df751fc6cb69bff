package app.core3

/**
 * Exposes the appId and the appVersion.
 *
 */
data class AppConfiguration constructor(

    val appId: String = "example.app.android",

    val appVersion: String = "2.113.3"
) {
    /**
     * ARGB color, a different one for ".dev" app ids.
     */
    val themeColor: Int = if (appId.endsWith(".dev")) -4658810 else -105418
}
