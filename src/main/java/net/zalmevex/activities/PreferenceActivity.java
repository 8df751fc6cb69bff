/*
 * Hosts the SettingsFragment under a red toolbar titled with actionbar_title_settings. The
 * fragment is added only on a first start and is otherwise left to the fragment manager's restore.
 * The up item closes the screen.
 */
package net.zalmevex.activities;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import net.zalmevex.android.R;
import net.zalmevex.fragments.SettingsFragment;
import net.zalmevex.util.ActionBarUtils;

/**
 * The general preferences activity
 */
public class PreferenceActivity extends BaseActivity {

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.default_fragment_layout_toolbar_red);
        // setup appcompat toolbar
        Toolbar toolbar = (Toolbar)findViewById(R.id.toolbar);
        // The toolbar must be set as the action bar before getSupportActionBar is used for the
        // title below.
        setSupportActionBar(toolbar);
        FragmentManager fragmentManager = getSupportFragmentManager();
        if (savedInstanceState == null) {
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            // Runs only on a fresh start, so a restored SettingsFragment is kept as it is.
            fragmentTransaction.replace(R.id.child_activity_content_container, new SettingsFragment(), "SettingsFragment").commit();
        }

        // Runs on every create, including a restore, since the title is not kept with the
        // fragment.
        ActionBarUtils.setupWithTitleRes(getSupportActionBar(), R.string.actionbar_title_settings);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home closes the screen; other items go to BaseActivity.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
