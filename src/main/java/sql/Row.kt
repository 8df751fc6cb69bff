package sql

/** A result row as the generated mappers read it (SQLDelight's cursor). */
typealias Row = com.squareup.sqldelight.db.SqlCursor
