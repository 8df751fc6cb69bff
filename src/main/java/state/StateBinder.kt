package state

/**
 * The invitation code of a deep link that opened the app; it waits until the user is
 * authenticated and is joined then.
 */
object StateBinder {
    @JvmStatic
    var pendingData: Any? = null
}
