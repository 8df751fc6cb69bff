package app.circle.db

import com.squareup.sqldelight.Query
import com.squareup.sqldelight.Transacter
import com.squareup.sqldelight.TransacterImpl
import com.squareup.sqldelight.TransactionWithReturn
import com.squareup.sqldelight.TransactionWithoutReturn
import sql.DatabaseDriver

/**
 * SQLDelight's [TransacterImpl] for the query classes, with notifyQueries and createArguments open
 * to the callers that run these classes' statements themselves.
 */
abstract class TransacterBase(private val sqlDriver: DatabaseDriver) : Transacter {
  private val transacter = object : TransacterImpl(sqlDriver) {}

  override fun transaction(noEnclosing: Boolean, body: TransactionWithoutReturn.() -> Unit) =
    transacter.transaction(noEnclosing, body)

  override fun <R> transactionWithResult(noEnclosing: Boolean, bodyWithReturn: TransactionWithReturn<R>.() -> R): R =
    transacter.transactionWithResult(noEnclosing, bodyWithReturn)

  /** Inside a transaction the queries are told after its commit, otherwise at once. */
  fun notifyQueries(identifier: Int, queryList: () -> List<Query<*>>) {
    val transaction = sqlDriver.currentTransaction()
    if (transaction != null) {
      transaction.afterCommit { queryList().forEach { it.notifyDataChanged() } }
    } else {
      queryList().forEach { it.notifyDataChanged() }
    }
  }

  fun createArguments(count: Int): String =
    (1..count).joinToString(separator = ",", prefix = "(", postfix = ")") { "?" }
}
