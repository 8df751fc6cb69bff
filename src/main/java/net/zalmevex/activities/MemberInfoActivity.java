/*
 * Shows details of one group member. onCreate reads "USER_ID" from the intent, loads that
 * UserModel from the DataStore and closes the screen if either is missing. It then titles the
 * toolbar with the member's name and places a MemberInfoFragment that gets the same id. The up
 * button closes the screen.
 */
package net.zalmevex.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import net.zalmevex.FamilonetApplication;
import net.zalmevex.android.R;
import net.zalmevex.fragments.MemberInfoFragment;
import net.zalmevex.model.UserModel;
import net.zalmevex.persistance.DataStore;
import net.zalmevex.util.ActionBarUtils;

/**
 * The activity for displaying information about a group member.
 */
public class MemberInfoActivity extends BaseActivity {
    /**
     * Stays null when the id is absent or unknown; the fragment setup below then does not run.
     */
    private UserModel member;

    /** {@inheritDoc} */
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.default_fragment_layout_toolbar_red);

        // setup appcompat toolbar
        Toolbar toolbar = (Toolbar)findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        final Intent intent = getIntent();
        if (intent.hasExtra("USER_ID")) {
            String memberID = intent.getStringExtra("USER_ID");
            member = DataStore.from((FamilonetApplication)getApplication()).getModel(memberID, UserModel.class);

            // finish() does not end onCreate, so the null check below guards the rest of the
            // setup.
            if (member == null) {
                finish();
            }
        } else {
            finish();
        }

        if (member != null) {
            ActionBarUtils.setupWithTitle(getSupportActionBar(), member.getName());
            final Bundle arguments = new Bundle();
            // Passes the stored model's id, not the raw extra, to the fragment.
            arguments.putString("USER_ID", member.getId());
            final MemberInfoFragment fragment = new MemberInfoFragment();
            fragment.setArguments(arguments);

            final FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.child_activity_content_container, fragment, "MemberInfoFragment");
            transaction.commit();
        }
    }

    /** {@inheritDoc} */
    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // The home (up) item only closes this screen; other items go to the base class.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
