package entry

/** Where a paywall or upsell was opened from; passed as the "feature" extra. */
enum class EntryPoint {
    DAILY_PAYWALL,
    GROUP,
    GROUPS,
    GROUP_DETAILS,
    INVISIBLE_MODE,
    LIMIT_ALERT,
    LIMIT_HISTORY,
    LIMIT_PLACES,
    MENU,
    NOTIFICATION_FENCE,
    PROFILE,
    START_TRACKING_POPUP,
}
