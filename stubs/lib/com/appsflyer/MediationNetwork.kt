// Stand-in for AppsFlyer's mediation networks of the ad-revenue API (not in the served SDK 6.13.0).
package com.appsflyer

enum class MediationNetwork {
    GOOGLE_ADMOB,
}
