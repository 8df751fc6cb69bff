package app.maps

/**
 * The page the other-plans paywall shows: phone entry (paywall.EnterPhoneState) or the plans
 * (paywall.PaywallState).
 */
abstract class OtherRealMapPhoneState {
    companion object {
        /** Whether a location lies within a place's radius (null without coordinates). */
        @JvmStatic fun isInside(location: net.zalmevex.android.model.LocationModel?, zone: net.zalmevex.android.model.ZoneModel?): Boolean? = zoneutils.ZoneUtils.isInZone(location, zone)
        /** The level letter of a log line as an android.util.Log priority (the log viewer's reading). */
        @JvmStatic
        fun parseLevel(letter: String): Int? = logviewer.LogSeverity.parseLevel(letter)
    }
}
