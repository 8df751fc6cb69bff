package merged

import android.widget.ImageView
import com.google.android.gms.maps.internal.MapsRendererStandIn
import net.zalmevex.android.R
import net.zalmevex.android.activities.GroupActivity
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import standin.obj
import testing.BackendTest

/** An alert's row in the circle's chat loads a static Google map of the alert's place (EventItemView over DelegatingHolder). */
@RunWith(RobolectricTestRunner::class)
class EventMapPreviewTest : BackendTest() {

    @Test
    fun anAlertsRowLoadsTheStaticMapOfItsPlace() {
        val annId = signUp("Ann")
        val circleId = createCircle("Family")
        val bobId = addMember(circleId, "Bob")
        backend.state.addEvent(circleId, bobId, 9, "alert", obj("_id" to "a1", "creator" to bobId, "type" to "alert",
            "lat" to 52.5, "long" to 13.4, "created" to System.currentTimeMillis(), "circles" to listOf(circleId)))
        syncAccount(annId)
        app.dataStore.activeGroupId = circleId // as the circle list does when Ann opens it
        MapsRendererStandIn.install()
        val screen = Robolectric.buildActivity(GroupActivity::class.java).setup().get()
        screen.viewPager.currentItem = 2

        val list = screen.pagerAdapter!!.getChatFragment().listView
        val preview = await { (0 until list.childCount).firstNotNullOfOrNull { list.getChildAt(it).findViewById<ImageView>(R.id.map_preview) } }
        // Glide keeps the view's request, which names the URL it loads.
        val url = preview.getTag(com.bumptech.glide.R.id.glide_custom_view_target_tag).toString().substringAfter("[model=")
        // a narrow screen (under 480 px) gets the small marker; the size, sensor and key follow
        assertTrue(url, url.startsWith("http://maps.google.com/maps/api/staticmap?center=52.5,13.4&markers=shadow:true" +
            "%7Cicon:http://cdn.example/img/location_indicator_google_maps_small.dev.png%7C52.5,13.4&zoom=17&size="))
    }
}
