package paywall

/** The plan set a paywall shows: the welcome offer, basic or pro. */
enum class PlanType { Welcome, Basic, Pro }
