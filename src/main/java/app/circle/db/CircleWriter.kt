/*
 * Writes circle, image and zoneActionQueue rows, and reads the queue back. After each write,
 * notifyQueries gets an ImageListSupplier, which reads the listeners of
 * database.zoneActionQueueQueries when the notification runs. kind is fixed at construction and
 * picks the table deleteByIds deletes from. zoneActionQueue builds a Query on this instance's
 * listeners and runs it at once, returning a plain list rather than a live query.
 */
package app.circle.db

import app.circle.model.Circle
import app.circle.model.Image
import app.circle.model.ZoneActionQueue
import com.squareup.sqldelight.Query
import java.util.concurrent.CopyOnWriteArrayList
import sql.DatabaseDriver

class CircleWriter(
  val database: AppDatabase,
  val driver: DatabaseDriver,
  /** 1 makes [deleteByIds] delete images, any other value zone actions. */
  val kind: Int
) : TransacterBase(driver) {
  val listeners: CopyOnWriteArrayList<Query<*>> = CopyOnWriteArrayList()

  public fun insertCircle(circle: Circle) {
    // OR IGNORE leaves a row that conflicts untouched, so inserting a known circle id changes
    // nothing.
    driver.execute(1337286803, """INSERT OR IGNORE INTO circle
  |VALUES (?)""".trimMargin(), 1) {
      bindString(1, circle.id)
    }
    notifyQueries(1337286803, ImageListSupplier(this, 2))
  }

  public fun deleteByIds(id: Collection<String>) {
    when (kind) {
      1 -> {
        // BindArgs binds the ids from index 1 in iteration order; the else branch does the same
        // with an inline loop, so three ids fill parameters 1, 2 and 3.
        driver.execute(null, """
    |DELETE FROM image
    |  WHERE id IN ${createArguments(count = id.size)}
    """.trimMargin(), id.size, BindArgs(4, id))
        notifyQueries(1095433385, ImageListSupplier(this, 1))
      }
      else -> {
        driver.execute(null, """
    |DELETE FROM zoneActionQueue
    |  WHERE id IN ${createArguments(count = id.size)}
    """.trimMargin(), id.size) {
          id.forEachIndexed { index, id ->
            bindString(index + 1, id)
          }
        }
        notifyQueries(1479099221, ImageListSupplier(this, 2))
      }
    }
  }

  public fun insert(image: Image) {
    // The six values bind by position, so their order has to follow the image table's column
    // order.
    driver.execute(-1089424228, """INSERT OR REPLACE INTO image
  |VALUES (?, ?, ?, ?, ?, ?)""".trimMargin(), 6) {
      bindString(1, image.id)
      bindString(2, image.creator)
      bindString(3, image.data_)
      bindLong(4, image.width.toLong())
      bindLong(5, image.height.toLong())
      // created is nullable; when it is null, the safe call passes null to bindLong.
      bindLong(6, image.created?.epochMillis)
    }
    notifyQueries(-1089424228, ImageListSupplier(this, 2))
  }

  /** The queued zone actions. */
  public fun zoneActionQueue(): List<ZoneActionQueue> =
    Query(-1245093614, listeners, driver, "ZoneActionQueue.sq", "selectAll",
        "SELECT * FROM zoneActionQueue") { cursor ->
      ZoneActionQueue(cursor.getString(0)!!, cursor.getString(1)!!)
    }.executeAsList()
}
