/*
 * Join screen state, replaced through copy by the view model and its handlers.
 */
package invite

import result.ErrorReason

data class UiState(
    val isLoading: Boolean,
    val joining: Boolean,
    val errorMessage: ErrorReason?,
    val showJoinButton: Boolean = true,
    val code: String
)
