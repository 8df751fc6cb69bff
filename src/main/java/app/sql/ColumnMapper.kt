package app.sql

import com.squareup.sqldelight.db.SqlCursor

/** Reads the single text column of the id queries ([kind] names the query). */
class ColumnMapper(val kind: Int) : (SqlCursor) -> Any {
  override fun invoke(cursor: SqlCursor): Any = cursor.getString(0)!!
}
