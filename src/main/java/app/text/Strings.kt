package app.text

/** String helpers the lowered code calls: concat joins two strings. */
object Strings {
    @JvmStatic
    fun concat(first: String, second: String): String = first + second
}
