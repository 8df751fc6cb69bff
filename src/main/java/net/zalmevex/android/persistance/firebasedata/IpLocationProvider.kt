/*
 * Maps a remote config string to a provider, ignoring case and surrounding spaces; null or any
 * unrecognised value gives DISABLED.
 */
package net.zalmevex.android.persistance.firebasedata

enum class IpLocationProvider {
    IP2LOCATION,
    CF_COUNTRY,
    DISABLED,
    ;

    companion object {
        fun fromRemoteConfig(value: String?): IpLocationProvider =
            when (value?.trim()?.lowercase()) {
                "ip2location" -> IP2LOCATION
                "cf_country" -> CF_COUNTRY
                else -> DISABLED
            }
    }
}
