/*
 * Draws every instance of the alert widget: each gets a layout whose image button fires a
 * broadcast to the alert receiver, plus the localized alert label.
 */
package net.zalmevex.android.labs.widget.alert;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import net.zalmevex.android.R;

public class ZalmevexWidgetAlertProvider extends AppWidgetProvider {

    @Override public final void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        for (int appWidgetId : appWidgetIds) {
            Intent intent = new Intent(context, ZalmevexWidgetAlertBroadcastReceiver.class);
            // The widget id is the request code, so each widget keeps its own PendingIntent;
            // FLAG_UPDATE_CURRENT refreshes an existing one, and FLAG_IMMUTABLE stops the holder
            // from changing the intent.
            PendingIntent pendingIntent = PendingIntent.getBroadcast(context, appWidgetId, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.zalmevex_appwidget_alert_provider);
            views.setOnClickPendingIntent(R.id.widget_image_button, pendingIntent);
            views.setTextViewText(R.id.widget_alert_text, context.getString(R.string.zalmevex_alert));

            appWidgetManager.updateAppWidget(appWidgetId, views);
        }
    }
}
