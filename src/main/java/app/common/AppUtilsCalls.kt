/*
 * Gathers helpers into one object whose methods pass their arguments straight on to package-level
 * functions and to errors.getErrorMessage. @JvmStatic lets Java callers reach each one as a static
 * method on AppUtils.
 */
package app.common

import android.content.Context
import com.squareup.sqldelight.Transacter
import com.squareup.sqldelight.TransactionWithoutReturn
import result.ErrorReason

/**
 * The file's helpers under the class name their callers use (AppUtils.x from Java and Kotlin).
 */
object AppUtils {
    /**
     * Hands db and the block on unchanged; the transaction behaviour comes from the package-level
     * runInTransaction.
     */
    @JvmStatic
    fun runInTransaction(db: Transacter, ksoperation: (TransactionWithoutReturn) -> Unit) = app.common.runInTransaction(db, ksoperation)

    @JvmStatic
    fun hasFullLocationPermission(context: Context?): Boolean = app.common.hasFullLocationPermission(context)

    @JvmStatic
    fun hasForegroundLocationPermission(context: Context?): Boolean = app.common.hasForegroundLocationPermission(context)

    @JvmStatic
    fun hasPermission(context: Context?, permission: String?): Boolean = app.common.hasPermission(context, permission)

    @JvmStatic
    fun hasAnyLocationPermission(context: Context?): Boolean = app.common.hasAnyLocationPermission(context)

    @JvmStatic
    fun isApproximateLocationOnly(context: Context?): Boolean = app.common.isApproximateLocationOnly(context)

    /**
     * Passes first as the receiver and spreads others back out, so each extra array stays a
     * separate argument.
     */
    @JvmStatic
    fun <T> concatArrays(first: Array<T>, vararg others: Array<T>): Array<T> = first.concatArrays(*others)

    @JvmStatic
    fun getErrorMessage(context: Context, reason: ErrorReason): String? = errors.getErrorMessage(context, reason)
}
