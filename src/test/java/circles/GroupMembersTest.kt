/*
 * Runs one Robolectric test with the backend helpers of BackendTest. A two-member circle is synced
 * to the device and its details screen is opened. The test then taps a button in the other
 * member's row and presses the confirmation dialog's positive button. While the dialog is open,
 * the backend must still hold the member. After confirming, the test polls until the backend has
 * dropped the member and the screen's adapter lists one member.
 */
package circles

import android.content.Intent
import android.os.Looper
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import kotlinx.serialization.json.JsonObject
import net.zalmevex.android.R
import net.zalmevex.android.group.detail.GroupDetailsActivity
import net.zalmevex.android.model.UserModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import standin.str
import testing.BackendTest

/** A circle's members on its details screen: another member is removed after the confirmation. */
@RunWith(RobolectricTestRunner::class)
class GroupMembersTest : BackendTest() {

    /** Signs up [name] with a circle that [other] is in too, synced to the device. */
    private fun circleWithTwo(name: String, other: String): String {
        // addMember runs before syncAccount, so the account data synced to the device already
        // holds both members.
        val userId = signUp(name)
        val circleId = createCircle("Family")
        addMember(circleId, other)
        syncAccount(userId)
        return circleId
    }

    private fun open(circleId: String): GroupDetailsActivity {
        // The circle id travels in the "circle_id_extra" extra, and setup() takes the activity
        // through create, start and resume before get() returns it.
        val intent = Intent(app, GroupDetailsActivity::class.java).putExtra("circle_id_extra", circleId)
        return Robolectric.buildActivity(GroupDetailsActivity::class.java, intent).setup().get()
    }

    @Test
    fun aMemberIsRemovedAfterTheConfirmation() {
        val circleId = circleWithTwo("Dan", "Eve")
        val eve = app.dataStore.getUsers(circleId).single { it.name == "Eve" }
        val activity = open(circleId)
        val rows = activity.findViewById<RecyclerView>(R.id.membersRecyclerView)
        // A member's row sits at adapter position index + 3 in membersAdapter.members, so Eve at
        // index 1 is found at position 4.
        val position = 3 + activity.membersAdapter.members.indexOfFirst { (it as UserModel).id == eve.id }
        rows.findViewHolderForAdapterPosition(position)!!.itemView.findViewById<ImageView>(2131362357)!!.performClick()
        // Idling the main looper runs the work the tap posted, so the confirmation dialog exists
        // before it is looked up.
        shadowOf(Looper.getMainLooper()).idle()

        // The tap alone removes nobody: the member is still in the backend's circle until the
        // dialog is confirmed.
        assertTrue(eve.id in backend.state.circles.getValue(circleId).members)
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()

        // The removal reaches the backend and the list asynchronously, so each condition is polled
        // on the main looper. At the end only the signed-up user is left in the adapter.
        awaitMainLooper { eve.id !in backend.state.circles.getValue(circleId).members }
        awaitMainLooper { activity.membersAdapter.members.size == 1 }
    }
}
