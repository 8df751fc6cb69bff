/*
 * Shows a screen that offers to launch the intent from IntentProvider.getSmartManagerIntent and
 * lets the user turn off the related reminder. Dependencies are injected before the layout is
 * inflated, and ButterKnife binds the toolbar, a checkbox and a button. The checkbox writes the
 * reminder preference and the button starts the provided intent. createPendingIntent builds the
 * intent that a notification uses to open this screen.
 */
package net.zalmevex.android.feature.samsung;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import javax.inject.Inject;

import net.zalmevex.android.FamilonetApplication;
import net.zalmevex.android.R;
import net.zalmevex.android.activities.BaseActivity;
import net.zalmevex.android.persistance.PreferencesNew;
import net.zalmevex.android.providers.IntentProvider;
import net.zalmevex.android.utils.ActionBarUtils;

public class SamsungSmartManagerActivity extends BaseActivity {

	@Inject PreferencesNew preferences;
	@Inject IntentProvider intentProvider;

	@BindView Toolbar toolbar;

	public static void start(Activity source) {
		source.startActivity(new Intent(source, SamsungSmartManagerActivity.class));
	}

	public static PendingIntent createPendingIntent(Context context) {
		// FLAG_CANCEL_CURRENT cancels any earlier PendingIntent with the same request code before
		// making a new one. NEW_TASK lets it start from outside an activity, and CLEAR_TOP closes
		// any activities above an existing instance.
		return PendingIntent.getActivity(context, 5421,
				new Intent(context, SamsungSmartManagerActivity.class)
						.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
						.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK),
				PendingIntent.FLAG_CANCEL_CURRENT);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		FamilonetApplication.get(this).component.inject(this);
		setContentView(R.layout.activity_samsung_smart_manager);
		ButterKnife.bind(this);

		setSupportActionBar(toolbar);
		ActionBarUtils.setupWithTitleAndUp(getSupportActionBar(), R.string.samsung_smart_manager);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home:
				finish();
				return true;
			default:
				return super.onOptionsItemSelected(item);
		}
	}


	@OnCheckedChanged
	void onDoNotRemindMeAgainCheckChanged(boolean isChecked) {
		// The stored flag is the inverse of the checkbox: checking it stores false, so the
		// notification should no longer be shown.
		preferences.setShouldShowNotificationForSamsung(!isChecked);
	}

	@OnClick
	void onLetsGoClicked() {
		Intent intent = intentProvider.getSmartManagerIntent();
		// When the provider returns null, the click does nothing.
		if (intent != null) {
			startActivity(intent);
		}
	}

}
