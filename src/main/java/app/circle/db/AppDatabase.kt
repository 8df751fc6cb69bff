package app.circle.db

import com.squareup.sqldelight.Transacter
import com.squareup.sqldelight.db.SqlDriver

/** The circle database ("Familonet.db"): circles, their images and zones, and queued zone actions. */
interface AppDatabase : Transacter {
  val circleQueries: CircleQueries

  val circleImageQueries: CircleQueries

  val circleZoneQueries: CircleQueries

  val imageQueries: CircleWriter

  /** The zone action queue; also writes circles. */
  val zoneActionQueueQueries: CircleWriter

  val zoneQueries: ZoneQueries

  companion object {
    val Schema: SqlDriver.Schema
      get() = QueryWrapper.Schema
  }
}
