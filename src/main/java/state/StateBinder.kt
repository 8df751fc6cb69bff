package state

/** Data that opened the launcher (a deep link) and waits for the user to be authenticated. */
object StateBinder {
    @JvmStatic
    var pendingData: Any? = null
}
