// Stand-in for the class kotlinx-coroutines 1.7+ removed, which Ktor 1.6's engine (ClosableBlockingDispatcher) creates: a real thread pool.
package kotlinx.coroutines.scheduling;

import java.io.Closeable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.ExecutorCoroutineDispatcher;
import kotlinx.coroutines.ExecutorsKt;

public class ExperimentalCoroutineDispatcher implements Closeable {
    private final ExecutorCoroutineDispatcher dispatcher;

    public ExperimentalCoroutineDispatcher(int corePoolSize, int maxPoolSize, String schedulerName) {
        AtomicInteger count = new AtomicInteger();
        ExecutorService pool = Executors.newFixedThreadPool(Math.max(corePoolSize, maxPoolSize), runnable -> {
            Thread thread = new Thread(runnable, schedulerName + "-" + count.incrementAndGet());
            thread.setDaemon(true);
            return thread;
        });
        dispatcher = ExecutorsKt.from(pool);
    }

    /** The dispatcher for blocking tasks; the pool's size already bounds their parallelism. */
    public CoroutineDispatcher blocking(int parallelism) {
        return dispatcher;
    }

    @Override
    public void close() {
        dispatcher.close();
    }
}
