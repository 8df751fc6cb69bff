package intro

/**
 * Why the account overlay opens: during onboarding (keep the new account), or for a user who is
 * still anonymous (connect an e-mail to the account).
 */
enum class RegistrationMode {
    ONBOARDING,
    ANONYMOUS_USER;

    companion object {
        /** The anonymous user's mode under the name the circle list and the debug screen use. */
        @JvmField
        val EXISTING_USER = ANONYMOUS_USER
    }
}
