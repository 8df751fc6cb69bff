package app.screens

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.Fragment

/** A fragment whose view is a ComposeView showing [content]. */
open class ComposeHostFragment(private val content: @Composable () -> Unit = {}) : Fragment() {
    companion object {
        /** Sets the fragment's content on its ComposeView. */
        @JvmStatic
        fun setUpContent(fragment: ComposeHostFragment) {
            (fragment.view as? ComposeView)?.setContent(fragment.content)
        }
    }
}
