/*
 * Shows the settings of one zone, looked up in the data store by the "ID" intent extra, inside a
 * FenceSettingsFragment under a custom action bar that carries the zone title, a done control and
 * an edit control. If no zone can be loaded, the activity finishes and skips building its UI. The
 * edit control opens FencesEditActivity for request 100, and its result either closes this screen
 * or refreshes the fragment. A new intent reloads the zone, refreshes the fragment found by its
 * tag and updates the title.
 */
package net.zalmevex.places;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import net.zalmevex.activities.BaseActivity;
import net.zalmevex.activities.FencesEditActivity;
import net.zalmevex.android.R;
import net.zalmevex.model.ZoneModel;

public class FencesSettingsActivity extends BaseActivity {

    /**
     * Replaced only when an intent carries an "ID" extra, and null when that ID matches no stored
     * ZoneModel.
     */
    private ZoneModel zone;
    /**
     * Kept so onActivityResult can refresh the fragment directly; onNewIntent finds it by tag
     * instead.
     */
    private FenceSettingsFragment settingsFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.default_fragment_layout_toolbar_red);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));

        loadZoneFromIntent(getIntent());

        if(zone != null) {

            Bundle bundle = new Bundle();
            // The fragment receives the zone ID under the same "ID" key the activity reads from
            // its own intent.
            bundle.putString("ID", zone.getId());

            settingsFragment = new FenceSettingsFragment();
            settingsFragment.setArguments(bundle);

            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            // The class name doubles as the tag, which onNewIntent uses to find this fragment
            // again.
            transaction.replace(R.id.child_activity_content_container, settingsFragment, FenceSettingsFragment.class.getName());
            transaction.commit();

            //custom actionbar
            TypedValue tv = new TypedValue();
            // Height of the custom view: the dimension resource is the fallback, replaced by the
            // theme's actionBarSize whenever that attribute resolves, converted to pixels for the
            // current display metrics.
            int actionbarSize = getResources().getDimensionPixelSize(R.dimen.default_actionbar_size);
            if (getTheme().resolveAttribute(R.attr.actionBarSize, tv, true)) {
                actionbarSize = TypedValue.complexToDimensionPixelSize(tv.data, getResources().getDisplayMetrics());
            }
            ActionBar actionBar = getSupportActionBar();
            actionBar.setDisplayHomeAsUpEnabled(true);
            View actionBarView = getLayoutInflater().inflate(R.layout.fence_settings_actionbar_view, null);
            ((TextView) actionBarView.findViewById(R.id.title)).setText(zone.getTitle());
            actionBarView.findViewById(R.id.done_container).setOnClickListener(DoneClickListener.create(this));
            actionBarView.findViewById(R.id.action_edit).setOnClickListener(EditClickListener.create(this));
            actionBar.setCustomView(actionBarView, new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, actionbarSize));
            actionBar.setDisplayShowCustomEnabled(true);
        }

    }

    /**
     * Finishes the activity when the extra is missing or names no stored ZoneModel. finish() does
     * not stop the caller, so callers still check zone for null afterwards.
     */
    private void loadZoneFromIntent(Intent intent) {
        boolean loaded = false;
        if(intent.hasExtra("ID")) {
            String circleId = intent.getStringExtra("ID");
            zone = getDataStore().getModel(circleId, ZoneModel.class);
            if(zone != null) {
                loaded = true;
            }
        }
        if(!loaded) {
            this.finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The fragment refreshes itself, and the title is updated here only when a zone is loaded.
        loadZoneFromIntent(intent);
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(FenceSettingsFragment.class.getName());
        if(fragment instanceof  FenceSettingsFragment) {
            ((FenceSettingsFragment) fragment).refresh();
        }
        if (zone != null) {
            TextView title = ((TextView) getSupportActionBar().getCustomView().findViewById(R.id.title));
            title.setText(zone.getTitle());
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            default:
                result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    /**
     * Request code 100 must match the check in onActivityResult; the editor gets the zone ID and
     * "EDIT" mode.
     */
    public final void openEditFence() {
        Intent intent = new Intent(FencesSettingsActivity.this, FencesEditActivity.class);
        intent.putExtra("MODE", "EDIT");
        intent.putExtra("ID", zone.getId());
        startActivityForResult(intent, 100);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Other result codes for request 100 are ignored, and other request codes go to the base
        // class.
        if (requestCode == 100) {
            // result 2 closes these settings, result 3 reloads them
            if (resultCode == 2) {
                finish();
            } else if (resultCode == 3) {
                settingsFragment.refresh();
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
}
