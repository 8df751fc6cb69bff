package l;

import android.view.View;

import androidx.appcompat.app.ActionBar;

/** AppCompat's ActionBar under the name R8 gave it: the members the profile screens call, handed on. */
public final class b_2 {
    public final ActionBar actionBar;

    private b_2(ActionBar actionBar) {
        this.actionBar = actionBar;
    }

    public static b_2 of(ActionBar actionBar) {
        return new b_2(actionBar);
    }

    /** Shows the custom header view set by {@link #p}. */
    public void s() {
        actionBar.setDisplayShowCustomEnabled(true);
    }

    public void u(boolean showTitle) {
        actionBar.setDisplayShowTitleEnabled(showTitle);
    }

    public void p(View view) {
        actionBar.setCustomView(view);
    }

    public void C(CharSequence title) {
        actionBar.setTitle(title);
    }

    public void r(boolean homeAsUp) {
        actionBar.setDisplayHomeAsUpEnabled(homeAsUp);
    }

    public void y(int resId) {
        actionBar.setHomeAsUpIndicator(resId);
    }

    public int e() {
        return actionBar.getHeight();
    }
}
