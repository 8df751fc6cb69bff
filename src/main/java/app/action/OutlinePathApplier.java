/*
 * Sets an Outline's shape from a PaywallStatus path, which must be a NativePathWrapper. Its
 * wrapped path goes to Outline.setPath, and any other implementation throws
 * UnsupportedOperationException.
 */
package app.action;

import graphics.NativePathWrapper;
import graphics.PaywallStatus;

import android.graphics.Outline;

import org.jetbrains.annotations.NotNull;

public final class OutlinePathApplier {
    public static final OutlinePathApplier INSTANCE = new OutlinePathApplier();

    public final void applyPath(@NotNull Outline outline, @NotNull PaywallStatus path) {
        if (!(path instanceof NativePathWrapper)) {
            throw new UnsupportedOperationException("Unable to obtain android.graphics.Path");
        }
        outline.setPath(((NativePathWrapper) path).path);
    }
}
