package app.alerts

import livedata.LiveDataSlot

/**
 * State the screens share for the app's lifetime (AppComponent's clientProvider): the slot the
 * tracking-mode switches follow for mode updates. The other screens that read this merged name
 * add their members here.
 */
class ClientProvider {
    @JvmField val slot = LiveDataSlot()

    /** Updates the group list reloads its circles on. */
    @JvmField val liveData: io.reactivex.subjects.Subject<Any> = io.reactivex.subjects.PublishSubject.create()

    /** The signed-in user's calls (the group details screen refreshes its user with them). */
    @JvmField val userApi = api.UserApi()
}
