package session

/** Whether the running session was opened from a promo push. */
object PushSessionState {
    @JvmField
    var pushOpened: Boolean = false
}
