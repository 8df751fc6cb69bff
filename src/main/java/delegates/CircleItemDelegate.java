package delegates;

import android.view.LayoutInflater;

import images.ImageLoader;
import net.zalmevex.android.labs.widget.checkin.ZalmevexWidgetCheckInConfigurationActivity;

/** The circle rows of the check-in widget's setup list: the screen, its widget and its images. */
public final class CircleItemDelegate {
    public final ZalmevexWidgetCheckInConfigurationActivity activity;
    public final int appWidgetId;
    public final Object imageLoader;
    public final Object inflater;

    public CircleItemDelegate(ZalmevexWidgetCheckInConfigurationActivity activity, int appWidgetId) {
        this.activity = activity;
        this.appWidgetId = appWidgetId;
        this.imageLoader = new ImageLoader(activity);
        this.inflater = LayoutInflater.from(activity);
    }
}
