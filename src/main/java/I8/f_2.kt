package I8

import com.google.gson.internal.Excluder

/** Gson's default excluder under the name R8 gave it. */
object f_2 {
    @JvmField
    val c: Excluder = Excluder.DEFAULT
}
