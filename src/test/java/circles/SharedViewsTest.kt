package circles

import android.content.Intent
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
import testing.BackendTest

/** The shared views on the circle screens: a member's avatar without a picture; a list's empty state. */
@RunWith(RobolectricTestRunner::class)
class SharedViewsTest : BackendTest() {

    @Test
    fun aMemberWithoutAPictureShowsTheInitialsWithTheTrackingModesIcon() {
        val ann = signUp("Ann")
        val circleId = createCircle("Family")
        addMember(circleId, "Bob Smith")
        syncAccount(ann)
        val screen = Robolectric.buildActivity(GroupDetailsActivity::class.java,
            Intent(app, GroupDetailsActivity::class.java).putExtra("circle_id_extra", circleId)).setup().get()
        val bob = screen.membersAdapter.members.map { it as UserModel }.first { it.name == "Bob Smith" }
        val row = screen.findViewById<RecyclerView>(R.id.membersRecyclerView)
            .findViewHolderForAdapterPosition(3 + screen.membersAdapter.members.indexOf(bob))!!.itemView
        val avatar = row.findViewById<ZalmevexAvatarView>(2131362355)!!
        val picture = await { avatar.avatarImageView.drawable }
        // His initials (drawn for him), not the view's default picture.
        assertNotEquals(R.drawable.default_avatar_user, shadowOf(picture).createdFromResId)
        assertTrue(avatar.iconImageView.isShown)
        assertEquals(UserModel.TrackingMode.fromString(bob.getTrackingMode(circleId)).smallImage,
            shadowOf(avatar.iconImageView.drawable).createdFromResId)
    }

    @Test
    fun anInboxWithoutEventsShowsItsEmptyViewInPlaceOfTheList() {
        val ann = signUp("Ann")
        app.dataStore.activeGroupId = createCircle("Family")
        syncAccount(ann)
        val inbox = Robolectric.buildActivity(NotificationCenterActivity::class.java).setup().get()
        awaitMainLooper { true }
        assertEquals(View.VISIBLE, inbox.findViewById<View>(R.id.notification_center_empty_view).visibility)
        assertEquals(View.GONE, inbox.findViewById<View>(R.id.notification_center_recycler).visibility)
    }
}
