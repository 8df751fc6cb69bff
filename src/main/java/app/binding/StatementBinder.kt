package app.binding

import app.circle.model.CircleImage
import app.circle.model.Image
import com.squareup.sqldelight.db.SqlPreparedStatement

/** Binds a row's columns in their table's order: kind 7 a CircleImage, kind 8 an Image ([queries] is the table's queries). */
class StatementBinder(val kind: Int, val row: Any, val queries: Any) : (SqlPreparedStatement) -> Unit {
  override fun invoke(statement: SqlPreparedStatement) {
    if (kind == 7) {
      val circleImage = row as CircleImage
      statement.bindString(1, circleImage.circleId)
      statement.bindString(2, circleImage.imageId)
    } else {
      val image = row as Image
      statement.bindString(1, image.id)
      statement.bindString(2, image.creator)
      statement.bindString(3, image.data_)
      statement.bindLong(4, image.width.toLong())
      statement.bindLong(5, image.height.toLong())
      statement.bindLong(6, image.created?.epochMillis)
    }
  }
}
