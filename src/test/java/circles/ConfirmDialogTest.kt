/*
 * Runs one loop over both buttons, each time with a new activity and a new dialog, so the
 * "confirm" tag never finds a fragment left from the previous round. All three actions record into
 * one shared list, which is cleared right before the click, so the list holds only what that click
 * triggered.
 */
package circles

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import app.dialogs.ConfirmDialogFragment
import callbacks2.Action
import net.zalmevex.android.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ConfirmDialogTest {

    @Test
    fun eachButtonClosesTheDialogAndRunsOnlyItsOwnAction() {
        // Shared by every round and every action; the order of entries shows which actions ran.
        val ran = ArrayList<String>()
        for ((button, expected) in listOf(R.id.positive_button to "confirm", R.id.negative_button to "cancel")) {
            val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
            activity.setTheme(R.style.AppTheme)
            val dialog = ConfirmDialogFragment()
            dialog.titleResId = R.string.join_circle_title
            dialog.showMessage = false
            dialog.confirmAction = Action { ran.add("confirm") }
            dialog.cancelAction = Action { ran.add("cancel") }
            dialog.dismissAction = Action { ran.add("dismiss") }
            dialog.show(activity.supportFragmentManager, "confirm")
            // Idling lets the fragment transaction finish, so titleView, messageView and the
            // dialog exist before they are read.
            shadowOf(Looper.getMainLooper()).idle()

            assertEquals(activity.getString(R.string.join_circle_title), dialog.titleView.text.toString())
            // with no message the message line (also the dismiss target) is gone
            assertEquals(View.GONE, dialog.messageView.visibility)
            ran.clear()
            dialog.dialog!!.findViewById<TextView>(button)!!.performClick()
            shadowOf(Looper.getMainLooper()).idle()
            // Exactly one entry means the dismiss action and the other button's action did not run
            // with the click.
            assertEquals(listOf(expected), ran)
            // The button also dismissed the dialog, so the manager no longer holds a fragment
            // under the tag.
            assertNull(activity.supportFragmentManager.findFragmentByTag("confirm"))
        }
    }
}
