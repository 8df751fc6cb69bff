package strings

/** String pieces joined as one text, under the name the QR scan handler uses. */
object StringHelpers {
    @JvmStatic
    fun join(vararg parts: Any?): String = parts.joinToString(separator = "")
}
