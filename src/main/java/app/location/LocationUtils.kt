package app.location

/** The paywalls' location helpers (location.LocationUtils) under the package the non-payers paywall imports. */
typealias LocationUtils = location.LocationUtils
