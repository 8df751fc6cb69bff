package A0

import android.content.Context
import android.content.pm.PackageInfo
import android.content.pm.PackageManager

/** The push client's package metadata under its R8 name: a caches the Play services version code, e reads a package, b/c the app's version code and name. */
class m(private val context: Context) {
    @JvmField
    var a: Int = 0

    fun e(packageName: String): PackageInfo? = try {
        context.packageManager.getPackageInfo(packageName, 0)
    } catch (e: PackageManager.NameNotFoundException) {
        null
    }

    @Suppress("DEPRECATION")
    fun b(): String = e(context.packageName)?.versionCode?.toString() ?: "0"

    fun c(): String = e(context.packageName)?.versionName ?: ""
}
