/*
 * Reads and writes the zone table: selects return SQLDelight queries whose rows EntityMapper maps,
 * and each write notifies the registered listener lists so live queries re-run.
 */
package app.circle.db

import app.circle.model.Zone
import app.entities.EntityMapper
import app.sql.ColumnMapper
import com.squareup.sqldelight.Query
import java.util.concurrent.CopyOnWriteArrayList
import sql.DatabaseDriver

/** The queries of Zone.sq, and those of CircleZone.sq that read a zone's links. */
class ZoneQueries(
  val database: QueryWrapper,
  val driver: DatabaseDriver
) : TransacterBase(driver) {
  /**
   * The listener lists are copy-on-write, so they can be iterated during notification while
   * queries register or unregister.
   */
  val byIdQueries: CopyOnWriteArrayList<Query<*>> = CopyOnWriteArrayList()

  val selectAllQueries: CopyOnWriteArrayList<Query<*>> = CopyOnWriteArrayList()

  @Suppress("UNCHECKED_CAST")
  public fun selectById(id: String): Query<Zone> = ZoneQuery(this, id, EntityMapper(0, database)) as Query<Zone>

  public fun selectAll(): Query<Zone> = Query(-1497305627, selectAllQueries, driver, "Zone.sq", "selectAll",
      "SELECT * FROM zone") { EntityMapper(0, database)(it) as Zone }

  /** The ids of the circles a zone belongs to. */
  @Suppress("UNCHECKED_CAST")
  public fun getLinkedImages(zoneId: String): Query<String> =
    ZoneQuery(database.circleZoneQueries, zoneId, ColumnMapper(1)) as Query<String>

  @Suppress("UNCHECKED_CAST")
  public fun getZonesInCircles(circleId: List<String>): Query<Zone> =
    ZoneQuery(database.circleZoneQueries, circleId, EntityMapper(0, database)) as Query<Zone>

  public fun insert(zone: Zone) {
    // INSERT OR REPLACE makes a zone with an existing id overwrite that row instead of failing.
    driver.execute(-129318427, """INSERT OR REPLACE INTO zone
  |VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)""".trimMargin(), 11) {
      bindString(1, zone.id)
      bindString(2, zone.title)
      bindString(3, zone.address)
      bindDouble(4, zone.latitude)
      bindDouble(5, zone.longitude)
      bindLong(6, zone.radius.toLong())
      // A null list is bound as SQL NULL; otherwise the adapter encodes it to text.
      bindString(7, zone.wifis?.let { database.wifisAdapter.encode(it) })
      bindString(8, zone.tags?.let { database.tagsAdapter.encode(it) })
      bindString(9, zone.lang)
      bindString(10, zone.category)
      bindString(11, zone.color)
    }
    // The circle-zone listeners are notified as well, so queries that join links to zones see the
    // change.
    notifyQueries(-129318427) { byIdQueries + selectAllQueries + database.circleZoneQueries.zoneActionListeners }
  }

  public fun deleteByIds(id: Collection<String>) {
    // createArguments makes one placeholder per id, so 3 ids give (?,?,?), which BindArgs then
    // fills in order.
    driver.execute(null, """
    |DELETE FROM zone
    |  WHERE id IN ${createArguments(id.size)}
    """.trimMargin(), id.size, BindArgs(5, id))
    notifyQueries(1829421233) { byIdQueries + selectAllQueries + database.circleZoneQueries.zoneActionListeners }
  }
}
