/*
 * Exposes one shared InstanceHolder through INSTANCE; the class holds no other state.
 */
package app.delegate;

import org.jetbrains.annotations.NotNull;

public final class InstanceHolder {
    @NotNull
    public static final InstanceHolder INSTANCE = new InstanceHolder();
}
