/*
 * Runs ViewModelCollector each time the fragment's view reaches RESUMED, and cancels it when the
 * view falls below RESUMED.
 */
package paywall

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle

class LifecycleCollector(
    val fragment: ContactsFragment
) {

    suspend fun collect() {

        fragment.viewLifecycleOwner.lifecycle
            .repeatOnLifecycle(Lifecycle.State.RESUMED) {

                ViewModelCollector(fragment).collect()
            }
    }
}
