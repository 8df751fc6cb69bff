package app.onboarding3

import net.zalmevex.android.persistance.RemoteConfig
import net.zalmevex.android.persistance.firebasedata.UniversalPaywallConfig
import steps.PermissionModel

class PermissionList(remoteConfig: RemoteConfig) {
    // Onboarding steps to show, in order; fixed once built from the remote config.
    val steps: List<PermissionModel>

    // Index of the current step in the onboarding step list, -1 until set.
    var currentIndex: Int = -1

    init {
        // Falls back to the default permissions when the remote config has none.
        val permissions =
            remoteConfig.universalPaywall.permissions ?: UniversalPaywallConfig.Permissions.default()

        // The welcome and the summary are always shown; the optional steps come between them in
        // this fixed order, each added only when its config flag is set.
        val list = mutableListOf<PermissionModel>()
        if (permissions.notifications) list.add(PermissionModel.NOTIFICATIONS)
        list.add(PermissionModel.INAPP_REVIEW)
        if (permissions.locationHistory) list.add(PermissionModel.SCHEDULE_EXACT_ALARM)
        if (permissions.reviews) list.add(PermissionModel.BATTERY)
        if (permissions.famioScreen) list.add(PermissionModel.SOS)
        list.add(PermissionModel.DEBRIEF)

        this.steps = list.toList()
    }
}
