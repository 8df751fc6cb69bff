package app.places2;

import android.view.View;
import callbacks2.ValueConsumer;

/**
 * A places list row's clicks: kind 2, the row (its place goes to the row listener: the place's
 * settings); kind 3, the menu button (the group's place goes to the menu listener: the actions).
 */
public final class ClickDispatcher implements View.OnClickListener {
    public final int kind;
    public final FcmManager binder;
    public final Object value;

    public ClickDispatcher(int kind, FcmManager binder, Object value) {
        this.kind = kind;
        this.binder = binder;
        this.value = value;
    }

    @Override
    public void onClick(View view) {
        if (kind == 2) {
            ((ValueConsumer) binder.itemListener).accept2(value);
        } else {
            ((ValueConsumer) binder.overflowListener).accept2(((PlaceGroup) value).zone);
        }
    }
}
