/*
 * Passes the ProfileVisibility given at construction to MyProfileActivity.setThemeMode, together
 * with a level picked by type: 0 is FOLLOW_SYSTEM, 1 is YES, and any other value is NO.
 */
package app.activities.listeners;

import android.view.View;

import net.zalmevex.android.activities.MyProfileActivity;

import visibility.ProfileVisibility;
import visibility.VisibilityLevel;

public final class VisibilityClickListener implements View.OnClickListener {

    public final int type;
    public final MyProfileActivity activity;
    /**
     * Handed unchanged to setThemeMode on every click.
     */
    public final ProfileVisibility visibility;

    public VisibilityClickListener(MyProfileActivity activity, ProfileVisibility visibility, int type) {
        this.type = type;
        this.activity = activity;
        this.visibility = visibility;
    }

    @Override
    public final void onClick(View v) {
        ProfileVisibility vis = visibility;
        MyProfileActivity host = activity;
        // Only 0 and 1 map to their own levels; every other value, negatives included, falls to
        // NO.
        switch (type) {
            case 0: {
                int i0 = MyProfileActivity.NO_VALUE;
                host.setThemeMode(vis, VisibilityLevel.FOLLOW_SYSTEM);
                break;
            }
            case 1: {
                int i1 = MyProfileActivity.NO_VALUE;
                host.setThemeMode(vis, VisibilityLevel.YES);
                break;
            }
            default: {
                int i2 = MyProfileActivity.NO_VALUE;
                host.setThemeMode(vis, VisibilityLevel.NO);
                break;
            }
        }
    }
}
