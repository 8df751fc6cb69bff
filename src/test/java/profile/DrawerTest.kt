/*
 * Signs up a user, opens the circle list screen, and selects a drawer row by the string resource
 * of its title. Each test then inspects the intent that this selection starts. Every call to
 * clickRow signs up again and builds a new activity, so the two tests share no screen state.
 */
package profile

import android.content.Intent
import com.mikepenz.materialdrawer.model.PrimaryDrawerItem
import net.zalmevex.android.R
import net.zalmevex.android.activities.GroupPickerActivity
import net.zalmevex.android.feature.about.WebActivity
import app.about.ui.DataPolicyType
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testing.BackendTest

/** The circle list's drawer: sharing an invite to the app and the help pages. */
@RunWith(RobolectricTestRunner::class)
class DrawerTest : BackendTest() {

    /** Clicks the drawer row named [name] and returns the screen it starts. */
    private fun clickRow(name: Int): Intent {
        signUp("Hanna")
        val activity = Robolectric.buildActivity(GroupPickerActivity::class.java).setup().get()
        val drawer = activity.drawerController.drawer
        // The safe cast skips non-primary drawer items; first throws if no row carries that string
        // resource.
        val row = drawer.drawerItems.first { (it as? PrimaryDrawerItem)?.name?.textRes == name }
        // Passing true fires the item's click handling as a tap would, instead of only moving the
        // highlight.
        drawer.setSelectionAtPosition(drawer.getPosition(row), true)
        awaitMainLooper { true }
        return shadowOf(activity).nextStartedActivity
    }

    @Test
    fun theShareRowSharesTheInviteText() {
        val chooser = clickRow(R.string.drawer_item_1)
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // The share is wrapped in a chooser, so the ACTION_SEND intent itself is read from the
        // chooser's EXTRA_INTENT.
        val share = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, share.action)
        assertEquals(app.getString(R.string.invite_share_text), share.getStringExtra(Intent.EXTRA_TEXT))
    }

    @Test
    fun theHelpRowOpensTheFaqInTheWebView() {
        val web = clickRow(R.string.drawer_item_3)
        assertEquals(WebActivity::class.java.name, web.component!!.className)
        // The "link_key" extra carries the DataPolicyType that tells WebActivity which page to
        // load.
        assertEquals(DataPolicyType.FAQ, web.getSerializableExtra("link_key"))
    }
}
