package toolbar;

import androidx.appcompat.app.ActionBar;

/** The settings screens' action bar setup: the up arrow and a title from a string resource. */
public final class ActionBarUtils {
    private ActionBarUtils() {
    }

    public static void setupWithTitle(ActionBar actionBar, int titleRes) {
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle(titleRes);
    }
}
