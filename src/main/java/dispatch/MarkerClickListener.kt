package dispatch

import app.zalmevex.map.CenterOnLocationCallback
import app.zalmevex.map.FamilyMapFragment
import app.zalmevex.map.GroupMapFragment
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.Marker
import com.google.maps.android.clustering.view.DefaultClusterRenderer
import zalmevex.map.UserZoneItem

/**
 * A tap on a marker of the group map (kind 18): a member's marker opens their card as a tap on the
 * card would, a place's marker shows the place's card with the camera on it.
 */
class MarkerClickListener(val target: Any, val kind: Int) : GoogleMap.OnMarkerClickListener {
    override fun onMarkerClick(marker: Marker): Boolean {
        val fragment = target as GroupMapFragment
        @Suppress("UNCHECKED_CAST")
        val renderer = fragment.clusterManager?.renderer as? DefaultClusterRenderer<UserZoneItem>
        val item = renderer?.getClusterItem(marker) ?: return false
        val page = fragment.listenerRef.get() as? FamilyMapFragment ?: return false
        val user = item.user
        if (user != null) {
            page.onMemberCardClicked(user)
        } else {
            val offset = synchronized(page.locationsByUserId) {
                page.drawerOffset = page.renderCards(listOf(item))
                page.drawerOffset
            }
            fragment.getMapAsync(CenterOnLocationCallback(page, offset, item.position))
        }
        return true
    }
}
