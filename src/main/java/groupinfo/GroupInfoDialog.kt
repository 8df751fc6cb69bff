package groupinfo

import android.app.Activity
import androidx.appcompat.app.AlertDialog
import app.support.CommonUtils
import net.zalmevex.android.model.CircleModel

/** A circle at a glance: its name and its members' names, in a dialog. */
class GroupInfoDialog {

    /** Shows the dialog for the circle, when it is stored. */
    fun show(activity: Activity, groupId: String) {
        val dataStore = CommonUtils.getDataStore(activity)
        val circle = dataStore.getModel(groupId, CircleModel::class.java) ?: return
        val names = dataStore.getUsers(groupId).map { it.name }.toTypedArray<CharSequence>()
        AlertDialog.Builder(activity)
            .setTitle(dataStore.getGroupName(circle))
            .setItems(names, null)
            .setPositiveButton(android.R.string.ok, null)
            .show()
    }
}
