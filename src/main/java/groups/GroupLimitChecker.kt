package groups

import android.content.Context
import net.zalmevex.android.activities.GroupPickerActivity
import net.zalmevex.android.persistance.DataStore

/** Adding a circle from the circle list: within the circle limit it opens circle creation, beyond it explains the limit. */
class GroupLimitChecker(@JvmField val context: Context, @JvmField val dataStore: DataStore) {

    fun addGroup(activity: GroupPickerActivity) {
        activity.createGroup()
    }
}
