package invite

import android.widget.Toast
import callbacks2.ValueConsumer
import errors.getErrorMessage
import kotlinx.coroutines.flow.update
import app.logging.Logger2
import net.zalmevex.android.FamilonetApplication
import net.zalmevex.android.api.FamilonetException
import result.ReasonUnknown

// Shows the failure and stores it in the UI state; kinds other than 0 also log it first.
class JoinErrorHandler(
    val kind: Int,
    val context: FamilonetApplication,
    val viewModel: JoinViewModel
) : ValueConsumer {

    /**
     * A null exception throws at the !! below. Kind 0 and the other kinds differ only in the
     * Logger2.warn call.
     */
    override fun accept2(value: Any?) {
        val familonetException = value as FamilonetException?
        when (kind) {
            0 -> {
                // The exception is wrapped as ReasonUnknown so the same error-message lookup and
                // UI state field can be used as for Result failures.
                val reasonUnknown = ReasonUnknown(familonetException!!)
                val errorMessage = getErrorMessage(context, reasonUnknown)
                if (errorMessage != null) {
                    Toast.makeText(context, errorMessage, Toast.LENGTH_LONG).show()
                }
                // This clears joining, so a failed login no longer shows a join in progress.
                viewModel._uiState.update { it.copy(joining = false, errorMessage = reasonUnknown) }
            }
            else -> {
                Logger2.warn(familonetException)
                val reasonUnknown2 = ReasonUnknown(familonetException!!)
                val errorMessage2 = getErrorMessage(context, reasonUnknown2)
                if (errorMessage2 != null) {
                    Toast.makeText(context, errorMessage2, Toast.LENGTH_LONG).show()
                }
                viewModel._uiState.update { it.copy(joining = false, errorMessage = reasonUnknown2) }
            }
        }
    }
}
