package x7

import com.google.firebase.FirebaseApp

/** FirebaseApp under its R8 name: a() checks that it is still usable, b is its name, c its options (c.b the application id). */
class f_2(private val app: FirebaseApp) {
    val b: String get() = app.name
    val c: Options get() = Options(app.options.applicationId)

    fun a() {
        app.applicationContext
    }

    class Options(@JvmField val b: String)
}
