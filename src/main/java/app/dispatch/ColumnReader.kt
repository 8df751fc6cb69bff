package app.dispatch

/** The id-column reader under the name CircleTransaction uses. */
typealias ColumnReader = app.sql.ColumnMapper
