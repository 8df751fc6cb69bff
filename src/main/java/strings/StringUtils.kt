package strings

/** String helpers of the map page: joins the parts of a log line. */
object StringUtils {
    @JvmStatic
    fun concat(vararg parts: Any?): String {
        val builder = StringBuilder()
        for (part in parts) {
            builder.append(part)
        }
        return builder.toString()
    }
}
