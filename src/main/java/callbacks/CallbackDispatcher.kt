package callbacks

import android.content.Context
import app.errors.ErrorDialogs
import app.events.KickedOutOfGroup
import callbacks2.ValueConsumer
import dialogs.LoadingDialog
import io.reactivex.functions.Consumer
import net.zalmevex.android.activities.GroupActivity

/**
 * The group screen's callbacks by kind. 23: the check-in failed (target the screen, argument its
 * progress dialog): the dialog closes and the error is shown. 24: circles were left on the
 * backend (argument the active circle's id): when the active one is among them the screen makes
 * way for the circle list.
 */
class CallbackDispatcher(val kind: Int, val target: Any?, val argument: Any?) : ValueConsumer, Consumer<Any> {

    override fun accept2(value: Any?) {
        accept(value!!)
    }

    override fun accept(value: Any) {
        when (kind) {
            23 -> {
                (argument as LoadingDialog).dismissDialog()
                ErrorDialogs.showError(target as Context, value as Throwable)
            }
            24 -> {
                val event = value as KickedOutOfGroup
                if (event.ids.contains(argument)) {
                    (target as GroupActivity).openGroupPicker(false)
                }
            }
        }
    }
}
