package app.circle.db

import com.squareup.sqldelight.Query
import com.squareup.sqldelight.TransacterImpl
import com.squareup.sqldelight.db.SqlDriver
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Holds the four listener lists that queries register on; [kind] is not stored.
 */
class CircleQueries(
  val database: AppDatabase,
  val driver: SqlDriver,
  kind: Int
) : TransacterImpl(driver) {
  val circleQueryListeners: CopyOnWriteArrayList<Query<*>> = CopyOnWriteArrayList()

  val imageQueryListeners: CopyOnWriteArrayList<Query<*>> = CopyOnWriteArrayList()

  val zoneQueryListeners: CopyOnWriteArrayList<Query<*>> = CopyOnWriteArrayList()

  val zoneActionListeners: CopyOnWriteArrayList<Query<*>> = CopyOnWriteArrayList()

  /** Makes [createArguments] usable from the query classes. */
  fun argumentList(count: Int): String = createArguments(count)

  /** Removes the zones from all circles. */
  public fun removeZones(zoneId: Collection<String>) {
    // The identifier is null because the statement text varies with the number of ids.
    driver.execute(null, """
    |DELETE FROM circleZone
    |  WHERE zoneId IN ${createArguments(count = zoneId.size)}
    """.trimMargin(), zoneId.size, BindArgs(3, zoneId))
    // After deleting, notifies the circle zone listener lists through [ZoneListSupplier].
    notifyQueries(-610694204, ZoneListSupplier(this, 0))
  }
}
