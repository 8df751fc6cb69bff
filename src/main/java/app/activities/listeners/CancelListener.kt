/*
 * Acts on the object supplied at construction when a dialog is cancelled; the cancelled dialog
 * passed in is never read.
 */
package app.activities.listeners

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import net.zalmevex.android.activities.AlarmActivity
import net.zalmevex.android.activities.GroupActivity
import android.app.Dialog

/**
 * Type 0 expects an AlarmActivity target and opens GroupActivity. Any other type expects a
 * Dialog, and a mismatched target throws ClassCastException.
 */
class CancelListener(val target : Any, val type : Int)
    : DialogInterface.OnCancelListener
{
    override fun onCancel(dialog: DialogInterface?)
    {
        when (this.type)
        {
            0 -> {
                val activity : Activity = this.target as AlarmActivity
                val previous = Intent(activity, GroupActivity::class.java)
                // overridePendingTransition has to follow startActivity directly to replace the
                // default animation for this launch.
                activity.startActivity(previous)
                activity.overridePendingTransition(net.zalmevex.android.R.anim.keep_position, net.zalmevex.android.R.anim.slide_out_down)
            }
            else -> {
                val owner = this.target as Dialog
                // This cancels the target Dialog, which need not be the dialog that reported the
                // cancel.
                owner.cancel()
            }
        }
    }
}
