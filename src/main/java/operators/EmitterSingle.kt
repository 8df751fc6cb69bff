/*
 * Wraps a SingleOnSubscribe callback as a Single that is also typed as reactive.SingleSource.
 */
package operators

import io.reactivex.Single
import io.reactivex.SingleObserver
import io.reactivex.SingleOnSubscribe
import io.reactivex.internal.operators.single.SingleCreate

/** RxJava's Single.create over a subscribe callback. */
class EmitterSingle(val source: SingleOnSubscribe<Any?>, val kind: Int) : Single<Any?>(), reactive.SingleSource {
    override fun subscribeActual(observer: SingleObserver<in Any?>) {
        // Each subscription builds a new SingleCreate, so the source callback runs once per
        // subscriber.
        SingleCreate(source).subscribe(observer)
    }
}
