package keyboard;

import android.app.Activity;

/** Closes the soft keyboard of a screen. */
public final class HelpLauncher {
    private HelpLauncher() {
    }

    public static void hideKeyboard(Activity activity) {
        KeyboardUtils.INSTANCE.hideKeyboard(activity.getCurrentFocus());
    }
}
