package l;

import android.content.Context;

import androidx.appcompat.app.AppCompatDialog;

/** AppCompat's AppCompatDialog under the name R8 gave it (the zone prompt's reminder, the member list's dialogs). */
public class w_2 extends AppCompatDialog {
    public w_2(Context context, int theme) {
        super(context, theme);
    }
}
