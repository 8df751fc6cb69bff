/*
 * Shows an icon for a user's tracking mode. The inverted XML attribute is read once in the
 * constructor and picks between two icon sets. setTrackingMode maps PLACES, ANYTIME and NEVER to
 * drawables. The String overload turns its text into the enum first.
 */
package net.zalmevex.android.ui.member;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import net.zalmevex.android.R;
import net.zalmevex.android.model.UserModel;

public final class TrackingModeIndicator extends AppCompatImageView {

    public final boolean inverted;

    public TrackingModeIndicator(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);

        TypedArray typedArray = context.obtainStyledAttributes(attributeSet, R.styleable.TrackingModeIndicator, 0, 0);
        try {
            // Index 0 is the first attribute of the TrackingModeIndicator styleable; it defaults
            // to false when the attribute is absent.
            inverted = typedArray.getBoolean(0, false);
            // Runs after inverted is set, because the icon choice reads it; the view starts out
            // showing the ANYTIME icon.
            setTrackingMode(UserModel.TrackingMode.ANYTIME);
        } finally {
            // Done in finally so the TypedArray is returned even if reading it or setting the icon
            // throws.
            typedArray.recycle();
        }
    }

    public void setTrackingMode(UserModel.TrackingMode trackingMode) {
        // A null mode returns early, so the icon already shown stays.
        if (trackingMode == null) {
            return;
        }
        switch (trackingMode) {
            case PLACES:
                setImageResource(inverted ? R.drawable.ic_status_places_inverted : R.drawable.ic_status_places);
                break;
            case ANYTIME:
                setImageResource(inverted ? R.drawable.ic_status_always_inverted : R.drawable.ic_status_always);
                break;
            case NEVER:
                setImageResource(inverted ? R.drawable.ic_status_never_inverted : R.drawable.ic_status_never);
                break;
        }
    }

    public void setTrackingMode(String trackingMode) {
        UserModel.TrackingMode mode = UserModel.TrackingMode.fromString(trackingMode);
        // If fromString returns null, the null check in the enum overload makes this call do
        // nothing.
        setTrackingMode(mode);
    }
}
