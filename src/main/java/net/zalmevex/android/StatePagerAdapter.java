/*
 * Pages for the signed-in state: one column per row, with one row per PAGES entry, and no rows in
 * any other state. Each page is a text view, and a click on it calls the MainCallbacks action for
 * its row. The check-in and the spoken message get a callback from result, which shows a success
 * or failure string through showMessage.
 */
package net.zalmevex.android;

import android.content.Context;
import android.support.wearable.view.GridPagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * The signed-in watch's pages, one per row: check in, send a spoken message, the family. A tap on a
 * page starts its request through the MainCallbacks and shows the answer.
 */
public class StatePagerAdapter extends GridPagerAdapter {
    /**
     * The order matters: the click handler picks the action by row index. Row 0 is the check-in,
     * row 1 the spoken message and any later row the family.
     */
    private static final int[] PAGES = {R.string.actionmode_title_checkin, R.string.wear_page_message, R.string.label_family};

    private final Context mContext;
    private final int mState;
    private final MainCallbacks mCallbacks;

    public StatePagerAdapter(final Context context, final int state, final MainCallbacks callbacks) {
        this.mContext = context;
        this.mState = state;
        this.mCallbacks = callbacks;
    }

    @Override
    public int getRowCount() {
        // The state is fixed when the adapter is built, so another state needs a new adapter. For
        // example, CONNECTING (0) gives no rows and an empty pager.
        return mState == Navigator.LOGGED_IN ? PAGES.length : 0;
    }

    @Override
    public int getColumnCount(final int row) {
        return 1;
    }

    @Override
    public Object instantiateItem(final ViewGroup container, final int row, final int column) {
        final TextView page = new TextView(mContext);
        page.setText(PAGES[row]);
        page.setOnClickListener(new View.OnClickListener() {
            public void onClick(final View view) {
                if (row == 0) {
                    mCallbacks.checkIn(result(R.string.wear_checkin_done, R.string.checkin_notification_failed_title));
                } else if (row == 1) {
                    mCallbacks.startSpeech(result(R.string.wear_message_sent, R.string.wear_message_failed));
                } else {
                    mCallbacks.openFamily();
                }
            }
        });
        container.addView(page);
        return page;
    }

    /**
     * Maps the request's outcome to one of two strings. A check-in that reports true shows
     * wear_checkin_done, and false shows checkin_notification_failed_title.
     */
    private MainCallbacks.ActionCallback result(final int success, final int failure) {
        return new MainCallbacks.ActionCallback() {
            public void onResult(final boolean done) {
                mCallbacks.showMessage(mContext.getString(done ? success : failure));
            }
        };
    }

    @Override
    public void destroyItem(final ViewGroup container, final int row, final int column, final Object page) {
        // The page object is the text view that instantiateItem added and returned.
        container.removeView((View) page);
    }
}
