package app.maps

/**
 * The page the other-plans paywall shows: phone entry (paywall.EnterPhoneState) or the plans
 * (paywall.PaywallState).
 */
abstract class OtherRealMapPhoneState {
    companion object {
        /** The level letter of a log line as an android.util.Log priority (the log viewer's reading). */
        @JvmStatic
        fun parseLevel(letter: String): Int? = logviewer.LogSeverity.parseLevel(letter)
    }
}
