package app.feature2

/**
 * An immutable screen snapshot that is replaced through copy on each change.
 */
data class UiState(
    val isLoading: Boolean,
    val errorMessage: String?,
    val isOnboarding: Boolean,
    val showAllowLocationScreen: Boolean
)
