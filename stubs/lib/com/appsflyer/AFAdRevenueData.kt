// Stand-in for AppsFlyer's ad-revenue data (not in the served SDK 6.13.0): one paid ad's revenue.
package com.appsflyer

class AFAdRevenueData(
    val monetizationNetwork: String,
    val mediationNetwork: MediationNetwork,
    val currencyIso4217Code: String,
    val revenue: Double,
)
