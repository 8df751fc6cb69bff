package h6

import java.util.concurrent.Executor

/** The messenger's executors under their R8 name (c: runs on the calling thread). */
class i_2 {
    companion object {
        @JvmField
        val c: Executor = Executor { it.run() }
    }
}
