package dialogs;

import android.app.Activity;
import android.content.DialogInterface;

import zoneprompt.ZoneCreationFlow;

/** The zone-creation prompt closed (created or cancelled): the flow sets the circle's next reminder. */
public final class DismissListener implements DialogInterface.OnDismissListener {
    public final ZoneCreationFlow flow;
    public final Activity activity;
    public final String groupId;

    public DismissListener(ZoneCreationFlow flow, Activity activity, String groupId) {
        this.flow = flow;
        this.activity = activity;
        this.groupId = groupId;
    }

    @Override public void onDismiss(DialogInterface dialog) {
        flow.onDismissed(activity, groupId);
    }
}
