/*
 * Mutable holder of handler and interceptor lists, plus an open flag that starts true.
 */
package network.http;

import java.util.ArrayList;

public final class HandlerRegistry {
    public final ArrayList handlers = new ArrayList<>();
    public final ArrayList interceptors = new ArrayList<>();
    public boolean isOpen = true;
}
