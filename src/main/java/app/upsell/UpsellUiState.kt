package app.upsell

/**
 * The upsell onboarding's state: loading, the current screen of its screens, the user's name,
 * the country, the selected product of the products, and the message under them.
 */
data class UpsellUiState(
    val isLoading: Boolean,
    val currentScreen: String,
    val screens: List<String>,
    val userName: String,
    val country: String?,
    val product: UpsellProduct?,
    val products: List<UpsellProduct>,
    val message: Int
) {
    /** The screens under the names the onboarding fragment reads. */
    val slides: List<String> get() = screens

    val currentSlide: String get() = currentScreen
}
