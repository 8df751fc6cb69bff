package listeners

import android.view.View
import app.core.util.AppHelpers
import app.map.MapReadyAction
import app.zalmevex.map.FamilyMapFragment
import app.zalmevex.map.ProfileCallback
import com.google.android.gms.maps.model.LatLng
import net.zalmevex.android.R
import net.zalmevex.android.activities.AlbumActivity
import zalmevex.map.MemberPickerDialog

/**
 * A click listener of several screens, by kind: 2 the map page's location buttons (the member
 * picker, or the camera on the signed-in user's latest location), 3 a cell of the circle album (as a tap on the grid).
 */
class ClickListener(val host: Any, val kind: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            2 -> {
                val fragment = host as FamilyMapFragment
                if (view.id == R.id.moveCameraToMemberLocation) {
                    // The member-location button: the member picker; a pick shows that member (ProfileCallback).
                    fragment.bottomSheet = MemberPickerDialog().apply {
                        allMembers = ArrayList(fragment.dataStore.users)
                        targetCallback = ProfileCallback(fragment, 2)
                        show(fragment.childFragmentManager, "MemberPickerDialog")
                    }
                    return
                }
                val location = AppHelpers.findLatestLocationForUser(fragment.dataStore, fragment.dataStore.currentUser)
                val map = fragment.mapFragment
                if (map != null && location != null && location.hasCoordinates()) {
                    map.getMapAsync(MapReadyAction(map, LatLng(location.latitude, location.longitude), 1))
                }
            }
            else -> {
                val position = view.tag as Int
                ((host as app.album.AlbumAdapter).owner as AlbumActivity).onItemClick(null, view, position, position.toLong())
            }
        }
    }
}
