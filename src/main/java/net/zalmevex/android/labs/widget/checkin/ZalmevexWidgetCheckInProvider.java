/*
 * Renders check-in widgets. onUpdate looks up each widget's saved circle id in the app's shared
 * preferences and hands it to updateWidget. updateWidget wires the button to a broadcast for the
 * check-in receiver carrying that id, and labels the widget with the circle's group name.
 */
package net.zalmevex.android.labs.widget.checkin;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.RemoteViews;

import net.zalmevex.android.FamilonetApplication;
import net.zalmevex.android.R;
import net.zalmevex.android.model.CircleModel;
import net.zalmevex.android.persistance.DataStore;
import net.zalmevex.android.persistance.FamilonetPreferences;

public class ZalmevexWidgetCheckInProvider extends AppWidgetProvider {
    public static final int defaultCircleId = 0;

    /**
     * Public and static so a single widget can be redrawn outside onUpdate; circleId may be null.
     */
    public static void updateWidget(Context context, AppWidgetManager appWidgetManager, int appWidgetId, String circleId) {

        Intent broadcastIntent = new Intent(context, ZalmevexWidgetCheckInBroadcastReceiver.class);
        broadcastIntent.putExtra("circle-id", circleId);
        // The widget id is the request code, so each widget keeps its own PendingIntent, and
        // FLAG_UPDATE_CURRENT swaps in the new circle-id extra when the same widget is redrawn.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, appWidgetId,
                broadcastIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.zalmevex_appwidget_check_in_provider);
        views.setOnClickPendingIntent(R.id.widget_check_in_button, pendingIntent);

        DataStore dataStore = FamilonetApplication.fromContext(context).appComponent.getDataStore();
        CircleModel circle = dataStore.getModel(circleId, CircleModel.class);
        // A circle missing from the store falls back to the generic circle title.
        views.setTextViewText(R.id.widget_appwidget_circle_name,
                circle != null ? dataStore.getGroupName(circle) : context.getString(R.string.circle_title));
        appWidgetManager.updateAppWidget(appWidgetId, views);
    }

    @Override public final void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        for (int appWidgetId : appWidgetIds) {
            SharedPreferences preferences = FamilonetPreferences.getSharedPreferences(context);
            // One key per widget, e.g. widget 42 reads "zalmevex_widget_circle42". A missing entry
            // gives a null circle id.
            String key = "zalmevex_widget_circle" + appWidgetId;
            String circleId = preferences.getString(key, null);
            updateWidget(context, appWidgetManager, appWidgetId, circleId);
        }
    }
}
