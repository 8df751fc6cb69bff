package sql

/** A statement's parameters as the generated binders fill them (SQLDelight's prepared statement). */
typealias Statement = com.squareup.sqldelight.db.SqlPreparedStatement
