package net.zalmevex.android.util;

import androidx.appcompat.app.ActionBar;

/** Action bar helpers of the screens with a toolbar. */
public final class ActionBarUtils {

    private ActionBarUtils() {
    }

    /** Shows the title; does nothing without an action bar. */
    public static void setTitle(ActionBar actionBar, int titleRes) {
        if (actionBar != null) {
            actionBar.setTitle(titleRes);
        }
    }
}
