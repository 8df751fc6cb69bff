package net.zalmevex.android.ui.widget;

import android.content.Context;
import android.text.format.DateUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import java.util.Date;

/**
 * Shows how long ago a date was ("5 minutes ago"), after an optional prefix. While autoUpdate is on
 * and the view is attached, the text is refreshed every minute.
 */
public class RelativeTimeTextView extends AppCompatTextView {

    public boolean autoUpdate = true;
    /** False while the view shows a text of its own (no location): the relative time is not drawn. */
    public boolean hasDate;
    private Date date;
    private String prefix;
    private final Runnable updater = new Runnable() {
        @Override
        public void run() {
            updateText();
            if (autoUpdate) {
                postDelayed(this, DateUtils.MINUTE_IN_MILLIS);
            }
        }
    };

    public RelativeTimeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDate(Date date) {
        this.date = date;
        this.hasDate = date != null;
        removeCallbacks(updater);
        if (isAttachedToWindow()) {
            updater.run();
        } else {
            updateText();
        }
    }

    public void setPrefix(String prefix) {
        this.prefix = prefix;
        updateText();
    }

    /** The prefix as a string resource; -1 for none. */
    public void setPrefix(int prefixRes) {
        setPrefix(prefixRes == -1 ? null : getContext().getString(prefixRes));
    }

    private void updateText() {
        if (date == null || !hasDate) {
            return;
        }
        CharSequence relative = DateUtils.getRelativeTimeSpanString(date.getTime(), System.currentTimeMillis(), DateUtils.MINUTE_IN_MILLIS);
        setText(prefix == null ? relative : prefix + " " + relative);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        updater.run();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        removeCallbacks(updater);
    }
}
