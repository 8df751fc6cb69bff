package circles

import android.app.Activity
import android.content.Intent
import android.view.View
import android.graphics.Bitmap
import android.net.Uri
import android.provider.MediaStore
import app.dialogs.ConfirmDialogFragment
import android.os.Looper
import java.io.File
import java.time.Duration
import android.widget.Button
import android.widget.EditText
import android.widget.GridView
import app.share.model.SharedImageModel
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import kotlinx.serialization.json.JsonObject
import net.zalmevex.android.R
import net.zalmevex.android.activities.GroupPickerActivity
import net.zalmevex.android.activities.GroupActivity
import com.google.android.gms.maps.internal.MapsRendererStandIn
import net.zalmevex.android.group.detail.GroupDetailsActivity
import net.zalmevex.android.model.UserModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import net.zalmevex.android.feature.notificationcenter.NotificationCenterActivity
import standin.json
import standin.obj
import net.zalmevex.android.activities.AlbumActivity
import standin.str
import standin.strings
import testing.BackendTest

/** A circle's details: its name and members, a premium member's badge, the rows to its notification history and its album; renamed through the edit dialog (the backend and the header take the new name, and the other member's phone after its sync); a picked picture or a camera photo uploaded as its picture; left through the confirm dialog. */
@RunWith(RobolectricTestRunner::class)
class GroupDetailsTest : BackendTest() {

    private fun open(circleId: String): GroupDetailsActivity {
        val intent = Intent(app, GroupDetailsActivity::class.java).putExtra("circle_id_extra", circleId)
        return Robolectric.buildActivity(GroupDetailsActivity::class.java, intent).setup().get()
    }

    /** Opens the circle picture's sheet, taps [button] and gives the activity it starts for a result. */
    private fun pictureSheet(activity: GroupDetailsActivity, button: Int) = activity.run {
        avatarView.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val sheet = supportFragmentManager.findFragmentByTag("BottomSheetAvatar") as ConfirmDialogFragment
        sheet.dialog!!.findViewById<View>(button)!!.performClick()
        await { shadowOf(this).nextStartedActivityForResult }
    }

    private fun title(activity: GroupDetailsActivity) = activity.headerView.findViewById<TextView>(R.id.group_details_title)!!.text.toString()

    @Test
    fun theCircleIsShownAndRenamed() {
        signUp("Ada")
        val circleId = createCircle("Family")
        val activity = open(circleId)
        assertEquals("Family", title(activity))
        assertEquals(listOf("Ada"), activity.membersAdapter.members.map { (it as UserModel).name })

        shadowOf(activity).clickMenuItem(R.id.changeName)
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<EditText>(R.id.edit)!!.setText("Friends")
        dialog.findViewById<TextView>(R.id.button)!!.performClick()

        awaitMainLooper { JsonObject(backend.state.circles.getValue(circleId).record).str("title") == "Friends" }
        awaitMainLooper { title(activity) == "Friends" }

        // The other member's phone (the device wiped, signed up as Bob, in the circle) takes the new name in its sync.
        app.clearAllData("sign-out")
        assertTrue(app.dataStore.circleList.isEmpty())
        val bob = signUp("Bob")
        backend.state.circles.getValue(circleId).members.add(bob)
        syncAccount(bob)
        assertEquals(listOf("Friends"), app.dataStore.circleList.map { it.title })
        assertEquals("Friends", title(open(circleId)))
    }

