/*
 * Runs event collection only while the fragment's view is RESUMED. repeatOnLifecycle starts a
 * fresh ViewModelCollectCoroutine on each resume, cancels it on pause, and suspends until the
 * lifecycle is destroyed.
 */
package app.paywall3

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle

internal class LifecycleCollectCoroutine(
    private val contactPicker: ContactPickerFragment,
) {

    suspend fun collectWhileResumed() {
        val viewLifecycleOwner: LifecycleOwner = contactPicker.viewLifecycleOwner
        val lifecycle: Lifecycle = viewLifecycleOwner.lifecycle
        lifecycle.repeatOnLifecycle(Lifecycle.State.RESUMED) {
            ViewModelCollectCoroutine(contactPicker).collectEvents()
        }
    }
}
