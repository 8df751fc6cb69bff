package mapcallbacks

import app.zalmevex.map.CenterOnLocationCallback
import app.zalmevex.map.FamilyMapFragment
import com.google.maps.android.clustering.Cluster
import com.google.maps.android.clustering.ClusterManager
import zalmevex.map.UserZoneItem

/** A tap on a cluster of the map page: the cards of its members and places, the camera on it. */
class CameraUpdate(val fragment: FamilyMapFragment) : ClusterManager.OnClusterClickListener<UserZoneItem> {
    override fun onClusterClick(cluster: Cluster<UserZoneItem>): Boolean {
        val offset = synchronized(fragment.locationsByUserId) {
            fragment.drawerOffset = fragment.renderCards(ArrayList(cluster.items))
            fragment.drawerOffset
        }
        fragment.mapFragment?.getMapAsync(CenterOnLocationCallback(fragment, offset, cluster.position))
        return true
    }
}
