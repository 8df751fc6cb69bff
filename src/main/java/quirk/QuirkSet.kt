package quirk

/** The quirks that apply to a camera. */
class QuirkSet(val quirks: List<Any>) {
    inline fun <reified T> contains(): Boolean = quirks.any { it is T }
}
