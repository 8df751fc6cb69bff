/*
 * UI event with no state, used as a singleton: every AskPermissionClicked equals every other one,
 * and the hash code is a fixed constant that matches that equality.
 */
package app.feature2;

import app.events.UiEvent;

public final class AskPermissionClicked extends UiEvent {
    public static final AskPermissionClicked INSTANCE = new AskPermissionClicked();

    public boolean equals(Object obj) {
        if (this != obj) {
            return (obj instanceof AskPermissionClicked) && true;
        }
        return true;
    }

    public int hashCode() {
        return 1869774193;
    }

    public String toString() {
        return "AskPermissionClicked";
    }
}
