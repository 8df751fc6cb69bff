package tracking

import android.content.Context
import app.account2.UserTrackingUpdater
import app.logging.Logger2
import net.zalmevex.android.FamilonetApplication

/** Sets the current user's tracking modes per circle (circle id to mode) through the app's tracking updater. */
object TrackingHelper {
    @JvmStatic
    fun track(modes: HashMap<String, Any?>, context: Context, sendTracking: Boolean) {
        val component = FamilonetApplication.fromContext(context).appComponent
        val user = component.dataStoreProvider.get().getCurrentUser() ?: return
        val updater = component.userTrackingUpdaterProvider.get() as UserTrackingUpdater
        updater.updateTracking(user, modes, sendTracking, {}, { error -> Logger2.warn("tracking update failed: %s", error) })
    }

    /** The same under the name the user update's result handler calls (UserUpdateHandler). */
    @JvmStatic
    fun updateTrackingState(modes: Map<String, String>, context: Context, sendTracking: Boolean) {
        track(HashMap<String, Any?>(modes), context, sendTracking)
    }
}
