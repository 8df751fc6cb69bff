/*
 * Turns SQLDelight cursor rows into Zone or Image models by reading columns by position. The kind
 * fixed at construction picks the layout for every row.
 */
package app.entities

import app.circle.db.QueryWrapper
import app.circle.model.Image
import app.circle.model.Zone
import app.core3.Timestamp
import com.squareup.sqldelight.db.SqlCursor

/** Maps a row of the zone table ([kind] 0) or of the image table (any other kind) to its model. */
class EntityMapper(val kind: Int, val database: QueryWrapper? = null) : (SqlCursor) -> Any {
  /**
   * Each column is read by index, so the query's column order must match. A !! throws
   * NullPointerException when a required column is null.
   */
  override fun invoke(cursor: SqlCursor): Any = when (kind) {
    // Columns 6 and 7 use database adapters only when they are non-null, so a null database fails
    // then. Column 5 is narrowed to Int.
    0 -> Zone(
      cursor.getString(0)!!,
      cursor.getString(1),
      cursor.getString(2),
      cursor.getDouble(3)!!,
      cursor.getDouble(4)!!,
      cursor.getLong(5)!!.toInt(),
      cursor.getString(6)?.let { database!!.wifisAdapter.decode(it) },
      cursor.getString(7)?.let { database!!.tagsAdapter.decode(it) },
      cursor.getString(8),
      cursor.getString(9)!!,
      cursor.getString(10)!!
    )
    else -> Image(
      cursor.getString(0)!!,
      cursor.getString(1),
      cursor.getString(2),
      cursor.getLong(3)!!.toInt(),
      cursor.getLong(4)!!.toInt(),
      cursor.getLong(5)?.let { Timestamp(it) }
    )
  }
}
