/*
 * Serializable wrapper that carries one Throwable as an error notification; two wrappers are equal
 * when their errors are the same reference or equal by equals.
 */
package rx.internal2;

import java.io.Serializable;

public final class ErrorNotification
        implements Serializable
{
    private static final long serialVersionUID = -8759979445933046293L;

    public final Throwable error;

    public ErrorNotification(Throwable throwable)
    {
        this.error = throwable;
    }

    @Override
    public final boolean equals(Object object)
    {
        if (object instanceof ErrorNotification)
        {
            object = ((ErrorNotification)object).error;
            Throwable throwable = error;
            // A null error matches only another null error.
            if (throwable == object || throwable != null && throwable.equals(object))
            {
                return true;
            }
        }

        return false;
    }

    @Override
    public final int hashCode()
    {
        return error.hashCode();
    }

    @Override
    public final String toString()
    {
        // Renders as NotificationLite.Error[...] with the error's toString inside the brackets.
        return (new StringBuilder("NotificationLite.Error[")).append(error).append("]").toString();
    }
}
