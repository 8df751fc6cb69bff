/*
 * Collects errors without locks in one AtomicReference until it is terminated. addError merges
 * each new Throwable with the one already held into a CompositeException through compare-and-set.
 * terminate swaps in the shared TERMINATED marker and returns what was held, after which addError
 * refuses every further error.
 */
package rx.internal2;

import io.reactivex.exceptions.CompositeException;

import java.util.concurrent.atomic.AtomicReference;

public final class ErrorCollector
        extends AtomicReference
{
    private static final long serialVersionUID = 3949248817947090603L;

    public final boolean addError(Throwable throwable)
    {
        LightweightException lightweightException = DurationConstants.TERMINATED;
        do
        {
            Throwable throwable1 = (Throwable)get();
            if (throwable1 == DurationConstants.TERMINATED)
            {
                return false;
            }

            Throwable combined;
            if (throwable1 == null)
            {
                combined = throwable;
            } else
            {
                combined = new CompositeException(throwable1, throwable);
            }

            do
            {
                // The inner loop retries only while the held value is still throwable1; once
                // another thread changes it, the outer loop reads it again and rebuilds the
                // combined error.
                if (compareAndSet(throwable1, combined))
                {
                    return true;
                }
            } while (get() == throwable1);
        } while (true);
    }

    public final Throwable terminate()
    {
        LightweightException lightweightException = DurationConstants.TERMINATED;
        Throwable throwable = (Throwable)get();
        lightweightException = DurationConstants.TERMINATED;
        // When already terminated, the marker itself is returned with no second swap; otherwise
        // getAndSet returns the errors held at the moment of the swap, which may be newer than the
        // value read above.
        return throwable != lightweightException ? (Throwable)getAndSet(lightweightException) : throwable;
    }
}
