package app.reactive

import io.reactivex.Observable
import io.reactivex.Observer
import streams.SessionRequestHandler

/**
 * An observable of one item: what [handler] hands its emitter when subscribed (kind 2: a log
 * file's lines). A failure of the handler is the observable's error.
 */
class MapSingle(private val handler: SessionRequestHandler, private val kind: Int) : Observable<Any>() {
    override fun subscribeActual(observer: Observer<in Any>) {
        Observable.create<Any> { emitter ->
            handler.subscribe { result ->
                emitter.onNext(result!!)
                emitter.onComplete()
            }
        }.subscribe(observer)
    }
}
