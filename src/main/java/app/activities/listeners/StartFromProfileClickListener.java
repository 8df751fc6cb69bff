/*
 * Opens the paywall flow from a profile screen with EntryPoint.PROFILE, logging a debug line
 * first. Mode 0 starts the flow from the ProfileActivity itself. Any other mode starts it from the
 * activity that hosts profileFragment.
 */
package app.activities.listeners;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import net.zalmevex.android.activities.ProfileActivity;

import entry.EntryPoint;
import navigation.FlowNavigator;
import app.logging.Logger2;

public final class StartFromProfileClickListener implements View.OnClickListener {

    public final int mode;
    public final ProfileActivity activity;

    public StartFromProfileClickListener(ProfileActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        EntryPoint entryPoint = EntryPoint.PROFILE;
        ProfileActivity host = activity;
        switch (mode) {
            case 0: {
                int i0 = ProfileActivity.DEFAULT_FLAG;
                host.getClass();
                Logger2.debug("[FO] startFromProfile");
                FlowNavigator.startPaywall(host, entryPoint);
                break;
            }
            default: {
                // Fragment.getActivity returns null while the fragment is detached, so this mode
                // relies on profileFragment being attached at click time.
                FragmentActivity fragActivity = host.profileFragment.getActivity();
                Logger2.debug("[FO] startFromProfile");
                FlowNavigator.startPaywall(fragActivity, entryPoint);
                break;
            }
        }
    }
}
