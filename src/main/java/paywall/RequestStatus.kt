package paywall

/**
 * The steps the paywall's status card goes through after a phone number was entered, one every
 * 800 ms: the request goes out (shown as a weak signal), then the located phone's signal is fair,
 * good and excellent last (signal_level_0..3).
 */
enum class RequestStatus { SendingRequest, Fair, Good, Excellent }
