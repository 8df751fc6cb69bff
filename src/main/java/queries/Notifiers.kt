package queries

import app.circle.db.ZoneQueries
import com.squareup.sqldelight.Query

/** The queries to re-run after a write to a table, under the names the table wipe uses. */
typealias ZoneActionQueueNotifier = app.circle.db.ImageListSupplier
typealias ImageNotifier = app.circle.db.ImageListSupplier
typealias CircleNotifier = app.circle.db.CircleListSupplier
typealias CircleImageNotifier = app.circle.db.CircleListSupplier
typealias CircleZoneNotifier = app.circle.db.ZoneListSupplier

/** The zone table's queries (by id, all) and the circle-zone queries that read zones. */
class ZoneNotifier(val queries: ZoneQueries, val kind: Int) : () -> List<Query<*>> {
    override fun invoke(): List<Query<*>> =
        queries.byIdQueries + queries.selectAllQueries + queries.database.circleZoneQueries.zoneActionListeners
}
