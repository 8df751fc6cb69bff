package mapcallbacks

import app.zalmevex.map.FamilyMapFragment
import net.zalmevex.android.ui.map.MapCardsSlidingDrawer

/** The card panel's measured height (kind 21): an open panel keeps the map's padding above it. */
class ActionHolderB(val fragment: FamilyMapFragment, val kind: Int) : MapCardsSlidingDrawer.OnMeasureListener {
    override fun onMeasured(height: Int) {
        val drawer = fragment.cardsDrawer
        if (drawer != null && drawer.opened) {
            fragment.setCardsOffset(height, false)
        }
    }
}
