/*
 * Configuration screen shown when a check-in widget is placed. It loads its dependencies from the
 * application component, then routes the user. With no account it goes to the introduction, and
 * with no stored circles it goes to the group picker. Given a valid widget id, it shows a list of
 * circles backed by CheckInCircleAdapter, which receives the widget id.
 */
package net.zalmevex.android.labs.widget.checkin;

import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.activities.listeners.BaseActivity;
import app.activities.listeners.Navigator;

import app.checkin2.CheckInCircleAdapter;

import app.core2.CameraFactory;

import app.injection2.AppComponent;

import app.ui.UiUtils;

import java.util.List;

import net.zalmevex.android.FamilonetApplication;
import net.zalmevex.android.R;
import net.zalmevex.android.activities.GroupPickerActivity;
import net.zalmevex.android.api.Familonet;
import net.zalmevex.android.intro.IntroductionActivity;
import net.zalmevex.android.model.CircleModel;
import net.zalmevex.android.persistance.DataStore;

public class ZalmevexWidgetCheckInConfigurationActivity extends BaseActivity {
    public Toolbar toolbar;
    public RecyclerView recyclerView;
    public DataStore dataStore;
    public Navigator navigator;
    public Familonet familonet;

    @Override public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppComponent appComponent = FamilonetApplication.fromContext(this).appComponent;
        this.navigator = appComponent.navigatorProvider.get();
        this.dataStore = appComponent.dataStoreProvider.get();
        this.familonet = appComponent.familonetProvider.get();
        // Set before anything else so that leaving the screen by any path, including the early
        // finish below, reports cancellation and the launcher does not add the widget.
        setResult(RESULT_CANCELED);
        setContentView(R.layout.zalmevex_appwidget_check_in_configure);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        recyclerView = (RecyclerView) findViewById(R.id.zalmevex_appwidget_circles);

        setSupportActionBar(toolbar);
        CameraFactory.setActionBarTitle(getSupportActionBar(), R.string.zalmevex_check_in_circle_choose);

        // Read before the account check even though only the branch with an account uses it.
        List<CircleModel> circleList = dataStore.getCircleList();
        if (!familonet.hasAccount()) {
            navigator.getClass();
            Intent intent = new Intent(this, IntroductionActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            // FLAG_ACTIVITY_SINGLE_TOP reuses the introduction screen if it is already on top;
            // this activity is not finished and stays in the back stack.
            startActivity(intent);
        } else {
            if (UiUtils.isNullOrEmpty(circleList)) {
                int[] latestEventTypes = GroupPickerActivity.latestEventTypes;
                startActivity(new Intent(this, GroupPickerActivity.class));
            } else {
                // Stays invalid when the launching intent has no extras or lacks the widget id
                // extra.
                int appWidgetId = AppWidgetManager.INVALID_APPWIDGET_ID;

                Bundle extras = getIntent().getExtras();
                if (extras != null) {
                    appWidgetId = extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
                }
                // Without a widget id there is nothing to configure, so the activity closes with
                // the cancelled result set earlier.
                if (appWidgetId == AppWidgetManager.INVALID_APPWIDGET_ID) {
                    finish();
                } else {
                    CheckInCircleAdapter adapter = new CheckInCircleAdapter(this, circleList, appWidgetId);
                    this.recyclerView.setAdapter(adapter);
                    this.recyclerView.setLayoutManager(new LinearLayoutManager(this));
                }
            }
        }
    }
}
