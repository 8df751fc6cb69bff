/*
 * Action that does nothing when run; toString returns a fixed name.
 */
package util;

import functions.Action;

public final class EmptyAction implements Action {

    @Override
    public void run() {
        // nothing
    }

    @Override
    public String toString() {
        return "EmptyAction";
    }

}
