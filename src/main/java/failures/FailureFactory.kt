package failures

import io.reactivex.Completable

/** A failed step's error as the fallback Completable (ConsistencyRepository's consistency upload, MappingFunction kind 20). */
object FailureFactory {
    @JvmStatic
    fun fromThrowable(error: Throwable): Completable = Completable.error(error)
}
