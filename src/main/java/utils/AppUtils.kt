package utils

import android.content.Context
import result.ErrorReason

/** The join screen's helpers: a permission check and the message of an error. */
object AppUtils {

    @JvmStatic
    fun hasPermission(context: Context?, permission: String?): Boolean = app.common.hasPermission(context, permission)

    @JvmStatic
    fun getErrorMessage(context: Context, error: ErrorReason): String? = errors.getErrorMessage(context, error)
}
