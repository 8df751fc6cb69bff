package alerts;

import android.view.View;

/** The parts of an alert dialog its builder's callers set directly: the message and a custom view. */
public final class AlertParams {
    public CharSequence message;
    public View view;
    public int viewSpacing;
}
