/*
 * Registers a user with no circle, opens the profile screen and taps the avatar. It then answers
 * the picker with a gallery image installed by PictureUriTest. The test waits until the backend's
 * user record carries an avatar value and checks that the image stored under that value names the
 * user as its creator.
 */
package backend

import android.app.Activity
import android.content.Intent
import android.view.View
import circles.PictureUriTest
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.contentOrNull
import net.zalmevex.android.R
import net.zalmevex.android.activities.MyProfileActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.str
import testing.BackendTest

/** The image upload of a user just registered (as the onboarding's avatar): no circle yet, and no session opened. */
@RunWith(RobolectricTestRunner::class)
class ImageUploadTest : BackendTest() {

    @Test
    fun aNewUserWithoutACircleUploadsTheAvatar() {
        val userId = signUp("Hana")
        val photo = PictureUriTest.Gallery.install(app)
        val activity = Robolectric.buildActivity(MyProfileActivity::class.java).setup().get()
        activity.findViewById<View>(R.id.my_profile_image_view).performClick()
        // Polls until the tap has started an activity for result; that request's intent is reused
        // to deliver the picked photo.
        val picker = await { shadowOf(activity).nextStartedActivityForResult }
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, Intent().setData(photo))

        // The avatar is read as a JSON string primitive, and await keeps polling while it is
        // missing or of another JSON kind.
        val avatar = await { (backend.state.users.getValue(userId)["avatar"] as? JsonPrimitive)?.contentOrNull }
        assertEquals(userId, backend.state.images.getValue(avatar).str("creator"))
    }
}
