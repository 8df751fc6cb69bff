package tasks

import app.circle.model.CircleTransaction
import java.util.concurrent.Executor

/** Runs a database transaction on an executor (the transaction's repository opens it). */
internal object TaskRunner {

    fun execute(executor: Executor, transaction: CircleTransaction) {
        executor.execute { transaction.owner.queryWrapper.transaction(false, transaction) }
    }
}
