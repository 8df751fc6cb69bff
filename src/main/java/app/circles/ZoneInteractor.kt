/*
 * Loads every page of zones for the given circles and converts them. Inside one database
 * transaction it replaces the stored zones for those circles, tracks the count and refreshes
 * geofences. fetchZonesPage recurses page by page and concatenates the results.
 */
package app.circles

import app.api.getZones
import tracking.AnalyticsTracker
import app.api.ApiService
import app.circle.db.QueryWrapper
import app.circle.model.ZoneRepository
import app.logging.Logger2
import app.share.model.SharedZoneModel
import mapping.toZoneDataModel
import net.zalmevex.android.FamilonetApplication
import net.zalmevex.backend.api.dto.ZoneModel

class ZoneInteractor (
  val client: ApiService,
  private val queryWrapper : QueryWrapper,
  val database : ZoneRepository,
  val tracker: AnalyticsTracker,
  val zalmevexGeoListener: FamilonetApplication
 ) {

  suspend fun fetchZones(circleIds: List<String>): List<SharedZoneModel> {
    Logger2.tag("ZoneInteractor").info("Getting zones in ${circleIds.joinToString()}")

    // Starts at page 0 with no previously counted zones; the zones argument is passed along
    // unchanged.
    val zones  = fetchZonesPage(circleIds, 0, 0, emptyList())
    val zoneDataModels = zones.map{it.toZoneDataModel()}

    queryWrapper.transaction {
      database.replaceAll(context = this, models = zoneDataModels, circleIds = circleIds)
      tracker.track(mapOf("ZonesCount" to zoneDataModels.size.toString()), circleIds, "ZonesListed")
      tracker.flush()
      zalmevexGeoListener.geofenceManager.refresh("Zones listed")
    }

    return zoneDataModels
  }

  suspend fun fetchZonesPage(circleIds: List<String>, page: Int, beforeCount: Int, zones : List<ZoneModel>) : List<ZoneModel> {
    val response  = client.getZones(circleIds, page)
    // beforeCount sums the pageCount of earlier pages. With totalCount 5 and pageCount 3, pages 0,
    // 1 and 2 are requested at beforeCount 0, 3 and 6, and page 2 ends the recursion.
    if (response.totalCount <= beforeCount) {
      return response.models
    }
    val newPage = page + 1
    Logger2.tag("ZoneInteractor").info("Getting zones needs pagination to page $newPage")
    val models = response.models

    // Later pages come first, followed by the models of this page
    return fetchZonesPage(circleIds, newPage, beforeCount + response.pageCount, zones) + models
  }
}
