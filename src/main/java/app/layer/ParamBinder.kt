package app.layer

import com.squareup.sqldelight.db.SqlPreparedStatement

/** Binds the values to a statement's placeholders in order (kind 2: the ids of an IN clause). */
class ParamBinder(val values: List<String>, val kind: Int) : (SqlPreparedStatement) -> Unit {
    override fun invoke(statement: SqlPreparedStatement) {
        values.forEachIndexed { index, value -> statement.bindString(index + 1, value) }
    }
}
