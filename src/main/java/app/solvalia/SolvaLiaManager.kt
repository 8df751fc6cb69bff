package app.solvalia

import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Holds the shared executor for GPS topic work and a flag telling whether topic handling has started.
 */
object SolvaLiaManager {

    private val TAG = SolvaLiaManager::class.java.toString()

    /**
     * Created on first access. A cached pool starts threads on demand and reuses idle ones.
     */
    private val topicsExecutorService: ExecutorService by lazy { Executors.newCachedThreadPool() }

    val topicsStarted = AtomicBoolean(false)
}
