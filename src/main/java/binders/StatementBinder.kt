package binders

import app.circle.model.ZoneActionQueue
import com.squareup.sqldelight.db.SqlPreparedStatement

/** Binds a row's columns to an insert's parameters (kind 16: a queued zone action's id and JSON). */
class StatementBinder(val row: Any, val kind: Int) : (SqlPreparedStatement) -> Unit {
    override fun invoke(statement: SqlPreparedStatement) {
        val entry = row as ZoneActionQueue
        statement.bindString(1, entry.id)
        statement.bindString(2, entry.json)
    }
}
