/*
 * Supplies objects built from qualified executors: each shared instance holds a kind code, and
 * create uses that code to pick a qualifier, fetches the Executor bound to it from the given
 * ExecutorProvider, and wraps it with CoroutineBuilder.fromExecutor.
 */
package app.executor

import camera.capture.ExecutorProvider
import app.qualifier.BlockingQualifier
import app.qualifier.BackgroundQualifier
import app.qualifier.LiteQualifier
import app.qualifier.UiQualifier
import app.component.ExecutorSupplier
import app.component.Qualified
import app.continuation.CoroutineBuilder
import java.util.concurrent.Executor

class ExecutorFactory : ExecutorSupplier {
    /**
     * Picks the qualifier in create: 1 is Blocking, 2 Background and 3 Lite; 0, 4 and every other
     * value get the UI executor.
     */
    @JvmField
    val kind: Int;

    constructor(i: Int) {
        kind = i;
    }

    /**
     * create reads only kind, so each of these instances can be shared; defaultExecutorFactory and
     * uiExecutorFactory give the same result.
     */
    companion object {
        @JvmField
        val defaultExecutorFactory: ExecutorFactory = ExecutorFactory(0)
        @JvmField
        val blockingExecutorFactory: ExecutorFactory = ExecutorFactory(1)
        @JvmField
        val backgroundExecutorFactory: ExecutorFactory = ExecutorFactory(2)
        @JvmField
        val liteExecutorFactory: ExecutorFactory = ExecutorFactory(3)
        @JvmField
        val uiExecutorFactory: ExecutorFactory = ExecutorFactory(4)
    }

    /**
     * If the provider returns null or a non-Executor for the key, the cast throws.
     */
    override fun create(executorProvider: ExecutorProvider): Any? {
        return when (kind) {
            0 -> CoroutineBuilder.fromExecutor(executorProvider.get(Qualified(UiQualifier::class.java, Executor::class.java)) as Executor) as Any
            1 -> CoroutineBuilder.fromExecutor(executorProvider.get(Qualified(BlockingQualifier::class.java, Executor::class.java)) as Executor) as Any
            2 -> CoroutineBuilder.fromExecutor(executorProvider.get(Qualified(BackgroundQualifier::class.java, Executor::class.java)) as Executor) as Any
            3 -> CoroutineBuilder.fromExecutor(executorProvider.get(Qualified(LiteQualifier::class.java, Executor::class.java)) as Executor) as Any
            else -> CoroutineBuilder.fromExecutor(executorProvider.get(Qualified(UiQualifier::class.java, Executor::class.java)) as Executor) as Any
        }
    }
}
