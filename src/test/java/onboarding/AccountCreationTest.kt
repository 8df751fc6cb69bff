/*
 * Both tests register an account in the backend under a new auth id and start UserCreationActivity
 * with an AuthenticationModel holding that auth id and no user id. Typing a name and tapping
 * continue must create the user, record its id on that account, create one circle and start
 * GroupActivity. The second test first picks a gallery photo through the avatar sheet. It then
 * expects the photo shown and uploaded as the only image, with that image's key stored as the
 * user's avatar.
 */
package onboarding

import android.app.Activity
import android.content.ContentResolver
import android.content.Intent
import android.content.res.AssetFileDescriptor
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.EditText
import net.zalmevex.android.R
import net.zalmevex.android.activities.GroupActivity
import net.zalmevex.android.feature.onboarding.UserCreationActivity
import net.zalmevex.backend.api.interactor.AuthenticationModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowContentResolver
import java.io.FileNotFoundException
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import standin.Account
import standin.str
import testing.BackendTest

/**
 * Creating the account: the sign-up screen registers the name for the signed-in device's account,
 * creates its first circle and opens the main screen; an empty name leaves continue off. A photo
 * picked from the avatar sheet is cropped, shown and uploaded as the user's picture first.
 */
@RunWith(RobolectricTestRunner::class)
class AccountCreationTest : BackendTest() {

    /** Files open as streams only: Robolectric's legacy ImageDecoder has no decoder for a file descriptor. */
    @Implements(ContentResolver::class)
    class StreamsOnly : ShadowContentResolver() {
        @Implementation
        protected fun openAssetFileDescriptor(uri: Uri, mode: String): AssetFileDescriptor = throw FileNotFoundException("$uri")
    }

    @Test
    fun aNameCreatesTheUserAndTheFirstCircleThenOpensTheMainScreen() {
        // The anonymous sign-in's answer for a new device, as the intro hands it on.
        val account = Account(backend.state.newId(), "device").also { backend.state.accounts[it.authId] = it }
        // The user id starts out null; the backend fills it in on the account once the screen
        // creates the user.
        val intent = Intent(app, UserCreationActivity::class.java)
            .putExtra("arg-authentication-model", AuthenticationModel(account.authId, null))
        val screen = Robolectric.buildActivity(UserCreationActivity::class.java, intent).setup().get()
        val continueButton = screen.findViewById<View>(R.id.user_continue_button)
        // Continue starts disabled while the name field is empty.
        assertFalse(continueButton.isEnabled)
        screen.findViewById<EditText>(R.id.user_name).setText("Anna")
        continueButton.performClick()
        // Creation is asynchronous, so the test waits for the started activity instead of reading
        // it at once.
        val started = await { shadowOf(screen).nextStartedActivity }
        assertEquals(GroupActivity::class.java.name, started.component!!.className)
        // The backend has set the account's userId by now; the name and exactly one circle are
        // checked on that user.
        val userId = account.userId!!
        assertEquals("Anna", backend.state.users.getValue(userId).str("name"))
        assertEquals(1, backend.state.circlesOf(userId).size)
    }

    @Test
    @Config(shadows = [StreamsOnly::class])
    fun aPickedPhotoIsUploadedAsThePictureBeforeTheFirstCircle() {
        // Installs a gallery image and gets its uri, which is handed back below as the picker's
        // result.
        val photo = circles.PictureUriTest.Gallery.install(app)
        val account = Account(backend.state.newId(), "device").also { backend.state.accounts[it.authId] = it }
        val intent = Intent(app, UserCreationActivity::class.java)
            .putExtra("arg-authentication-model", AuthenticationModel(account.authId, null))
        val screen = Robolectric.buildActivity(UserCreationActivity::class.java, intent).setup().get()
        screen.findViewById<View>(R.id.photo_button).performClick()
        // The photo button opens a sheet dialog; idling lets it show before getLatestDialog reads
        // it.
        shadowOf(Looper.getMainLooper()).idle()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.positive_button)!!.performClick()
        // The sheet's positive button launches a picker for a result, which the test answers with
        // RESULT_OK and the photo uri.
        val picker = await { shadowOf(screen).nextStartedActivityForResult }
        shadowOf(screen).receiveResult(picker.intent, Activity.RESULT_OK, Intent().setData(photo))
        // Cropping and loading end with avatarUri set; only then is the avatar drawable checked.
        awaitMainLooper { screen.avatarUri != null }
        assertNotNull(screen.avatarView.drawable)
        screen.findViewById<EditText>(R.id.user_name).setText("Anna")
        screen.findViewById<View>(R.id.user_continue_button).performClick()
        // The user id is taken once that user has a circle, so both the user and the circle exist
        // before the avatar is read.
        val userId = await { account.userId?.takeIf { backend.state.circlesOf(it).isNotEmpty() } }
        // Exactly one image was uploaded, and the user record's avatar must be its key.
        assertEquals(backend.state.images.keys.single(), backend.state.users.getValue(userId).str("avatar"))
    }
}
