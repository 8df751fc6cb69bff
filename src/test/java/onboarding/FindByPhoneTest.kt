package onboarding

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.maps.internal.MapsRendererStandIn
import com.google.android.gms.maps.model.LatLng
import net.zalmevex.android.R
import net.zalmevex.android.activities.GroupActivity
import net.zalmevex.android.feature.starttracking.LanmeRenView
import net.zalmevex.android.feature.starttracking.choose_country.ChooseCountryActivity
import net.zalmevex.android.feature.starttracking.pseudolocating.PseudoUserLocateActivity
import net.zalmevex.android.paywall.PaywallNewActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testing.BackendTest
import testing.tapAtWords
import java.util.concurrent.atomic.AtomicInteger

/**
 * Finding someone by phone number from the circle's map page (its LanmeRenView, shown while the user
 * is alone in the circle): the country picked from the country list and the typed number open the
 * locate screen for that phone, whose map preview moves its camera to the phone's own last fix; its
 * invite then reaches that phone.
 */
@RunWith(RobolectricTestRunner::class)
class FindByPhoneTest : BackendTest() {

    @Test
    fun aPickedCountryAndANumberOpenTheLocatePreviewForThatPhone() {
        signUp()
        createCircle()
        MapsRendererStandIn.install()
        val main = Robolectric.buildActivity(GroupActivity::class.java).setup().get()
        val entry = awaitFrames { main.findViewById<LanmeRenView>(R.id.viewInviteFriends)?.takeIf { it.isShown } }
        entry.countryCodeView.performClick()
        val pick = shadowOf(main).nextStartedActivityForResult
        shadowOf(main).clearNextStartedActivities()
        val countries = Robolectric.buildActivity(ChooseCountryActivity::class.java, pick.intent).setup().get()
        countries.findViewById<EditText>(R.id.search_field)!!.setText("Germany")
        val list = countries.findViewById<RecyclerView>(R.id.country_list)!!
        tapAtWords(awaitFrames { list.findViewHolderForAdapterPosition(0) }.itemView, "Germany")
        shadowOf(main).receiveResult(pick.intent, shadowOf(countries).resultCode, shadowOf(countries).resultIntent)
        assertEquals("+49", entry.countryCodeView.text.toString())
        entry.phoneInput.setText("15112345678")
        main.findViewById<View>(R.id.button_add_friend)!!.performClick()
        val locate = awaitFrames { shadowOf(main).nextStartedActivity }
        assertEquals(PseudoUserLocateActivity::class.java.name, locate.component!!.className)
        assertEquals("+4915112345678", locate.getStringExtra("USER_PHONE_EXTRA"))
        this.locate(48.14, 11.58)
        val preview = Robolectric.buildActivity(PseudoUserLocateActivity::class.java, locate).setup().get()
        awaitFrames { runCatching { preview.mapHelper }.getOrNull() }
        val map = MapsRendererStandIn.maps.last()
        assertEquals(15f, await { map.camera.takeIf { it.target == LatLng(48.14, 11.58) } }.zoom)
        // After the preview's steps (6 s) a user without premium gets the paywall; back from it, the
        // circle's new invitation goes to that phone (shared as text: this device has no SMS app).
        val paywall = await { shadowOf(preview).nextStartedActivityForResult?.takeIf { it.intent.component!!.className == PaywallNewActivity::class.java.name } }
        shadowOf(preview).receiveResult(paywall.intent, Activity.RESULT_CANCELED, null)
        val share = await { shadowOf(preview).nextStartedActivity?.takeIf { it.action == Intent.ACTION_CHOOSER } }.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertTrue(backend.state.invitations.keys.any { it in share.getStringExtra(Intent.EXTRA_TEXT)!! })
    }

    @Test
    fun theLocatePreviewStartedAgainShowsTheSentInviteOnce() {
        signUp()
        MapsRendererStandIn.install()
        locate(48.14, 11.58)
        val intent = Intent(app, PseudoUserLocateActivity::class.java).putExtra("USER_PHONE_EXTRA", "+4915112345678")
        val screen = Robolectric.buildActivity(PseudoUserLocateActivity::class.java, intent).setup()
        // back from the invite screen: stopped and started again (the start subscribes on a background thread)
        screen.pause().stop().restart().resume()
        Thread.sleep(300)
        val congrats = AtomicInteger()
        screen.get().viewModel.congratsSlot.source.subscribe { congrats.incrementAndGet() }
        screen.get().viewModel.inviteSentEvents.c(true)
        await { congrats.get().takeIf { it > 0 } }
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1, congrats.get())
    }
}
