package results

import io.reactivex.Completable
import permissions.PermissionHelper

/** A screen's result as a Completable: it completes for RESULT_OK and fails otherwise. */
object ActivityResults {
    @JvmStatic
    fun forResult(resultCode: Int): Completable = PermissionHelper.resultOf(resultCode)
}
