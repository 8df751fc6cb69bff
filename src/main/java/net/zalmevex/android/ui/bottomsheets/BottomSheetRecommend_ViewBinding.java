/*
 * Connects the share sheet's two layout views to its click handlers and disconnects them again.
 * The constructor looks up both views by id and fails with a message naming the handler if one is
 * missing. It keeps both views so that unbind can clear their listeners; unbind works only once
 * and must follow construction.
 */
package net.zalmevex.android.ui.bottomsheets;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.zalmevex.android.R;

public class BottomSheetRecommend_ViewBinding implements Unbinder {
    private BottomSheetRecommend target;
    private View shareFacebookView;
    private View shareOthersView;

    public BottomSheetRecommend_ViewBinding(final BottomSheetRecommend target, View source) {
        this.target = target;
        View view = Utils.findRequiredView(source, R.id.bottom_sheet_share_facebook, "method 'onShareFacebookClicked'");
        this.shareFacebookView = view;
        // ButterKnife's debouncing listener drops further clicks that arrive in quick succession,
        // so a double tap does not start two shares.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View clicked) {
                target.onShareFacebookClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.bottom_sheet_share_others, "method 'onShareOthersClicked'");
        this.shareOthersView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View clicked) {
                target.onShareOthersClicked();
            }
        });
    }

    @Override
    public final void unbind() {
        // A second unbind finds target null and throws, so each binding is released only once.
        if (this.target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            this.shareFacebookView.setOnClickListener(null);
            this.shareFacebookView = null;
            this.shareOthersView.setOnClickListener(null);
            this.shareOthersView = null;
        }
    }
}
