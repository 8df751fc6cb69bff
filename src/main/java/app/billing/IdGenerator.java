/*
 * Holds one static atomic counter, shared process-wide, starting at 1.
 */
package app.billing;

import java.util.concurrent.atomic.AtomicInteger;

public abstract class IdGenerator {
    public static final AtomicInteger NEXT_ID = new AtomicInteger(1);
}
