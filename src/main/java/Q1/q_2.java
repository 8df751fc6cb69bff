/*
 * Builds a NotificationCompat action from an icon, title and intent, merging any extras into its
 * bundle and keeping two flags to answer its getters.
 */
package Q1;

import android.app.PendingIntent;
import android.os.Bundle;

import androidx.core.app.NotificationCompat;
import androidx.core.graphics.drawable.IconCompat;

/** NotificationCompat's Action under the name R8 gave it, with its full constructor. */
public class q_2 extends NotificationCompat.Action {
    private final boolean allowGeneratedReplies;
    private final boolean showsUserInterface;

    public q_2(IconCompat icon, CharSequence title, PendingIntent intent, Bundle extras, P_2[] remoteInputs,
               P_2[] dataOnlyRemoteInputs, boolean allowGeneratedReplies, boolean showsUserInterface) {
        super(icon, title, intent);
        this.allowGeneratedReplies = allowGeneratedReplies;
        this.showsUserInterface = showsUserInterface;
        // With null extras, the bundle stays as the superclass made it; otherwise the given keys
        // are added into it.
        if (extras != null) {
            getExtras().putAll(extras);
        }
    }

    /**
     * Both overrides answer from the stored constructor flags.
     */
    @Override
    public boolean getAllowGeneratedReplies() {
        return allowGeneratedReplies;
    }

    @Override
    public boolean getShowsUserInterface() {
        return showsUserInterface;
    }
}
