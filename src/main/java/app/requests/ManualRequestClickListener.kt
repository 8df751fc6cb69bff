/*
 * Sends a request from the signed-in user to userId for the active group when clicked. The content
 * view is hidden and the progress bar shown until DialogRequestCallback, which receives both views
 * and the dialog, handles the outcome.
 */
package app.requests

import android.view.View
import android.widget.ProgressBar
import androidx.fragment.app.FragmentActivity
import app.actions.DialogRequestCallback
import app.support.getDataStore
import app.support.getFamilonetDependencies
import app.ui.AppDialog
import net.zalmevex.backend.api.dto.RequestRequest

class ManualRequestClickListener(
    private val activity: FragmentActivity,
    private val userId: String,
    private val manualRequestDialog: AppDialog,
    private val contentView: View?,
    private val progressBar: ProgressBar?
) : View.OnClickListener {

    override fun onClick(v: View) {
        // Both views must be non-null by click time, or this throws a NullPointerException.
        val content = contentView!!
        val progress = progressBar!!
        // A visible progress bar marks a send in flight, so repeated taps are ignored.
        if (progress.visibility == View.VISIBLE) return

        content.visibility = View.GONE
        progress.visibility = View.VISIBLE

        // The current user must be present, or the click throws after the views have already been
        // swapped.
        val currentUserId = getDataStore(activity).currentUser!!.id
        val currentUserName = getDataStore(activity).currentUser!!.name
        val request = RequestRequest(
            listOf(getDataStore(activity).activeGroupId),
            currentUserId,
            currentUserName,
            userId
        )

        val interactor = getFamilonetDependencies(activity).requestsInteractor()
        interactor.sendRequest(request, DialogRequestCallback(activity, manualRequestDialog, content, progress, 1))
    }
}
