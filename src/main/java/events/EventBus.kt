package events

import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import io.reactivex.subjects.Subject

/**
 * The app's bus of in-process events: the account refresh and the API client dispatch
 * app.events.KickedOutOfGroup on it when the backend no longer lists circles of the user.
 */
class EventBus {
    @JvmField
    val dispatcher = Dispatcher()

    class Dispatcher {
        private val subject: Subject<Any> = PublishSubject.create<Any>().toSerialized()

        /** Hands the event to every current observer; nothing is kept for later ones. */
        fun dispatch(event: Any) = subject.onNext(event)

        /** The events dispatched from now on. */
        fun events(): Observable<Any> = subject

        /** The events of one type dispatched from now on. */
        fun <T : Any> events(type: Class<T>): Observable<T> = subject.ofType(type)
    }
}
