/*
 * Supplies a Context to code that starts screens for event cards.
 */
package app.events.ui;

import android.content.Context;

public interface ContextHost {
    Context getContext();
}
