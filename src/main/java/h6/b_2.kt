package h6

import android.content.Context
import android.content.pm.PackageManager
import android.os.Bundle
import com.google.android.gms.cloudmessaging.Rpc
import com.google.android.gms.tasks.Task

/** Play services' push RPC under its R8 name: b the context, c what the device's Play services offer, a sends a request bundle. */
class b_2(@JvmField val b: Context) {
    @JvmField
    val c = Services(b)

    fun a(bundle: Bundle): Task<Bundle> = Rpc(b).send(bundle)

    /** g: the installed Play services' version code (0 without them); j: 1 when they can take a request. */
    class Services(private val context: Context) {
        @Suppress("DEPRECATION")
        fun g(): Int = try {
            context.packageManager.getPackageInfo("com.google.android.gms", 0).versionCode
        } catch (e: PackageManager.NameNotFoundException) {
            0
        }

        fun j(): Int = if (g() > 0) 1 else 0
    }
}
