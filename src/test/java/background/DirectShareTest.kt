/*
 * Runs ZalmevexGroupChooser for a synced user with one circle and expects exactly one chooser
 * target, titled with the circle's name. It then builds a share intent from that target, as the
 * share sheet would, and starts GroupPickerActivity with it. The picker should open GroupActivity,
 * make the circle active and pass the shared text along as a Sharing extra.
 */
package background

import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import app.invite.Sharing
import net.zalmevex.android.activities.GroupActivity
import net.zalmevex.android.activities.GroupPickerActivity
import net.zalmevex.android.service.ZalmevexGroupChooser
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testing.BackendTest

/** The share sheet asks the manifest's chooser target service for direct-share targets: the user's circles, each opening its circle with what is shared. */
@RunWith(RobolectricTestRunner::class)
class DirectShareTest : BackendTest() {

    @Test
    fun aCircleOfferedInTheShareSheetOpensWithTheSharedText() {
        val annId = signUp("Ann")
        val circleId = createCircle("Family")
        syncAccount(annId)

        val chooser = Robolectric.buildService(ZalmevexGroupChooser::class.java).create().get()
        // single() fails unless the one circle yields exactly one target.
        val target = chooser.onGetChooserTargets(ComponentName(app, GroupPickerActivity::class.java), IntentFilter(Intent.ACTION_SEND, "text/plain")).single()
        assertEquals("Family", target.title.toString())

        // The target's own extras are merged into the share intent, as they are when a
        // direct-share target is picked.
        val share = Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, "Look at this").setComponent(target.componentName)
            .putExtras(target.intentExtras)
        val picker = Robolectric.buildActivity(GroupPickerActivity::class.java, share).setup()
        // The started activity is read before the picker is torn down.
        val opened = shadowOf(picker.get()).nextStartedActivity
        picker.pause().stop().destroy()
        assertEquals(GroupActivity::class.java.name, opened.component!!.className)
        assertEquals(circleId, app.dataStore.activeGroupId)
        // The expected Sharing holds null, the shared text and the circle id; the comparison
        // relies on Sharing's equals.
        @Suppress("DEPRECATION")
        assertEquals(Sharing(null, "Look at this", circleId), opened.getParcelableExtra<Sharing>("extra-sharing"))
    }
}
