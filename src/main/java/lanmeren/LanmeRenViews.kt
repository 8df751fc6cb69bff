package lanmeren

import net.zalmevex.android.feature.starttracking.LanmeRenView

/** The phone view's presenter: a phone number is tracked through the contacts presenter. */
typealias LanmeRenController = ContactsPermissionPresenter

/** The phone view's click listener, as its presenter sets it (LanmeRenView.setLanmeRenClickListener). */
var LanmeRenView.lanmeRenClickListener: LanmeRenPresenter?
    get() = lanmeRenListener
    set(listener) {
        setLanmeRenClickListener(listener!!)
    }
