package q4

/** An identity under its R8 name: a the user id, b the device id. */
data class a_2(@JvmField val a: String?, @JvmField val b: String?)
