package callbacks;

import android.view.View;
import android.widget.ProgressBar;

import app.zalmevex.map.UserProfileFragment;

import io.reactivex.functions.Action;

import net.zalmevex.android.activities.ProfileActivity;

/**
 * The completion step of the profile screens' saves, under the name R8 gave it: kind 14 hides the
 * progress bar of a saved notification setting, kind 15 reloads the profile shown after the
 * tracking setup was refreshed.
 */
public final class ColorUtils implements Action {
    public final Object target;
    public final int kind;

    public ColorUtils(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 14) {
            ((ProgressBar) target).setVisibility(View.GONE);
        } else {
            UserProfileFragment fragment = ((ProfileActivity) target).profileFragment;
            if (fragment != null) {
                fragment.reloadUser();
            }
        }
    }
}
