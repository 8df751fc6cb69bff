package rx.internal2;

/**
 * Throwable that does not fill in a stack trace.
 */
public final class LightweightException extends Throwable
{
    private static final long serialVersionUID = -4649703670690200604L;

    public LightweightException(String detailMessage)
    {
        super(detailMessage);
    }

    @Override
    public final Throwable fillInStackTrace()
    {
        // Skipping stack capture keeps this cheap to create as the TERMINATED marker.
        return this;
    }
}
