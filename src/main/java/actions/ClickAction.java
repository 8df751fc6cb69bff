package actions;

import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.view.View;

import delegates.CircleItemDelegate;
import net.zalmevex.android.labs.widget.checkin.ZalmevexWidgetCheckInConfigurationActivity;
import net.zalmevex.android.labs.widget.checkin.ZalmevexWidgetCheckInProvider;
import net.zalmevex.android.model.CircleModel;
import net.zalmevex.android.persistance.FamilonetPreferences;

/**
 * Click handlers that R8 merged under one name, by kind. Kind 14: a circle row of the check-in
 * widget's setup list: the widget checks in to that circle from now on (the preference its
 * provider reads), it is drawn with the circle's name, and the setup ends with RESULT_OK.
 */
public final class ClickAction implements View.OnClickListener {
    public final int kind;
    public final Object target;
    public final Object value;

    public ClickAction(int kind, Object target, Object value) {
        this.kind = kind;
        this.target = target;
        this.value = value;
    }

    @Override
    public void onClick(View view) {
        switch (kind) {
            case 14: {
                CircleItemDelegate delegate = (CircleItemDelegate) target;
                CircleModel circle = (CircleModel) value;
                ZalmevexWidgetCheckInConfigurationActivity activity = delegate.activity;
                int appWidgetId = delegate.appWidgetId;
                FamilonetPreferences.getSharedPreferences(activity).edit()
                        .putString("zalmevex_widget_circle" + appWidgetId, circle.getId()).apply();
                ZalmevexWidgetCheckInProvider.updateWidget(activity, AppWidgetManager.getInstance(activity), appWidgetId, circle.getId());
                activity.setResult(ZalmevexWidgetCheckInConfigurationActivity.RESULT_OK,
                        new Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId));
                activity.finish();
                break;
            }
            default:
                throw new IllegalArgumentException("kind " + kind);
        }
    }
}
