/*
 * Forwards a click to an optional wrapped listener. Every kind value, 0, 1 or any other, takes the
 * same path: the view goes to the delegate's onClick when a delegate is present, and the click is
 * dropped when the delegate is null.
 */
package grouppicker;

import android.view.View;

import net.zalmevex.android.group.picker.GroupPickerEmptyStateView;

public final class ClickForwarder implements View.OnClickListener {
    public final View.OnClickListener delegate;
    /**
     * Only selects a switch branch, and all branches behave alike, so any int gives the same
     * result.
     */
    public final int kind;

    public ClickForwarder(View.OnClickListener onClickListener, int kind) {
        this.kind = kind;
        this.delegate = onClickListener;
    }

    @Override
    public void onClick(View view) {
        switch (this.kind) {
            case 0:
                int i = GroupPickerEmptyStateView.defaultFlag;
                View.OnClickListener onClickListener = this.delegate;
                // A null delegate is allowed and turns the click into a no-op rather than a
                // NullPointerException.
                if (onClickListener != null) {
                    onClickListener.onClick(view);
                    return;
                }
                return;
            case 1:
                int i2 = GroupPickerEmptyStateView.defaultFlag;
                View.OnClickListener onClickListener2 = this.delegate;
                if (onClickListener2 != null) {
                    onClickListener2.onClick(view);
                    return;
                }
                return;
            default:
                int i3 = GroupPickerEmptyStateView.defaultFlag;
                View.OnClickListener onClickListener3 = this.delegate;
                if (onClickListener3 != null) {
                    onClickListener3.onClick(view);
                    return;
                }
                return;
        }
    }
}
