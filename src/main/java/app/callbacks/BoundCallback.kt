package app.callbacks

import app.account.ZalmevexServiceStarter
import app.logging.Logger2
import app.places2.PlacesFragment
import app.places2.PlacesPresenter
import errors.ErrorDialogs
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer

/**
 * A callback bound to its target: kind 5, a places call failed (the loading dialog closes and the
 * error is shown); kind 17, a place was deleted (the active circle is refreshed from the backend).
 */
class BoundCallback(val target: Any, val kind: Int) : Consumer<Throwable>, Action {
    override fun accept(error: Throwable) {
        Logger2.warn(error)
        val presenter = target as PlacesPresenter
        if (presenter.isViewAttached) {
            val fragment = presenter.view as PlacesFragment
            fragment.loadingDialog?.dismiss()
            fragment.activity?.let { ErrorDialogs.show(it, error) }
        }
    }

    override fun run() {
        (target as ZalmevexServiceStarter).refreshActiveGroup()
    }
}
