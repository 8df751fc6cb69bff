package c4;

import androidx.appcompat.app.ActionBar;

/** The action bar helper under the name R8 gave it: s(actionBar, title) sets the title text. */
public final class f_2 {
    private f_2() {
    }

    public static void s(ActionBar actionBar, CharSequence title) {
        actionBar.setTitle(title);
    }
}
