/*
 * Shows the account deletion screen inside a fragment and ends the host activity when the view
 * model emits an event. onCreate gets the view model, built from the application's component, and
 * onCreateView renders its state as Compose UI. User input goes back to handleEvent, and the
 * fragment collects the view model's events.
 */
package app.deleteaccount

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.theme.AppTheme
import net.zalmevex.android.FamilonetApplication

/**
 * Hosts the account deletion confirmation screen.
 */
class DeleteAccountFragment : Fragment() {

    private lateinit var viewModel: DeleteAccountViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val component = FamilonetApplication.fromFragment(this).appComponent
        // The factory ignores modelClass and always builds a DeleteAccountViewModel, hence the
        // unchecked cast. ViewModelProvider only calls it when this fragment's store holds no
        // instance yet, so a recreated fragment gets the existing view model.
        viewModel = ViewModelProvider(this, object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T = DeleteAccountViewModel(
                analytics = component.analytics,
                preferences = component.preferencesNew,
                dataStore = component.dataStore,
                userInteractor = component.userInteractor,
            ) as T
        })[DeleteAccountViewModel::class.java]
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = ComposeView(requireContext()).apply {
        // Ties disposal of the composition to the fragment's view lifecycle, so the composition is
        // torn down with the view rather than with the fragment.
        setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
        setContent {
            AppTheme {
                // Each new value of uiState recomposes the screen with it.
                val uiState by viewModel.uiState.collectAsState()
                DeleteAccountScreen(uiState, viewModel::handleEvent)
                // The key is constant, so the collector starts once per composition and survives
                // recompositions. Any event received (the deletion's end) finishes the host activity
                // with RESULT_OK, which closes the profile (request 100) as after a logout.
                LaunchedEffect("navigation") {
                    viewModel.events.collect { activity?.setResult(Activity.RESULT_OK); activity?.finish() }
                }
            }
        }
    }
}
