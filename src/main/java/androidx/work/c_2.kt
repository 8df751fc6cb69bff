package androidx.work

import com.google.gson.Gson
import com.google.gson.GsonBuilder

/** Gson's builder under the name R8 gave it: a() builds the parser, whose a(type, json) reads one value. */
class c_2 {
    fun a(): Parser = Parser(GsonBuilder().create())

    class Parser(private val gson: Gson) {
        fun <T> a(type: Class<T>, json: String?): T? = gson.fromJson(json, type)
    }
}
