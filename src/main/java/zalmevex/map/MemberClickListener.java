package zalmevex.map;

import android.view.View;
import android.widget.AdapterView;

import net.zalmevex.android.model.UserModel;

import app.paywall.PaywallUtils;

public final class MemberClickListener implements AdapterView.OnItemClickListener {

    public final MemberPickerDialog dialog;

    public MemberClickListener(MemberPickerDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        // The position indexes visibleMembers, the same list the adapter shows. v(false, false) is
        // then dismissed.
        PaywallUtils.acceptIfNotNull(dialog.targetCallback, (UserModel) dialog.visibleMembers.get(position));
        dialog.dismiss();
    }
}
