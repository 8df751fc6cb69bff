package app.circle.db

import com.squareup.sqldelight.Query

/** Lists the circle queries that a change has to notify. */
class ImageListSupplier(
  val writer: CircleWriter,
  val kind: Int
) : () -> List<Query<*>> {
  /**
   * Reads the listeners of the database's zoneActionQueueQueries, not those of [writer].
   */
  override fun invoke(): List<Query<*>> = writer.database.zoneActionQueueQueries.listeners
}
