/*
 * Snapshot of the profile form: field text, validity flags, loading, status.
 */
package app.profile

data class UiState(
    val email: String,
    val name: String,
    val feedback: String,
    val emailValid: Boolean,
    val nameValid: Boolean,
    val loading: Boolean,
    val state: UiStatus,
)
