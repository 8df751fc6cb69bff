/*
 * Builds the circle database on one driver: each query object shares this wrapper and the driver,
 * and Schema creates six tables at version 1. The wrapper keeps the two JSON column adapters so
 * that ZoneQueries can encode a zone's wifis and tags when it writes.
 */
package app.circle.db

import app.circle.model.StringJsonList
import com.squareup.sqldelight.ColumnAdapter
import com.squareup.sqldelight.db.SqlDriver
import sql.DatabaseDriver

/**
 * The [AppDatabase] on the app's driver; the two adapters store a zone's wifis and tags as JSON
 * text.
 */
class QueryWrapper(
  driver: DatabaseDriver,
  val wifisAdapter: ColumnAdapter<StringJsonList, String>,
  val tagsAdapter: ColumnAdapter<StringJsonList, String>
) : TransacterBase(driver), AppDatabase {
  /**
   * One class serves three tables here, told apart only by the trailing number (0, 1, 2).
   */
  override val circleQueries: CircleQueries = CircleQueries(this, driver, 0)

  override val circleImageQueries: CircleQueries = CircleQueries(this, driver, 1)

  override val circleZoneQueries: CircleQueries = CircleQueries(this, driver, 2)

  override val imageQueries: CircleWriter = CircleWriter(this, driver, 1)

  override val zoneActionQueueQueries: CircleWriter = CircleWriter(this, driver, 2)

  override val zoneQueries: ZoneQueries = ZoneQueries(this, driver)

  object Schema : SqlDriver.Schema {
    override val version: Int
      get() = 1

    override fun create(driver: SqlDriver) {
      driver.execute(null, """
          |CREATE TABLE circle (
          |  id TEXT NOT NULL PRIMARY KEY
          |)
          """.trimMargin(), 0)
      driver.execute(null, """
          |CREATE TABLE image (
          |  id TEXT NOT NULL PRIMARY KEY,
          |  creator TEXT,
          |  data TEXT,
          |  width INTEGER NOT NULL,
          |  height INTEGER NOT NULL,
          |  created INTEGER
          |)
          """.trimMargin(), 0)
      // One link row per circle and image pair: the composite key rejects duplicate links, and
      // deleting either side removes the link through ON DELETE CASCADE when SQLite's foreign keys
      // are enabled.
      driver.execute(null, """
          |CREATE TABLE circleImage (
          |  circleId TEXT NOT NULL REFERENCES circle(id) ON DELETE CASCADE,
          |  imageId TEXT NOT NULL REFERENCES image(id) ON DELETE CASCADE,
          |  PRIMARY KEY (circleId, imageId)
          |)
          """.trimMargin(), 0)
      // wifis and tags hold JSON text from the two adapters and may be null; category and color
      // may not.
      driver.execute(null, """
          |CREATE TABLE zone (
          |  id TEXT NOT NULL PRIMARY KEY,
          |  title TEXT,
          |  address TEXT,
          |  latitude REAL NOT NULL,
          |  longitude REAL NOT NULL,
          |  radius INTEGER NOT NULL,
          |  wifis TEXT,
          |  tags TEXT,
          |  lang TEXT,
          |  category TEXT NOT NULL,
          |  color TEXT NOT NULL
          |)
          """.trimMargin(), 0)
      driver.execute(null, """
          |CREATE TABLE circleZone (
          |  circleId TEXT NOT NULL REFERENCES circle(id) ON DELETE CASCADE,
          |  zoneId TEXT NOT NULL REFERENCES zone(id) ON DELETE CASCADE,
          |  PRIMARY KEY (circleId, zoneId)
          |)
          """.trimMargin(), 0)
      // Each queued action is stored as a single JSON text row keyed by its id.
      driver.execute(null, """
          |CREATE TABLE zoneActionQueue (
          |  id TEXT NOT NULL PRIMARY KEY,
          |  json TEXT NOT NULL
          |)
          """.trimMargin(), 0)
    }

    override fun migrate(driver: SqlDriver, oldVersion: Int, newVersion: Int) {
    }
  }
}
