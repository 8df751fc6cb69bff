package merged

import com.google.android.gms.maps.model.LatLng
import delegation.DelegatingHolder
import org.junit.Assert.assertEquals
import org.junit.Test

class StaticMapUrlTest {

    @Test
    fun buildsTheEventRowsStaticMapUrl() {
        // The steps of the event row's map preview (app.event.view.EventItemView).
        val holder = DelegatingHolder(16)
        holder.appendSeparator()
        val url = holder.value as StringBuilder
        url.append("center=").append(52.5).append(',').append(13.4)
        holder.addMarker("http://cdn.example/img/marker.png", LatLng(52.5, 13.4))
        holder.appendSeparator()
        url.append("zoom=").append(17)
        assertEquals(
            "http://maps.google.com/maps/api/staticmap?center=52.5,13.4" +
                "&markers=shadow:true%7Cicon:http://cdn.example/img/marker.png%7C52.5,13.4&zoom=17",
            url.toString()
        )
    }
}
