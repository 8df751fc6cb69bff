package app.onboarding3

import net.zalmevex.android.persistance.RemoteConfig
import net.zalmevex.android.persistance.firebasedata.UniversalPaywallConfig

class PermissionList(remoteConfig: RemoteConfig) {
    // Onboarding steps to show, in order; fixed once built from the remote config.
    val permissions: List<OnboardingStep>

    // Index of the current step in the onboarding step list, -1 until set.
    var currentIndex: Int = -1

    init {
        // Falls back to the default permissions when the remote config has none.
        val permissions =
            remoteConfig.getUniversalPaywall().permissions ?: UniversalPaywallConfig.Permissions.default()

        // Login and LocationUpdates always come first; optional steps follow in this fixed order,
        // each added only when its config flag is set.
        val list = mutableListOf<OnboardingStep>()
        list.add(OnboardingStep.Login)
        list.add(OnboardingStep.LocationUpdates)
        if (permissions.reviews) list.add(OnboardingStep.RateApp)
        if (permissions.locationHistory) list.add(OnboardingStep.LocationHistory)
        if (permissions.notifications) list.add(OnboardingStep.NotificationPermission)
        if (permissions.famioScreen) list.add(OnboardingStep.Sos)

        this.permissions = list.toList()
    }
}
