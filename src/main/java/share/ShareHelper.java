/*
 * Opens a system share chooser that offers the invite text as plain text. The application resolves
 * the two string resources, and the given activity launches the chooser.
 */
package share;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import net.zalmevex.android.R;
import net.zalmevex.android.activities.GroupPickerActivity;

public final class ShareHelper {

    public final Application application;

    public ShareHelper(Application application) {
        this.application = application;
    }

    public final void shareInvite(GroupPickerActivity activity) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, application.getString(R.string.invite_share_text));
        Intent chooser = Intent.createChooser(intent, application.getString(R.string.invite_invite_friends));
        // The chooser is launched only when createChooser returns an intent.
        if (chooser != null) {
            activity.startActivity(chooser);
        }
    }

}
