/*
 * Shows the contact-support form as a dialog fragment drawn with Compose. onCreate gets the view
 * model and starts collecting its one-time effects; onCreateView returns a ComposeView that
 * redraws ContactSupportForm from the view model's uiState. Field edits, send and close go back to
 * the view model, and its effects come back through onEffect, which either dismisses the dialog or
 * shows a failure toast. Once the status is Success, the form shows only a thank-you message with
 * an OK button.
 */
package app.profile

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import app.theme.AppTheme
import errors.ErrorMessages
import kotlinx.coroutines.launch
import net.zalmevex.android.R
import net.zalmevex.android.support.CloseSupport
import net.zalmevex.android.support.ContactSupportViewModel

/** The contact-support form as a dialog: name, e-mail and feedback, sent to the support desk. */
class ContactSupportFragment : DialogFragment() {

    lateinit var viewModel: ContactSupportViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // ViewModelProvider(this) scopes the view model to this fragment, so the typed form
        // survives the fragment being recreated on a configuration change.
        viewModel = ViewModelProvider(this)[ContactSupportViewModel::class.java]
        // The collection runs in the fragment's lifecycleScope, not the view's, so it lasts until
        // the fragment is destroyed, even while no view exists.
        lifecycleScope.launch { viewModel.effects.collect { onEffect(it) } }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ComposeView(requireContext()).apply {
            // Disposes the composition when the fragment's view lifecycle ends, not when the
            // window detaches, so a recreated view starts a fresh composition.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                AppTheme {
                    // Each new uiState value recomposes the form.
                    val state by viewModel.uiState.collectAsState()
                    // The form keeps no state of its own; every change goes to the view model
                    // through these references.
                    ContactSupportForm(state, viewModel::handle, viewModel::send, viewModel::close)
                }
            }
        }

    /** Dismisses the dialog (DialogFragment's dismissInternal under the name R8 gave it). */
    fun v(allowStateLoss: Boolean, fromOnDismiss: Boolean) {
        // dismissAllowingStateLoss does not throw when the fragment's state has already been
        // saved; the second flag is not read.
        if (allowStateLoss) dismissAllowingStateLoss() else dismiss()
    }

    fun onEffect(effect: ContactSupportViewModel.Effect) {
        if (effect is CloseSupport) {
            v(false, false)
        } else if (effect is SendFailed) {
            val context = activity ?: return
            // messageFor may give null, and then no toast is shown.
            ErrorMessages.messageFor(context, effect.reason)?.let { Toast.makeText(context, it, Toast.LENGTH_LONG).show() }
        }
    }
}

@Composable
fun ContactSupportForm(state: UiState, onAction: (ProfileAction) -> Unit, onSend: () -> Unit, onClose: () -> Unit) {
    Column(Modifier.fillMaxWidth().padding(24.dp)) {
        // Once sent, return@Column skips the fields and buttons below, leaving only the thank-you
        // message and OK.
        if (state.state == UiStatus.Success) {
            Text(stringResource(R.string.feedback_shared_thank_you))
            TextButton(onClick = onClose) { Text(stringResource(android.R.string.ok)) }
            return@Column
        }
        OutlinedTextField(state.name, { onAction(NameChanged(it)) }, Modifier.fillMaxWidth(),
            label = { Text(stringResource(R.string.profile_support_name)) }, isError = state.name.isNotEmpty() && !state.nameValid)
        OutlinedTextField(state.email, { onAction(EmailChanged(it)) }, Modifier.fillMaxWidth(),
            label = { Text(stringResource(R.string.profile_support_email)) }, isError = state.email.isNotEmpty() && !state.emailValid)
        OutlinedTextField(state.feedback, { onAction(FeedbackChanged(it)) }, Modifier.fillMaxWidth(),
            label = { Text(stringResource(R.string.actionbar_title_submenu_feedback)) }, minLines = 3)
        // While sending, the spinner takes the send button's place, so a second send cannot be
        // started.
        if (state.loading) {
            CircularProgressIndicator(Modifier.padding(top = 16.dp).size(32.dp))
        } else {
            // An empty feedback keeps the button disabled even when the e-mail and name are valid.
            Button(onClick = onSend, modifier = Modifier.fillMaxWidth().padding(top = 16.dp),
                enabled = state.emailValid && state.nameValid && state.feedback.isNotEmpty()) {
                Text(stringResource(R.string.feedback_send))
            }
        }
        // Cancel stays visible while sending and calls the same close as the OK button.
        TextButton(onClick = onClose) { Text(stringResource(android.R.string.cancel)) }
    }
}
