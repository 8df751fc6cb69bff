/*
 * Base for detectors that share a ModelLoader. Construction raises the loader's reference count
 * and starts a preload on the given executor, cancellable through this detector's own token, with
 * failures logged. close, annotated with the ON_DESTROY constant, runs once: it cancels that token
 * and queues a TaskRunnable on the loader's task queue.
 */
package vision.detect;

import androidx.lifecycle.I_2;
import androidx.lifecycle.m;
import androidx.lifecycle.u_2;

import com.google.android.gms.common.internal.M;
import com.google.android.gms.common.internal.n_2;
import com.google.android.gms.tasks.CancellationTokenSource;
import com.google.android.gms.tasks.TaskCompletionSource;

import modelload.ModelLoader;

import runners.TaskRunnable;

import java.io.Closeable;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class VisionDetectorBase
        implements Closeable, u_2
{
    public static final n_2 LOGGER = new n_2("MobileVisionBase", "");

    public final AtomicBoolean closed = new AtomicBoolean(false);

    public final ModelLoader detector;

    public final CancellationTokenSource cancellationTokenSource;

    public final Executor executor;

    public VisionDetectorBase(ModelLoader detector, Executor executor)
    {
        this.detector = detector;
        this.cancellationTokenSource = new CancellationTokenSource();
        this.executor = executor;
        detector.refCount.incrementAndGet();
        // The preload's Task is not kept, so its only observer is the failure logger.
        detector.callAsync(executor, PreloadTask.INSTANCE, cancellationTokenSource.getToken()).addOnFailureListener(PreloadFailureLogger.INSTANCE);
    }

    @Override
    @I_2(m.ON_DESTROY)
    public synchronized void close() {
        // getAndSet makes close idempotent: the second and later calls return before cancelling or
        // queuing anything.
        if (closed.getAndSet(true)) {
            return;
        }
        cancellationTokenSource.cancel();
        // Passes M.l the check that the loader's reference count is still positive.
        M.l(detector.refCount.get() > 0);
        TaskCompletionSource source = new TaskCompletionSource();
        // Queues code 20 with the loader and a new completion source to run on this detector's
        // executor; close returns without waiting for that task.
        detector.taskQueue.enqueue(new TaskRunnable(20, detector, source), executor);
        source.getTask();
    }

}
