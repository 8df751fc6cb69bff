/*
 * Touch listener that consumes every touch it receives, so the view's own onTouchEvent handling is
 * never run for it.
 */
package app.places;

import android.view.MotionEvent;
import android.view.View;

public final class ConsumeTouchListener implements View.OnTouchListener {
    public final int kind;

    public ConsumeTouchListener(int i) {
        this.kind = i;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        // The kind value has no effect here, because every branch returns true.
        switch (kind) {
            case 1:
            case 2:
                return true;
            default:
                return true;
        }
    }
}
