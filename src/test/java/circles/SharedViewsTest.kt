/*
 * Checks the member avatar on the circle details screen and the inbox's empty state, using the
 * backend helpers. Each test builds the backend state and syncs the account before any screen is
 * opened. bobsAvatar opens the details screen and finds the second member's row and its avatar
 * view. The first test stores a PNG in the backend's images and points the member's avatar at it;
 * the second leaves the member without a picture. The last test opens the notification center for
 * a circle with no events.
 */
package circles

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import net.zalmevex.android.R
import net.zalmevex.android.feature.notificationcenter.NotificationCenterActivity
import net.zalmevex.android.group.detail.GroupDetailsActivity
import net.zalmevex.android.model.UserModel
import net.zalmevex.android.ui.widget.imageview.ZalmevexAvatarView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.json
import testing.BackendTest

/** The shared views on the circle screens: a member's avatar with and without a picture; a list's empty state. */
@RunWith(RobolectricTestRunner::class)
class SharedViewsTest : BackendTest() {

    /** Bob's avatar view in his row of the circle's details screen (Ann's device), and Bob. */
    private fun bobsAvatar(circleId: String): Pair<ZalmevexAvatarView, UserModel> {
        // The details screen reads its circle from circle_id_extra, and setup() brings it to the
        // resumed state before the views are searched.
        val screen = Robolectric.buildActivity(GroupDetailsActivity::class.java,
            Intent(app, GroupDetailsActivity::class.java).putExtra("circle_id_extra", circleId)).setup().get()
        // The adapter's members are cast to UserModel, and first throws if no member is named "Bob
        // Smith".
        val bob = screen.membersAdapter.members.map { it as UserModel }.first { it.name == "Bob Smith" }
        // A member's row is at their index plus 3, so a member at index 2 has the row at adapter
        // position 5.
        val row = screen.findViewById<RecyclerView>(R.id.membersRecyclerView)
            .findViewHolderForAdapterPosition(3 + screen.membersAdapter.members.indexOf(bob))!!.itemView
        return row.findViewById<ZalmevexAvatarView>(2131362355)!! to bob
    }

    @Test
    fun aMemberWithAPictureOnTheBackendShowsIt() {
        val ann = signUp("Ann")
        val circleId = createCircle("Family")
        val bob = addMember(circleId, "Bob Smith")
        // Bob's picture (6 x 4 red pixels), uploaded from his phone; the app's Glide module fetches it
        backend.state.images["pic1"] = mutableMapOf("data" to json("data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAAAYAAAAECAIAAAAiZtkUAAAAEklEQVR4nGP4z8CAhtD5RAsBAKTRF+lZezHiAAAAAElFTkSuQmCC"))
        // The member's avatar field is set to the key pic1, under which the image data was stored
        // just above.
        backend.state.users.getValue(bob)["avatar"] = json("pic1")
        // Syncing after both backend changes brings the avatar onto the device before the screen
        // is built.
        syncAccount(ann)
        val avatar = bobsAvatar(circleId).first
        // The picture is loaded asynchronously, so await polls until the image view holds a
        // BitmapDrawable and returns it.
        val picture = await { avatar.avatarImageView.drawable as? BitmapDrawable }
        // Pixel (0, 0) is the top-left of the loaded bitmap, which must be red like the uploaded
        // image.
        assertEquals(Color.RED, picture.bitmap.getPixel(0, 0))
    }

    @Test
    fun aMemberWithoutAPictureShowsTheInitialsWithTheTrackingModesIcon() {
        val ann = signUp("Ann")
        val circleId = createCircle("Family")
        addMember(circleId, "Bob Smith")
        syncAccount(ann)
        val (avatar, bob) = bobsAvatar(circleId)
        // Any drawable is waited for, since the avatar is filled in after the screen opens.
        val picture = await { avatar.avatarImageView.drawable }
        // His initials (drawn for him), not the view's default picture.
        assertNotEquals(R.drawable.default_avatar_user, shadowOf(picture).createdFromResId)
        assertTrue(avatar.iconImageView.isShown)
        // The expected icon is the small image of the member's tracking mode in this circle,
        // parsed with TrackingMode.fromString.
        assertEquals(UserModel.TrackingMode.fromString(bob.getTrackingMode(circleId)).smallImage,
            shadowOf(avatar.iconImageView.drawable).createdFromResId)
    }

    @Test
    fun anInboxWithoutEventsShowsItsEmptyViewInPlaceOfTheList() {
        val ann = signUp("Ann")
        app.dataStore.activeGroupId = createCircle("Family")
        syncAccount(ann)
        val inbox = Robolectric.buildActivity(NotificationCenterActivity::class.java).setup().get()
        // A condition that holds at once lets the main looper's pending work run before the
        // visibility checks.
        awaitMainLooper { true }
        // With no events, the empty view is VISIBLE and the list is GONE.
        assertEquals(View.VISIBLE, inbox.findViewById<View>(R.id.notification_center_empty_view).visibility)
        assertEquals(View.GONE, inbox.findViewById<View>(R.id.notification_center_recycler).visibility)
    }
}
