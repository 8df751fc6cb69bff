/*
 * Shows a bottom sheet with two share choices; each closes the sheet and hands its ClickAction to
 * ShareLauncher. Callers set the two public actions, and the generated binding class wires both
 * handler methods when onCreateDialog binds the inflated layout.
 */
package net.zalmevex.android.ui.bottomsheets;

import android.app.Dialog;
import android.os.Bundle;
import android.support.design.widget.BottomSheetDialog;
import android.support.design.widget.BottomSheetDialogFragment;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.OnClick;

import net.zalmevex.android.R;
import net.zalmevex.android.common.callbacks.ClickAction;
import net.zalmevex.android.utils.ShareLauncher;

public class BottomSheetRecommend extends BottomSheetDialogFragment {

    public ClickAction shareFacebookAction;
    public ClickAction shareOthersAction;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        BottomSheetDialog dialog = (BottomSheetDialog) super.onCreateDialog(savedInstanceState);

        View contentView = View.inflate(getContext(), R.layout.bottom_sheet_share, null);
        ButterKnife.bind(this, contentView);
        dialog.setContentView(contentView);

        return dialog;
    }

    @OnClick
    void onShareFacebookClicked() {
        dismiss();
        // The field is read at click time, so setting it after the sheet is shown still takes
        // effect.
        ShareLauncher.launch(shareFacebookAction);
    }

    @OnClick
    void onShareOthersClicked() {
        dismiss();
        ShareLauncher.launch(shareOthersAction);
    }
}
