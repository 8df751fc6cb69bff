// Parked (not compiled; its include file leaves it out): first-commit lines moved here verbatim
// from the file named below. runInTransaction's body is SQLDelight's nested-transaction step
// (Transacter.transaction) as R8 inlined it; it names the generated database (DatabaseImpl) and
// the Android driver's private transaction stack (SqliteDriver.transactions, DriverTransaction,
// getDatabase()), which the tree lacks and the served driver keeps private. The host calls the
// library's own Transacter.transaction in its place.
// lines 140-144 of app/common/AppUtils.kt
import sqldb.Query
import sqldb.Transacter
import sqldb.TransactionScope
import sqldriver.DriverTransaction
import sqldriver.SqliteDriver
// lines 195-264 of app/common/AppUtils.kt
    val database = db as DatabaseImpl
    val driver = database.driver as SqliteDriver
    val transactions = driver.transactions
    val enclosing = transactions.get()
    val transaction = DriverTransaction(driver, enclosing)
    val postRollbackHooks = transaction.postRollbackHooks
    val postCommitHooks = transaction.postCommitHooks
    val queriesToUpdate = transaction.queriesToUpdate
    transactions.set(transaction)
    // A nested call reuses the already open database transaction, so beginTransaction is only
    // issued when nothing encloses this one.
    if (enclosing == null) {
        driver.getDatabase().beginTransaction()
    }
    val parent = transaction.enclosing
    var failure: Throwable? = null
    try {
        ksoperation(TransactionScope())
        transaction.successful = true
    } catch (e: Throwable) {
        failure = e
    }
    // Ends this level before any hook runs, so hooks never observe it as the current transaction.
    transaction.endTransaction()
    if (parent == null) {
        // Commit is reported only when this block and every nested block succeeded; a single
        // failed child sends the whole tree down the rollback path.
        if (transaction.successful && transaction.childrenSuccessful) {
            val queries = ArrayList<Query>()
            for (entry in queriesToUpdate.entries) {
                queries.addAll(entry.value.invoke())
            }
            // Several tables can map to the same query, so the list is de-duplicated and each
            // query is notified once, before any commit hook runs.
            for (query in queries.distinct()) {
                query.notifyDataChanged()
            }
            queriesToUpdate.clear()
            for (hook in postCommitHooks) {
                hook.invoke()
            }
            postCommitHooks.clear()
        } else {
            try {
                for (hook in postRollbackHooks) {
                    hook.invoke()
                }
            } catch (rollbackException: Throwable) {
                if (failure != null) {
                    throw Throwable(
                        "Exception while rolling back from an exception.\nOriginal exception: $failure" +
                                "\nwith cause ${failure.cause}\n\nRollback exception: $rollbackException",
                        rollbackException
                    )
                }
                throw rollbackException
            }
            // Rollback hooks are cleared only when all of them ran without throwing.
            postRollbackHooks.clear()
        }
    } else {
        // A nested level neither commits nor rolls back on its own: it passes its outcome and its
        // pending hooks and queries to the parent, which decides once it ends.
        parent.childrenSuccessful = transaction.successful && transaction.childrenSuccessful
        parent.postCommitHooks.addAll(postCommitHooks)
        parent.postRollbackHooks.addAll(postRollbackHooks)
        parent.queriesToUpdate.putAll(queriesToUpdate)
    }
    // Rethrown after the hooks so the caller still sees the block's own exception.
    if (failure != null) throw failure
