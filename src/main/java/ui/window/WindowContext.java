/*
 * Immutable holder that ties a WindowHost to an Android Window and a WindowCallback, so all three
 * travel as one value.
 */
package ui.window;

import compat.WindowCallback;

import android.view.Window;

import hosting.WindowHost;

public final class WindowContext
{
    public final WindowHost host;

    public final Window window;

    public final WindowCallback callback;

    public WindowContext(WindowHost host, Window window, WindowCallback callback)
    {
        this.host     = host;
        this.window   = window;
        this.callback = callback;
    }

}
