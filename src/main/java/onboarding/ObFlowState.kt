package onboarding

/** The onboarding screen a user left the flow on; stored by name as the flow interruption. */
enum class ObFlowState {
    NONE,
    MAP,
    ONBOARDING_SOS,
    UPSEll_OB_SCREEN
}
