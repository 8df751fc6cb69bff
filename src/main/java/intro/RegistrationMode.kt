package intro

/**
 * Why the account overlay opens: during onboarding (keep the new account), or for a user who is
 * still anonymous (connect an e-mail to the account).
 */
enum class RegistrationMode {
    ONBOARDING,
    ANONYMOUS_USER,
}
