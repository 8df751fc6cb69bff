package h6

import android.os.Bundle

/** A messenger request under its R8 name: its id, what, the data bundle and whether it is one-way. */
class l_2(@JvmField val id: Int, @JvmField val what: Int, @JvmField val bundle: Bundle, @JvmField val oneWay: Int)
