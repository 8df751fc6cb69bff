// Stand-in for Play's in-app update service, which needs the Play Store: it reports that no update is available.
package appupdate

import android.content.Context
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

object UpdateManagerFactory {
    @JvmStatic
    fun create(context: Context): UpdateManager = UpdateManager(context)
}

class UpdateManager(val context: Context) {

    /** What the store knows of a newer version: here always that there is none. */
    fun getUpdateInfo(): Task<UpdateInfo> = Tasks.forResult(UpdateInfo(UpdateInfo.UPDATE_NOT_AVAILABLE, 0))
}

/** [availability] takes Play's values: 1 no update, 2 an update is available. */
class UpdateInfo(val availability: Int, val availableVersionCode: Int) {
    companion object {
        const val UPDATE_NOT_AVAILABLE = 1
        const val UPDATE_AVAILABLE = 2
    }
}
