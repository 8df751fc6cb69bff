package l;

import androidx.appcompat.app.ActionBar;

/** AppCompat's ActionBar under the name R8 gave it: the profile panel holds the bar in it. */
public final class b_2 {
    public final ActionBar actionBar;

    private b_2(ActionBar actionBar) {
        this.actionBar = actionBar;
    }

    public static b_2 of(ActionBar actionBar) {
        return new b_2(actionBar);
    }
}
