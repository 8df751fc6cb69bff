/*
 * Routes one map-ready callback by the integer kind fixed at construction, casting target to the
 * type that kind needs; a kind paired with the wrong target throws ClassCastException when a runs,
 * and any kind other than 0, 1 or 2 expects an e_2.
 */
package app.starttracking.ui

import B6.f_2
import B6.h_2
import D6.e_2
import D6.i_2
import android.graphics.Rect
import net.zalmevex.android.feature.starttracking.pseudolocating.PseudoUserLocateActivity

class MapReadyCallback(
    private val target: Any,
    private val kind: Int,
) : h_2 {

    override fun a(googleMap: f_2) {
        when (kind) {
            0 -> initMap(target as PseudoUserLocateActivity, googleMap)
            1 -> setupMapPicker(target as (f_2) -> Unit, googleMap)
            2 -> googleMap.u((target as Rect).left, target.top, target.right, target.bottom)
            else -> googleMap.a(target as e_2)
        }
    }

    private fun initMap(activity: PseudoUserLocateActivity, googleMap: f_2) {
        // The map is stored first because the later calls and the !! reads all go through
        // activity.mapHelper.
        activity.mapHelper = googleMap
        googleMap.i()?.v(false)
        activity.mapHelper?.i()?.u(false)
        activity.mapHelper?.i()?.z(false)
        activity.mapHelper?.i()?.t(false)
        activity.mapHelper!!.o(1)
        activity.mapHelper!!.l(false)
        activity.mapHelper!!.n(i_2.d(activity))
        activity.viewModel.progressSlot.emit(true)
        activity.viewModel.stepSlot.emit(Pair(activity.viewModel.location, LocateStep.STEP_1))
    }

    private fun setupMapPicker(block: (f_2) -> Unit, map: f_2) {
        block(map)
    }

}
