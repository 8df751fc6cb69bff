package clicks;

import android.view.View;
import headers.HeaderClickHandler;

/** Hands a view's click on (kind 4: to a list header's handler). */
public final class ClickForwarder implements View.OnClickListener {
    public final Object target;
    public final int kind;

    public ClickForwarder(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        ((HeaderClickHandler) target).onHeaderClicked();
    }
}
