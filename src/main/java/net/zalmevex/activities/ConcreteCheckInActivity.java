/*
 * Hosts a CheckInFragment for one public place, built from the place, coordinates and accuracy
 * that the launching intent carries, under a red toolbar with up navigation.
 */
package net.zalmevex.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import net.zalmevex.android.R;
import net.zalmevex.fragments.CheckInFragment;
import net.zalmevex.ui.checkin.PublicPlace;

public class ConcreteCheckInActivity extends BaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.default_fragment_layout_toolbar_red);

		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);

		Intent intent = getIntent();
		// A missing latitude or longitude extra comes through as NaN, and a missing accuracy as 0.
		double latitude = intent.getDoubleExtra("lat_extra", Double.NaN);
		double longitude = intent.getDoubleExtra("long_extra", Double.NaN);

		CheckInFragment checkInFragment =
				CheckInFragment.create((PublicPlace) intent
						                       .getParcelableExtra("extra_place"),
				                              latitude, longitude,
				                              intent.getIntExtra("accuracy_extra", 0));

		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction transaction = fragmentManager
				                                  .beginTransaction();
		// This runs on every onCreate, including after recreation, so the fragment in the
		// container is replaced by a fresh one built from the intent. The tag lets it be looked up
		// later.
		transaction.replace(R.id.child_activity_content_container,
		                    checkInFragment, CheckInFragment.TAG);
		transaction.commit();

		ActionBar actionBar = getSupportActionBar();
		actionBar.setTitle(R.string.title_checkin);
		actionBar.setDisplayHomeAsUpEnabled(true);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean mHandled;

		switch (item.getItemId()) {
			// Up navigation simply finishes this activity.
			case android.R.id.home:
				finish();
				mHandled = true;
				break;
			default:
				mHandled = super.onOptionsItemSelected(item);
				break;
		}

		return mHandled;
	}
}
