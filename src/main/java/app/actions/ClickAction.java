package app.actions;

import android.view.View;

import callbacks2.Action;
import app.places.ActionHolderC;

/**
 * A row's click listener. Kind 28: the member list's request row, which runs the row holder's
 * callback (the list fragment's GroupCallback).
 */
public final class ClickAction implements View.OnClickListener {
    public final Object target;
    public final int kind;

    public ClickAction(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        switch (kind) {
            case 28:
                ((Action) ((ActionHolderC) target).callback).call();
                break;
            default:
                throw new IllegalArgumentException("kind " + kind);
        }
    }
}
