package merged

import android.view.View
import kotlinx.serialization.json.JsonObject
import net.zalmevex.android.R
import net.zalmevex.android.activities.GroupPickerActivity
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import standin.str
import testing.BackendTest

/** The circle list's empty state: its default-circle button creates "My family" (CommonUtils.createCircleAction). */
@RunWith(RobolectricTestRunner::class)
class DefaultCircleTest : BackendTest() {

    @Test
    fun theDefaultCircleButtonCreatesMyFamily() {
        val userId = signUp("Ann")
        syncAccount(userId)
        val picker = Robolectric.buildActivity(GroupPickerActivity::class.java).setup().get()
        val button = await { picker.findViewById<View>(R.id.joinGroupButton)?.takeIf { picker.emptyStateView.visibility == View.VISIBLE } }
        // A refresh the list began before the tap keeps the user's circles as it read them and deletes the new one;
        // the refresh the creation starts fetches only circles missing then: tap once the list's refreshes ended.
        awaitRefreshes()
        button.performClick()

        val circle = await { backend.state.circles.values.singleOrNull() }
        val name = picker.getString(R.string.my_family_group)
        assertTrue(name == JsonObject(circle.record).str("title") && userId in circle.members)
        awaitMainLooper { app.dataStore.circleList.any { it.title == name } }
    }
}
