package tasks

import android.content.Intent
import app.zalmevex.map.GroupMapFragment
import app.zalmevex.map.MapSetupCallback
import lanmeren.ContactsPermissionPresenter
import navigation.navigateToMainScreen
import net.zalmevex.android.group.detail.GroupDetailsActivity
import net.zalmevex.android.feature.starttracking.pseudolocating.PseudoUserLocateActivity

/**
 * A step that screens post to run later on the main thread, by kind: 17 the start-tracking invite
 * (the locate screen for the picked contact or the typed number), 20 the map's places and clusters
 * drawn from its pending items once the map is ready (MapSetupCallback kind 0 keeps the map),
 * 22 the circle list after the user left the circle of the details screen. The owner of kind 13
 * adds its own.
 */
class DelayedNavigationTask(val target: Any, val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            17 -> {
                val presenter = target as ContactsPermissionPresenter
                val intent = Intent(presenter.activity, PseudoUserLocateActivity::class.java)
                    .putExtra("USER_NAME_EXTRA", presenter.contactName ?: "")
                    .putExtra("USER_PHONE_EXTRA", presenter.contactPhone ?: presenter.phoneNumber ?: "")
                presenter.activity.startActivity(intent)
            }
            20 -> (target as GroupMapFragment).let { it.getMapAsync(MapSetupCallback(it, 0)) }
            22 -> navigateToMainScreen(target as GroupDetailsActivity)
        }
    }
}
