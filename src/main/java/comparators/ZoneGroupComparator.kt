package comparators

import android.util.Pair
import net.zalmevex.android.model.UserModel
import net.zalmevex.android.model.ZoneModel

/** Orders the map's places with their members (kind 7): places with more members first. */
class ZoneGroupComparator(val kind: Int) : Comparator<Pair<ZoneModel, List<UserModel>>> {
    override fun compare(first: Pair<ZoneModel, List<UserModel>>, second: Pair<ZoneModel, List<UserModel>>): Int =
        second.second.size.compareTo(first.second.size)
}
