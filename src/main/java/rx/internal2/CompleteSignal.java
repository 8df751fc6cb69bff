/*
 * Single-constant enum used as a completion marker; it prints as NotificationLite.Complete.
 */
package rx.internal2;

public enum CompleteSignal
{
    COMPLETE();


    @Override
    public final String toString()
    {
        return "NotificationLite.Complete";
    }
}
