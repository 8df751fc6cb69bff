package singles

import api.UserApi
import io.reactivex.Single
import io.reactivex.SingleObserver

/** A Single over the screens' user calls; kind 0: the signed-in user, fetched and stored (UserApi.currentUser). */
class UserSingle(val source: Any, val kind: Int) : Single<Any>() {
    override fun subscribeActual(observer: SingleObserver<in Any>) {
        (source as UserApi).currentUser().subscribe(observer)
    }
}
