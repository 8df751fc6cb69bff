package app.api

/**
 * The direction of a place alert: a member entering (IN) or leaving (OUT) a place.
 */
enum class Zone(val value: String) {
    IN("in"),
    OUT("out")
}
