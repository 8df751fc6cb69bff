package steps

/**
 * The steps after sign-up, in the order they are shown: notification times, welcome, schedule,
 * in-app review, SOS and the summary.
 */
enum class PermissionModel {
    NOTIFICATIONS,
    INAPP_REVIEW,
    SCHEDULE_EXACT_ALARM,
    BATTERY,
    SOS,
    DEBRIEF,
}
