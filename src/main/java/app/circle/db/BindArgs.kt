package app.circle.db

import com.squareup.sqldelight.db.SqlPreparedStatement

/** Binds the ids to the statement's parameters, starting at index 1. */
class BindArgs(
  val kind: Int,
  val id: Collection<String>
) : Function1<SqlPreparedStatement, Unit> {
  override fun invoke(it: SqlPreparedStatement): Unit {
    var index = 0
    for (item in id) {
      // Pre-increment binds the first id to index 1, since SQL parameters are 1-based.
      it.bindString(++index, item)
    }
  }
}