    @Test
    fun aPremiumMemberWearsTheBadgeAndTheRowsBelowOpenTheHistoryAndTheAlbum() {
        val ann = signUp("Ann")
        val circleId = createCircle("Family")
        val bob = addMember(circleId, "Bob")
        backend.state.users.getValue(bob)["premium"] = json(true)
        listOf("School", "Home").forEach { place -> backend.state.zones[place] = mutableMapOf("_id" to json(place), "circles" to json(listOf(circleId)),
            "title" to json(place), "lat" to json(52.5), "long" to json(13.4), "radius" to json(150.0)) }
        // Bob's picture in the circle, on the backend only (the album was never opened on this device)
        backend.state.images["i1"] = obj("_id" to "i1", "creator" to bob, "height" to 1, "width" to 1,
            "data" to "data:image/png;base64,iVBORw0KGgo=", "circles" to listOf(circleId), "created" to System.currentTimeMillis()).toMutableMap()
        syncAccount(ann)
        // circle list → the circle → its header → the details
        val picker = Robolectric.buildActivity(GroupPickerActivity::class.java).setup().get()
        await { (0 until picker.groupRecyclerView.childCount).map { picker.groupRecyclerView.getChildAt(it) }.firstOrNull { it.isShown } }.performClick()
        MapsRendererStandIn.install()
        val screen = Robolectric.buildActivity(GroupActivity::class.java, shadowOf(picker).nextStartedActivity).setup().get()
        screen.findViewById<View>(R.id.header_container)!!.performClick()
        val activity = Robolectric.buildActivity(GroupDetailsActivity::class.java, shadowOf(screen).nextStartedActivityForResult.intent).setup().get()
        awaitMainLooper { activity.membersAdapter.gridItems.size == 1 }
        val members = activity.membersAdapter.members.map { (it as UserModel).name }
        val rows = activity.findViewById<RecyclerView>(R.id.membersRecyclerView)
        fun row(position: Int): View {
            rows.scrollToPosition(position)
            shadowOf(Looper.getMainLooper()).idle()
            return rows.findViewHolderForAdapterPosition(position)!!.itemView
        }
        assertEquals(mapOf("Ann" to View.GONE, "Bob" to View.VISIBLE),
            members.indices.associate { members[it] to row(3 + it).findViewById<View>(2131362356)!!.visibility })
        // below the members and their invite button: the notification history
        row(3 + members.size + 2).findViewById<View>(2131362359)!!.performClick()
        assertEquals(NotificationCenterActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        // with pictures in the circle's album (and places in the circle): the album's pictures, and above them the prompt to the album
        val grid = row(3 + members.size + 5).findViewById<GridView>(2131362352)!!
        assertEquals("i1", (grid.adapter.getItem(0) as SharedImageModel).id)
        row(3 + members.size + 4).findViewById<View>(2131362395)!!.performClick()
        assertEquals(AlbumActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        // a picture in the grid opens the slider on it
        grid.getChildAt(0).findViewById<View>(R.id.sims_image)!!.performClick()
        assertEquals("i1", shadowOf(activity).nextStartedActivity.getStringExtra("starting_model_id"))
    }

    @Test
    fun aPictureChosenForTheCircleIsUploadedAndBecomesItsPicture() {
        signUp("Cleo")
        val circleId = createCircle("Home")
        val photo = PictureUriTest.Gallery.install(app)
        val activity = open(circleId)
        // The sheet's confirm picks a picture (the system's picker answers with a photo of the gallery).
        val picker = pictureSheet(activity, R.id.positive_button)
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, Intent().setData(photo))

        val img = await { JsonObject(backend.state.circles.getValue(circleId).record).str("img") }
        assertEquals(listOf(circleId), backend.state.images.getValue(img).strings("circles"))
        awaitMainLooper { activity.circle.img == img }
    }

    @Test
    fun aPhotoTakenForTheCircleIsUploadedAndBecomesItsPicture() {
        signUp("Cleo")
        val circleId = createCircle("Home")
        val activity = open(circleId)
        // The sheet's camera button; the camera writes its photo into the app's file that the intent names.
        val picker = pictureSheet(activity, R.id.negative_button)
        val photo = (picker.intent.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS)!![0] as Intent).getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT)!!
        val file = File(app.cacheDir, "camera/" + photo.lastPathSegment)
        file.outputStream().use { Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) }
        // (Robolectric's file descriptors need java.io opened: the test's resolver reads the file as a stream.)
        shadowOf(app.contentResolver).registerInputStreamSupplier(photo) { file.inputStream() }
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, Intent())

        val img = await { JsonObject(backend.state.circles.getValue(circleId).record).str("img") }
        assertEquals(listOf(circleId), backend.state.images.getValue(img).strings("circles"))
        assertEquals(photo, shadowOf(app).broadcastIntents.single { it.action == Intent.ACTION_MEDIA_SCANNER_SCAN_FILE }.data)
        awaitMainLooper { activity.circle.img == img }
    }

    @Test
    fun leavingTheCircleTakesTheUserOutOfItInTheBackend() {
        val userId = signUp("Bea")
        val circleId = createCircle("Team")
        val activity = open(circleId)
        val rows = activity.findViewById<RecyclerView>(R.id.membersRecyclerView)
        val last = activity.membersAdapter.itemCount - 1
        rows.scrollToPosition(last)
        shadowOf(Looper.getMainLooper()).idle()
        rows.findViewHolderForAdapterPosition(last)!!.itemView.findViewById<Button>(2131362353)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()

        // Nothing happens before the confirmation.
        assertTrue(userId in backend.state.circles.getValue(circleId).members)
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()

        // The last member leaving removes the circle.
        awaitMainLooper { userId !in (backend.state.circles[circleId]?.members ?: emptySet<String>()) }
        // the device deletes it once the backend's answer is back
        awaitMainLooper { app.dataStore.circleList.none { it.id == circleId } }
        // A second after the leave the circle list opens in place of the screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        awaitMainLooper { activity.isFinishing }
        assertEquals(GroupPickerActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    /** Leaving a circle other than the active one keeps the active one. */
    @Test
    fun leavingAnotherCircleKeepsTheActiveOne() {
        signUp("Bea")
        createCircle("Home")
        val work = createCircle("Work")
        val team = createCircle("Team")
        app.dataStore.activeGroupId = work
        val activity = open(team)
        val rows = activity.findViewById<RecyclerView>(R.id.membersRecyclerView)
        val last = activity.membersAdapter.itemCount - 1
        rows.scrollToPosition(last)
        shadowOf(Looper.getMainLooper()).idle()
        rows.findViewHolderForAdapterPosition(last)!!.itemView.findViewById<Button>(2131362353)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()

        awaitMainLooper { app.dataStore.circleList.none { it.id == team } }
        assertEquals(work, app.dataStore.activeGroupId)
    }
}
