package places

import android.widget.FrameLayout
import app.places.CreatePlacePresenter
import com.google.android.gms.maps.model.LatLng
import net.zalmevex.android.feature.places.CreatePlaceActivity
import net.zalmevex.android.feature.places.LocationMarker
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/**
 * The create-place screen's radius label: a radius snaps to the nearer step of the table
 * (5 m ... 500 m), ties going up, and past the table the steps go on in 100 m.
 */
@RunWith(RobolectricTestRunner::class)
class PlaceRadiusLabelTest {

    @Test
    fun theRadiusSnapsToTheNearerStepAndGoesOnIn100MetreStepsPastTheTable() {
        // The label needs only the screen's marker, not its map.
        val screen = Robolectric.buildActivity(CreatePlaceActivity::class.java).get()
        val marker = LocationMarker(screen, null)
        marker.layoutParams = FrameLayout.LayoutParams(0, 0)
        screen.locationMarker = marker
        val presenter = CreatePlacePresenter(null, null, null, null, null, null, null, null)
        presenter.attachView(screen)

        fun label(radius: Int): String {
            presenter.radius = radius
            presenter.updateRadiusLabel(LatLng(52.5, 13.4), 15f)
            return marker.text
        }
        assertEquals("0 m", label(0))
        assertEquals("20 m", label(30))
        assertEquals("50 m", label(35))
        assertEquals("150 m", label(150))
        assertEquals("500 m", label(549))
        assertEquals("600 m", label(550))
        assertEquals("700 m", label(680))
    }
}
