package analytics2

/** The onboarding flow a user went through; its value is stored and sent as "ob_type". */
enum class OnboardingFlow(val value: String) {
    DEFAULT("default"),
    PERMISSIONS("permissions"),
    WIFE("wife");

    fun key(): String = value
}
