package toolbar;

import android.app.Activity;
import androidx.appcompat.widget.Toolbar;
import compat.ColorCompat;
import net.zalmevex.android.R;

/** Styles a screen's toolbar: its title in the action bar colour. */
public final class NotificationFactory {
    private NotificationFactory() {
    }

    public static void setupToolbar(Activity activity, Toolbar toolbar) {
        toolbar.setTitleTextColor(ColorCompat.getColor(activity, R.color.color_action_bar));
    }
}
