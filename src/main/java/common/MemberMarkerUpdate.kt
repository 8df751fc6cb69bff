package common

import android.graphics.drawable.BitmapDrawable
import androidx.core.content.ContextCompat
import app.zalmevex.map.FamilyMapFragment
import net.zalmevex.android.R
import com.google.android.gms.maps.model.LatLng
import net.zalmevex.android.model.LocationModel
import net.zalmevex.android.model.UserModel
import zalmevex.map.UserZoneItem

/**
 * Runs on the main thread for each member with a location (kind 4 of the map page's updates): the
 * member's map item under their id (with the default avatar, which the cluster icons draw), and the
 * bounds of all members so far for the first camera.
 */
class MemberMarkerUpdate(
    val fragment: FamilyMapFragment,
    val user: UserModel,
    val location: LocationModel,
    val bounds: ArrayList<LatLng>,
    val kind: Int,
) : Runnable {
    override fun run() {
        synchronized(fragment.locationsByUserId) {
            fragment.locationsByUserId[user.id] = UserZoneItem(location.latitude, location.longitude,
                ContextCompat.getDrawable(fragment.requireContext(), R.drawable.default_avatar_user) as BitmapDrawable, user, null)
        }
        fragment.cardsBounds = FamilyMapFragment.computeBounds(ArrayList(bounds))
    }
}
