/*
 * Hosts a MyAccountFragment under a red toolbar titled with title_myaccount. The up item closes
 * the screen.
 */
package net.zalmevex.activities;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import net.zalmevex.android.R;
import net.zalmevex.fragments.MyAccountFragment;
import net.zalmevex.util.ActionBarUtils;

/**
 * The activity for setting someones own account.
 */
public class MyAccountActivity extends BaseActivity {

    /** {@inheritDoc} */
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.default_fragment_layout_toolbar_red);
        // setup appcompat toolbar
        Toolbar toolbar = (Toolbar)findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // There is no savedInstanceState check, so each onCreate, including after recreation,
        // replaces any restored fragment with a new one.
        final FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.child_activity_content_container, new MyAccountFragment(), "MyAccountFragment");
        transaction.commit();

        ActionBarUtils.setupWithTitleRes(getSupportActionBar(), R.string.title_myaccount);
    }

    /** {@inheritDoc} */
    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // Home closes the screen; any other item is left to BaseActivity.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
