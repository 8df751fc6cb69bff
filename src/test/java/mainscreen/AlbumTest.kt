/*
 * Runs the album screens against BackendTest's backend. A helper signs a user up, creates a
 * circle, adds a second member, seeds one image of that member straight into backend state, syncs,
 * and opens AlbumActivity for that circle. Two tests delete the picture, one through the grid's
 * action mode and one through the slider, each confirmed in an AlertDialog, and then wait until
 * the backend no longer holds it. The last test shares a gallery picture into the app through
 * GroupPickerActivity and follows it through UploadEventsService to a chat event on the backend.
 */
package mainscreen

import android.content.DialogInterface
import android.content.Intent
import android.view.View
import android.widget.GridView
import androidx.appcompat.app.AlertDialog
import app.album.PhotoItem
import app.support.CommonUtils
import com.google.android.gms.maps.internal.MapsRendererStandIn
import net.zalmevex.android.activities.AlbumSliderActivity
import net.zalmevex.android.activities.GroupActivity
import net.zalmevex.android.activities.GroupPickerActivity
import net.zalmevex.android.service.UploadEventsService
import org.robolectric.Shadows.shadowOf
import net.zalmevex.android.R
import net.zalmevex.android.activities.AlbumActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import standin.obj
import testing.BackendTest

/** The active circle's album (AlbumActivity, opened as the circle details open it) with Bob's picture on the backend; a picture sent to the circle. */
@RunWith(RobolectricTestRunner::class)
class AlbumTest : BackendTest() {

    /**
     * The image is placed in backend state before syncAccount, so that the sync is what brings it
     * into the app.
     */
    private fun albumWithBobsPicture(): AlbumActivity {
        val annId = signUp("Ann")
        val circleId = createCircle("Family")
        val bobId = addMember(circleId, "Bob")
        // A 1x1 image record created by the added member, listing only this circle, with its
        // payload as a data URI.
        backend.state.images["i1"] = obj("_id" to "i1", "creator" to bobId, "height" to 1, "width" to 1,
            "data" to "data:image/png;base64,iVBORw0KGgo=", "circles" to listOf(circleId), "created" to System.currentTimeMillis()).toMutableMap()
        syncAccount(annId)
        app.dataStore.activeGroupId = circleId // as the circle list does when Ann opens it (the album shows that circle's)
        return Robolectric.buildActivity(AlbumActivity::class.java, Intent(app, AlbumActivity::class.java)).setup().get()
    }

    @Test
    fun theAlbumShowsTheCirclesPicture() {
        val album = albumWithBobsPicture()

        // The grid adapter fills asynchronously, so the count is awaited rather than read once.
        awaitMainLooper { album.gridAdapter.count == 1 }
        assertEquals("i1", (album.gridAdapter.getItem(0) as PhotoItem).photo.id)
    }

    @Test
    fun aPictureDeletedInTheAlbumIsGoneFromTheBackendTheStoreAndTheGrid() {
        val album = albumWithBobsPicture()
        val grid = album.findViewById<GridView>(R.id.albumGridView)!!
        // Grid item views exist only after layout, so the test waits for frames until one child is
        // present.
        awaitFrames { grid.childCount.takeIf { it == 1 } }

        // A long click on the item's overlay starts action mode with that picture selected, and
        // the delete item then acts on it.
        grid.getChildAt(0).findViewById<View>(R.id.album_item_selected_overlay)!!.performLongClick()
        // The menu click is passed straight to the activity's action mode callback.
        album.onActionItemClicked(album.actionMode!!, album.actionMode!!.menu.findItem(R.id.deleteAlbum))
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()

        // Both the backend deletion and the end of action mode are awaited before the grid and the
        // database are checked.
        awaitMainLooper { "i1" !in backend.state.images && album.actionMode == null }
        assertEquals(0, album.gridAdapter.count)
        // The local database is checked as well, so the deletion has to reach the store and not
        // only the adapter.
        assertEquals(emptyList<Any>(), CommonUtils.getDatabase(app).getImages(album.activeGroupId))
    }

    @Test
    fun aTappedPictureOpensTheSliderWhoseDeleteEmptiesTheAlbum() {
        val album = albumWithBobsPicture()
        val grid = album.findViewById<GridView>(R.id.albumGridView)!!
        awaitFrames { grid.childCount.takeIf { it == 1 } }

        grid.getChildAt(0).findViewById<View>(R.id.album_item_selected_overlay)!!.performClick()
        // The album starts the slider for a result; Robolectric only records the start, so the
        // slider is built from the captured intent.
        val opened = shadowOf(album).nextStartedActivityForResult
        val slider = Robolectric.buildActivity(AlbumSliderActivity::class.java, opened.intent).setup().get()
        assertEquals(listOf("i1"), slider.pagerAdapter.images.map { it.id })
        // The item with id reloadImage is the one that opens the delete confirmation here.
        shadowOf(slider).clickMenuItem(R.id.reloadImage)
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()

        // The slider's last picture is gone: it closes, and the grid it returns to is empty.
        awaitMainLooper { "i1" !in backend.state.images && slider.isFinishing }
        // The slider's result code is delivered back by hand, so that the album runs its result
        // handling before the count is read.
        shadowOf(album).receiveResult(opened.intent, shadowOf(slider).resultCode, null)
        assertEquals(0, album.gridAdapter.count)
    }

    @Test
    fun aPictureSharedToTheAppIsSentToTheCircle() {
        val annId = signUp("Ann")
        val circleId = createCircle("Family")
        syncAccount(annId)
        // A picture URI from another test's gallery helper serves as the shared stream.
        val photo = circles.PictureUriTest.Gallery.install(app)
        val share = Intent(app, GroupPickerActivity::class.java).setAction(Intent.ACTION_SEND).setType("image/jpeg").putExtra(Intent.EXTRA_STREAM, photo)
        val picker = Robolectric.buildActivity(GroupPickerActivity::class.java, share).setup().get()
        // Picking the circle while a share is pending starts GroupActivity, whose intent is taken
        // from the picker below.
        picker.openGroup(circleId, true)
        MapsRendererStandIn.install()
        Robolectric.buildActivity(GroupActivity::class.java, shadowOf(picker).nextStartedActivity).setup()

        // Uploaded, then sent as a chat message through the upload service that Android runs.
        val upload = await { generateSequence { shadowOf(app).nextStartedService }.firstOrNull { it.component?.className == UploadEventsService::class.java.name } }
        // Robolectric records service starts without running them, so the upload service is
        // created and started by hand.
        Robolectric.buildService(UploadEventsService::class.java, upload).create().startCommand(0, 1)
        // Passes once an event in the circle names the user and contains the id of some image now
        // on the backend.
        awaitMainLooper { backend.state.images.keys.any { id -> backend.state.events[circleId].orEmpty().any { it["p"].toString().contains(annId) && it["m"].toString().contains(id) } } }
    }
}
