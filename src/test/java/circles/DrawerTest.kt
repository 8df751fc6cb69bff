/*
 * Drives the drawer that GroupPickerActivity exposes through drawerController. The test opens the
 * drawer, reads the header's name, checks that an item with identifier 12121 exists, and then
 * locates the settings row by its name resource. It clicks that row through the drawer's
 * RecyclerView and expects the settings activity to start.
 */
package circles

import android.widget.TextView
import com.mikepenz.materialdrawer.model.interfaces.Nameable
import net.zalmevex.android.activities.GroupPickerActivity
import net.zalmevex.android.activities.PreferenceActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testing.BackendTest

/** The circle list's drawer: the account header names the user, a user without premium gets the premium row, the settings row opens the settings. */
@RunWith(RobolectricTestRunner::class)
class DrawerTest : BackendTest() {

    @Test
    fun theDrawerShowsTheAccountAndOpensTheSettings() {
        signUp("Ann")
        val activity = Robolectric.buildActivity(GroupPickerActivity::class.java).setup().get()
        val drawer = activity.drawerController.drawer
        drawer.openDrawer()
        // Idling runs the drawer's posted work, so the header and its rows are built before they
        // are read.
        shadowOf(android.os.Looper.getMainLooper()).idle()

        val header = activity.drawerController.drawerHolder.view
        assertEquals("Ann", header.findViewById<TextView>(com.mikepenz.materialdrawer.R.id.material_drawer_account_header_name)!!.text.toString())
        assertNotNull(drawer.getDrawerItem(12121L))

        // Only Nameable items have a name to compare; for any other item the safe cast gives null
        // and it never matches. getPosition turns the matched item into its adapter position.
        val settings = drawer.getPosition(drawer.drawerItems.first { (it as? Nameable<*>)?.name?.textRes == 2131886137 })
        val rows = drawer.recyclerView
        // Scrolling makes the row's view holder get bound; a row outside the laid-out range would
        // make findViewHolderForAdapterPosition return null.
        rows.scrollToPosition(settings)
        shadowOf(android.os.Looper.getMainLooper()).idle()
        rows.findViewHolderForAdapterPosition(settings)!!.itemView.performClick()
        assertEquals(PreferenceActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }
}
