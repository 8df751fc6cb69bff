package common;

import android.content.Context;
import android.view.LayoutInflater;

/** The place settings list's header rows: the inflater they are made with. */
public final class ActionHolderB {
    public final Object inflater;

    public ActionHolderB(Context context) {
        this.inflater = LayoutInflater.from(context);
    }
}
