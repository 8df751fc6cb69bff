package y

/** R8's helper for unboxed enums (a value is stored as its ordinal + 1): g gives the ordinal. */
object l_2 {
    @JvmStatic
    fun g(value: Int): Int = value - 1
}
