package sql

import com.squareup.sqldelight.db.SqlDriver
import com.squareup.sqldelight.db.SqlPreparedStatement

/**
 * The app's SQL driver: SQLDelight's [SqlDriver] (the Android driver on "Familonet.db"), with the
 * three-argument execute that the statements run outside the query classes use.
 */
class DatabaseDriver(private val driver: SqlDriver) : SqlDriver by driver {

  fun execute(identifier: Int?, sql: String, binders: (SqlPreparedStatement.() -> Unit)?) {
    driver.execute(identifier, sql, 0, binders)
  }
}
