package titles

import app.circle.model.ZoneRepository
import formatting.TitleFormatter
import net.zalmevex.android.model.LocationModel

/** A new location's title: the name of the place it lies in, else its address (formatting.TitleFormatter). */
object LocationTitles {
    @JvmStatic
    fun build(location: LocationModel, zones: ZoneRepository, address: String?): String? =
        TitleFormatter.formatTitle(location, zones, address)

    @JvmStatic
    fun buildTitle(location: LocationModel, zones: ZoneRepository, address: String?): String? = build(location, zones, address)
}
