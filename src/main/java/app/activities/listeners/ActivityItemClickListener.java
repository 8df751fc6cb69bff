/*
 * Sends a drawer click to one of three screens, chosen only by the kind fixed at construction, so
 * each listener instance serves one row; the drawer's view, position and item are ignored.
 */
package app.activities.listeners;

import android.content.Intent;
import android.view.View;

import com.mikepenz.materialdrawer.Drawer;
import com.mikepenz.materialdrawer.model.interfaces.IDrawerItem;

import net.zalmevex.android.activities.GroupPickerActivity;
import net.zalmevex.android.activities.PreferenceActivity;
import net.zalmevex.android.feature.about.AboutActivity;
import net.zalmevex.android.partnersection.PartnerSectionActivity;

/**
 * A drawer row of the circle list that opens a screen: 3 the settings, 4 the about screen, any
 * other kind the partner offers. The drawer closes afterwards.
 */
public final class ActivityItemClickListener implements Drawer.OnDrawerItemClickListener {
    public final GroupPickerActivity activity;
    public final int kind;

    public ActivityItemClickListener(GroupPickerActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public boolean onItemClick(View view, int position, IDrawerItem drawerItem) {
        // Each case starts a bare intent with the picker activity as context; no extras are passed
        // to the opened screen.
        switch (kind) {
            case 3:
                activity.startActivity(new Intent(activity, PreferenceActivity.class));
                break;
            case 4:
                activity.startActivity(new Intent(activity, AboutActivity.class));
                break;
            // Any kind other than 3 or 4, including 0 or a negative value, lands here, so an
            // unexpected kind opens the partner screen instead of failing.
            default:
                activity.startActivity(new Intent(activity, PartnerSectionActivity.class));
        }
        // Returning false marks the click as not consumed by this listener.
        return false;
    }
}
