/*
 * Image view that shows a user's tracking mode through its drawable's level: ANYTIME maps to 0,
 * PLACES to 1 and NEVER to 2. A member is resolved to a mode for the group the DataStore reports
 * as active.
 */
package net.zalmevex.ui.member;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ImageView;

import net.zalmevex.android.R;
import net.zalmevex.model.UserModel;
import net.zalmevex.persistance.DataStore;

public class TrackingModeIndicator extends ImageView {
    public TrackingModeIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Index 0 of the styleable array supplies the drawable resource, falling back to
        // mode_indicator; the finally block recycles the array even if setting the image throws.
        TypedArray a = context.obtainStyledAttributes(attrs, net.zalmevex.R.styleable.TrackingModeIndicator, 0, 0);
        try {
            setImageResource(a.getResourceId(0, R.drawable.mode_indicator));
        }
        finally {
            a.recycle();
        }
    }

    public void setTrackingMode(UserModel.TrackingMode mode) {
        // A null mode, or one not listed below, leaves the current level unchanged.
        if (mode == null) {
            return;
        }
        switch (mode) {
            case ANYTIME:
                setImageLevel(0);
                break;
            case PLACES:
                setImageLevel(1);
                break;
            case NEVER:
                setImageLevel(2);
                break;
        }
    }

    public void setTrackingMode(String trackingMode) {
        setTrackingMode(UserModel.TrackingMode.fromString(trackingMode));
    }

    public void setMember(UserModel member) {
        if (member == null) {
            setTrackingMode((UserModel.TrackingMode) null);
        } else {
            DataStore store = DataStore.from(getContext());
            String groupId = store.getActiveGroupId();
            setTrackingMode(member.getTrackingMode(groupId));
        }
    }
}
