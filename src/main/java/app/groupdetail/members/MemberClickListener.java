/*
 * Handles taps on a member row, with the mode chosen when the adapter binds the row. Mode 0 opens
 * a confirmation dialog about the member, and any other mode opens that member's profile. Both
 * paths reach the GroupDetailsActivity by casting session.host to CameraUpdate and then taking its
 * host.
 */
package app.groupdetail.members;

import app.zalmevex.dispatch.ActionRunner;
import app.util4.DialogHelper;

import android.view.View;

import app.session.InitialsAvatarSource;

import common.CameraUpdate;

import net.zalmevex.android.activities.ProfileActivity;
import net.zalmevex.android.group.detail.GroupDetailsActivity;
import net.zalmevex.android.model.UserModel;

public final class MemberClickListener implements View.OnClickListener {
    public final int mode;
    public final MemberAdapterDependencies adapterDependencies;
    public final UserModel user;

    public MemberClickListener(MemberAdapterDependencies memberDelegate, UserModel user, int mode) {
        this.mode = mode;
        adapterDependencies = memberDelegate;
        this.user = user;
    }

    @Override
    public final void onClick(View v) {
        switch (mode) {
            case 0:
                InitialsAvatarSource session = adapterDependencies.session;
                GroupDetailsActivity groupDetailsActivity = (GroupDetailsActivity)((CameraUpdate) session.host).host;

                // The first two of the four resource strings are formatted with the member's name.
                // The dialog gets an ActionRunner built from code 3, the session and this member.
                DialogHelper.show(groupDetailsActivity,
                        groupDetailsActivity.getString(2131887097, new Object[] {user.getName()}),
                        groupDetailsActivity.getString(2131887096, new Object[] {user.getName()}),
                        groupDetailsActivity.getString(2131887095),
                        groupDetailsActivity.getString(2131887094),
                        new ActionRunner(3, session, user));

                break;

            // The adapter passes 1 here for taps on the row itself.
            default:
                ProfileActivity.start(
                        ((GroupDetailsActivity) ((CameraUpdate) adapterDependencies.session.host).host),
                        user);
        }

    }
}
