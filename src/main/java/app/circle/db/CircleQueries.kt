/*
 * Holds four listener lists that circle queries join, and writes circleZone, circleImage and
 * circle rows through the driver. After each write it calls notifyQueries with a supplier. Image
 * link writes and circle deletes use CircleListSupplier, which reads the lists of
 * database.circleImageQueries. Zone link writes and zone removal use ZoneListSupplier, which reads
 * those of database.circleZoneQueries. Reads return a CircleImageQuery built on this instance's
 * own lists, and insert(circle) is passed on to database.zoneActionQueueQueries.
 */
package app.circle.db

import app.circle.model.Circle
import app.circle.model.CircleImage
import app.circle.model.CircleZone
import app.circle.model.Image
import app.entities.EntityMapper
import app.sql.ColumnMapper
import com.squareup.sqldelight.Query
import java.util.concurrent.CopyOnWriteArrayList
import sql.DatabaseDriver

class CircleQueries(
  val database: AppDatabase,
  val driver: DatabaseDriver,
  kind: Int
) : TransacterBase(driver) {
  /**
   * A CopyOnWriteArrayList lets a notification iterate a snapshot while queries are added or
   * removed.
   */
  val circleQueryListeners: CopyOnWriteArrayList<Query<*>> = CopyOnWriteArrayList()

  val imageQueryListeners: CopyOnWriteArrayList<Query<*>> = CopyOnWriteArrayList()

  val zoneQueryListeners: CopyOnWriteArrayList<Query<*>> = CopyOnWriteArrayList()

  val zoneActionListeners: CopyOnWriteArrayList<Query<*>> = CopyOnWriteArrayList()

  /** Makes [createArguments] usable from the query classes. */
  fun argumentList(count: Int): String = createArguments(count)

  /** Removes the zones from all circles. */
  public fun removeZones(zoneId: Collection<String>) {
    // createArguments builds one placeholder per id and BindArgs binds the ids from index 1 in
    // iteration order, so two ids fill parameters 1 and 2. Null is passed as the identifier here.
    driver.execute(null, """
    |DELETE FROM circleZone
    |  WHERE zoneId IN ${createArguments(count = zoneId.size)}
    """.trimMargin(), zoneId.size, BindArgs(3, zoneId))
    notifyQueries(-610694204, ZoneListSupplier(this, 0))
  }

  public fun deleteByTargetIds(zoneId: Collection<String>): Unit = removeZones(zoneId)

  public fun insert(circle: Circle): Unit = database.zoneActionQueueQueries.insertCircle(circle)

  public fun insert(circleZone: CircleZone) {
    // OR REPLACE means writing the same pair again replaces the row instead of failing; values
    // bind by position, circleId first.
    driver.execute(-1399109163, """INSERT OR REPLACE INTO circleZone
  |VALUES (?, ?)""".trimMargin(), 2) {
      bindString(1, circleZone.circleId)
      bindString(2, circleZone.zoneId)
    }
    notifyQueries(-1399109163, ZoneListSupplier(this, 3))
  }

  public fun insert(circleImage: CircleImage) {
    driver.execute(-1798231380, """INSERT OR REPLACE INTO circleImage
  |VALUES (?, ?)""".trimMargin(), 2) {
      bindString(1, circleImage.circleId)
      bindString(2, circleImage.imageId)
    }
    notifyQueries(-1798231380, CircleListSupplier(this, 0))
  }

  /** The images of a circle. */
  @Suppress("UNCHECKED_CAST")
  public fun getLinkedImages(circleId: String): Query<Image> =
    CircleImageQuery(this, circleId, EntityMapper(1)) as Query<Image>

  /** The ids of the circles an image is shared with. */
  @Suppress("UNCHECKED_CAST")
  public fun getLinkedPersons(imageId: String): Query<String> =
    CircleImageQuery(this, imageId, ColumnMapper(0)) as Query<String>

  /** Deletes the circles; their links to images and zones go with them. */
  public fun deleteByIds(id: Collection<String>) {
    // Uses the same placeholder and BindArgs scheme as removeZones, but on the circle table.
    driver.execute(null, """
    |DELETE FROM circle
    |  WHERE id IN ${createArguments(count = id.size)}
    """.trimMargin(), id.size, BindArgs(1, id))
    notifyQueries(-861833636, CircleListSupplier(this, 0))
  }
}
