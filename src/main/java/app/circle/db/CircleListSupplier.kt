package app.circle.db

import com.squareup.sqldelight.Query

/** Lists the queries of the circle image queries that a change has to notify. */
class CircleListSupplier(
  val queries: CircleQueries,
  val kind: Int
) : () -> List<Query<*>> {
  /**
   * The lists come from the database's circleImageQueries, not from the lists on [queries]; [kind]
   * is not read.
   */
  override fun invoke(): List<Query<*>> = queries.database.circleImageQueries.imageQueryListeners + queries.database.circleImageQueries.zoneActionListeners + queries.database.circleImageQueries.zoneQueryListeners + queries.database.circleImageQueries.circleQueryListeners
}
