package app.circle.db

import com.squareup.sqldelight.Query

/** Lists the queries of the circle zone queries that a change has to notify. */
class ZoneListSupplier(
  val queries: CircleQueries,
  val kind: Int
) : () -> List<Query<*>> {
  /**
   * Collects the four lists from the database's circleZoneQueries, not from the lists on
   * [queries]; [kind] is not read.
   */
  override fun invoke(): List<Query<*>> = queries.database.circleZoneQueries.zoneActionListeners + queries.database.circleZoneQueries.circleQueryListeners + queries.database.circleZoneQueries.zoneQueryListeners + queries.database.circleZoneQueries.imageQueryListeners
}
