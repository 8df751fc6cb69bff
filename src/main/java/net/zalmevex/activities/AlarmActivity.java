/*
 * Runs the alarm screen. Unless the stored user already has an alert active, each onStart begins a
 * ten-second countdown that vibrates every second. At zero it builds a location model and sends it
 * as an alert in the background, with up to three tries. While sending, and once the alert is
 * active, the screen shows the current address. That address comes from a reverse-geocode task on
 * each location fix and from a Geocoder thread started with each send; both write the shared
 * address field that updateUi reads. Deactivating posts a check-in, clears the user's alert flag
 * on the server and locally, and returns to the main screen.
 */
package net.zalmevex.activities;

import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Button;
import android.widget.TextView;

import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.model.LatLng;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import net.zalmevex.FamilonetApplication;
import net.zalmevex.android.R;
import net.zalmevex.android.core.activities.MainActivity;
import net.zalmevex.api.FamilonetException;
import net.zalmevex.fragments.MemberFragment;
import net.zalmevex.geo.LocationModelFactory;
import net.zalmevex.geo.ReverseGeocodeTask;
import net.zalmevex.model.AlertModel;
import net.zalmevex.model.CheckinModel;
import net.zalmevex.model.CircleModel;
import net.zalmevex.model.LocationModel;
import net.zalmevex.model.UserModel;
import net.zalmevex.persistance.DataStore;
import net.zalmevex.service.RefreshAccountService;
import net.zalmevex.ui.LocationSettings;
import net.zalmevex.ui.loading.LoadingDialog;
import net.zalmevex.ui.loading.LoadingDialogs;
import net.zalmevex.util.ActionBarUtils;
import net.zalmevex.util.ErrorHandler;
import net.zalmevex.util.TrackingUtils;

public class AlarmActivity extends BaseActivity implements View.OnClickListener, MemberFragment.MemberListener {
	private FamilonetApplication application;
	private LoadingDialog loadingDialog;
	private boolean sendingAlarm;
	/**
	 * Wall-clock time when the current countdown began; each tick measures elapsed time against
	 * it.
	 */
	private long countdownStartTime;
	/**
	 * While true, the tick handler keeps rescheduling itself. Clearing it ends the loop on the
	 * next tick without removing queued messages.
	 */
	boolean countdownRunning;
	public boolean alertActive;
	private boolean countdownVisible;
	/**
	 * Starts at zero, so the first tick after launch vibrates at once.
	 */
	private long lastVibrationTime;
	private Location location;
	private Button resendButton;
	private Button deactivateButton;
	private ViewGroup activeLayout;
	private ViewGroup countdownLayout;
	private Button cancelCountdownButton;
	private Button emergencyButton;
	private TextView countdownText;
	private TextView locationText;
	private TextView locationTitle;
	/**
	 * Last resolved street address. The reverse-geocode callback and the Geocoder thread in
	 * sendAlarm both write it, and updateUi shows it when it is non-empty.
	 */
	String address;
	/**
	 * Counts failed attempts in AlertTask.sendAlert. sendAlarm resets it, so each new send gets
	 * its own three tries.
	 */
	private int retryCount = 0;
	private boolean pendingCancel;
	private boolean pendingSendAlarm;

	// Ticks every 100 ms while the countdown runs: vibrates once per second and sends the alarm when time is up
	private Handler tickHandler = new Handler() {
		@Override
		public final void handleMessage(Message msg) {
			if (countdownRunning) {
				long elapsed;
				elapsed = System.currentTimeMillis() - countdownStartTime;

				if (System.currentTimeMillis() - lastVibrationTime >= 1000) {
					lastVibrationTime = System.currentTimeMillis();
					((Vibrator) getSystemService(VIBRATOR_SERVICE)).vibrate(250);
				}

				// Rounds up, so the display never reads zero early. Elapsed 3450 gives ceil(6.55)
				// = 7. Elapsed 10050 gives ceil(-0.05), which is 0.
				int secondsLeft = (int) Math.ceil((10000L - elapsed) / 1000.0);
				countdownText.setText(String.valueOf(secondsLeft));

				String countdownTitle = String.format(getString(R.string.alarm_title_countdown_text), secondsLeft);

				getSupportActionBar().setTitle(countdownTitle);

				// Once the full ten seconds have passed, the flag is cleared before sending. The
				// reschedule below then queues one more tick, which finds the flag false and stops
				// the loop.
				if (elapsed >= 10000L && countdownRunning) {
					countdownRunning = false;
					((Vibrator) getSystemService(VIBRATOR_SERVICE)).vibrate(1000);
					countdownVisible = false;
					sendAlarm();
					updateUi();
				}

				tickHandler.sendEmptyMessageDelayed(0, 100);
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.alarm_send);

		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);

		application = ((FamilonetApplication) getApplication());

		MapsInitializer.initialize(getApplicationContext());

		// Reopening the screen while an alert is already active skips the countdown in onStart and
		// goes straight to the active layout.
		if (DataStore.from(application).getCurrentUser().getAlert()) {
			alertActive = true;
		}

		countdownLayout = (ViewGroup) findViewById(R.id.alarm_send_countdown_layout);
		activeLayout = (ViewGroup) findViewById(R.id.alarm_send_active_layout);
		deactivateButton = (Button) findViewById(R.id.alarm_send_button_deactivate);
		resendButton = (Button) findViewById(R.id.alarm_send_button_resend);
		emergencyButton = (Button) findViewById(R.id.alarm_send_call_emergency);
		resendButton.setOnClickListener(this);
		deactivateButton.setOnClickListener(this);
		emergencyButton.setOnClickListener(this);

		cancelCountdownButton = (Button) findViewById(R.id.alarm_send_button_countdown_cancel);
		cancelCountdownButton.setOnClickListener(this);
		countdownText = (TextView) findViewById(R.id.alarm_send_countdown_text);
		locationText = (TextView) findViewById(R.id.alarm_send_countdown_location);
		locationTitle = (TextView) findViewById(R.id.alarm_send_location_title);

		ActionBarUtils.setupActionBar(this.getSupportActionBar(), 0);

		// The member fragment reports map and location events back through this activity as its
		// listener. It fills the maps container, replacing any fragment already there.
		MemberFragment frag = new MemberFragment();
		frag.listener = this;
		frag.mode = 1;
		frag.showAll = false;

		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		ft.replace(R.id.maps_container, frag, "MemberFragment");
		ft.commit();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			// During the countdown, leaving goes through closeActivity so the tick loop stops and
			// no alarm is sent after the screen closes.
			if (countdownVisible) {
				closeActivity();
			}
			else {
				finish();
			}
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	/**
	 * The branches have a fixed precedence: an active alert, then a send in progress, then the
	 * countdown. If none of the three flags is set, the views are left as they are.
	 */
	private void updateUi() {
		d.a.a_2.b("updateUI");
		if (alertActive) {
			activeLayout.setVisibility(View.VISIBLE);
			countdownLayout.setVisibility(View.GONE);

			// Without a resolved address, the location title is hidden and the
			// location-service-deactivated text is shown instead.
			if (!TextUtils.isEmpty(address)) {
				locationTitle.setVisibility(View.VISIBLE);
				locationText.setText(address);
			}
			else {
				locationTitle.setVisibility(View.GONE);
				locationText.setText(R.string.location_service_deactivated_dialog_title);
			}

			resendButton.setEnabled(true);
			deactivateButton.setEnabled(true);
			getSupportActionBar().setTitle(R.string.alert_title_send_text);
		}
		else if (sendingAlarm) {
			activeLayout.setVisibility(View.VISIBLE);
			countdownLayout.setVisibility(View.GONE);

			if (!TextUtils.isEmpty(address)) {
				locationTitle.setVisibility(View.VISIBLE);
				locationText.setText(address);
			}
			else {
				locationTitle.setVisibility(View.GONE);
				locationText.setText(R.string.location_service_deactivated_dialog_title);
			}

			// Both buttons stay disabled while a send is in flight, so the user cannot resend or
			// deactivate halfway through.
			resendButton.setEnabled(false);
			deactivateButton.setEnabled(false);
			getSupportActionBar().setTitle(R.string.alert_title_sending_text);

		}
		else if (countdownVisible) {
			activeLayout.setVisibility(View.GONE);
			countdownLayout.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void onStart() {
		super.onStart();

		// Each start outside an active alert resets the start time, so the ten seconds count again
		// from now.
		if (!alertActive) {
			countdownRunning = true;
			countdownVisible = true;
			countdownStartTime = System.currentTimeMillis();
			tickHandler.sendEmptyMessage(0);
		}

		updateUi();
	}

	@Override
	protected void onDestroy() {
		// Stops the tick loop, so a recreated screen's countdown is the only one left.
		countdownRunning = false;
		tickHandler.removeMessages(0);
		super.onDestroy();
	}

	@Override
	public final void onMapReady(com.google.android.gms.maps.c_2 map) {
	}

	@Override
	public final void onLocationReceived(Location location) {
		this.location = location;

		if (pendingSendAlarm) {
			pendingSendAlarm = false;
			sendAlarm();
		}
		else if (pendingCancel) {
			pendingCancel = false;
			cancelAlarm();
		}

		if (location != null) {
			ReverseGeocodeTask reverseGeocodeTask = new ReverseGeocodeTask(this, new ReverseGeocodeTask.ReverseGeocodeCallback() {

				@Override
				public final void onGeocoded(ReverseGeocodeTask.GeocodeResult result) {
					// Only the first address is used. Even with no result, updateUi still runs so
					// the fallback text replaces stale content.
					if (result != null && result.addresses != null && result.addresses.size() > 0) {
						address = result.addresses.get(0);
					}

					updateUi();
				}
			}, new LatLng(location.getLatitude(), location.getLongitude()));

			reverseGeocodeTask.execute();
		}
	}

	@Override
	public void onClick(View v) {

		if (v == deactivateButton) {
			cancelAlarm();
		}

		else if (v == resendButton) {
			sendAlarm();
		}

		else if (v == cancelCountdownButton) {
			closeActivity();
		}

		else if (v == emergencyButton) {
			Intent phoneIntent = new Intent(Intent.ACTION_DIAL);
			// ACTION_DIAL only opens the dialer with the number filled in; the user still has to
			// place the call.
			phoneIntent.setData(Uri.parse("tel:112"));
			startActivity(phoneIntent);
		}

	}

	@Override
	public void onBackPressed() {
		if (countdownVisible) {
			closeActivity();
		}
		else {
			finish();
		}
	}

	public final void sendAlarm() {
		// The guard drops taps on resend and countdown expiry while a send is already running.
		if (!sendingAlarm) {
			retryCount = 0;
			sendingAlarm = true;

			d.a.a_2.b("createAndSendAlarm");

			LocationModel model;
			// The model is built from whatever fix was last received, together with the current
			// user's id and name and the account's circles.
			model = LocationModelFactory.fromLocation(location);

			model.setCreatorId(DataStore.from(application).getCurrentUser().getId());
			model.setName(DataStore.from(application).getCurrentUser().getName());
			model.setCircles(getAccountModel().getCircles());

			// If the location is null, the lookup throws inside the try below and the previous
			// address is kept.
			final Location currentLocation = location;

			// Resolves a readable street address for the location shown on screen
			new Thread() {
				@Override
				public final void run() {
					Geocoder geocoder;
					List<Address> addresses;
					geocoder = new Geocoder(AlarmActivity.this, Locale.getDefault());
					String result = "";
					try {
						addresses = geocoder.getFromLocation(currentLocation.getLatitude(), currentLocation.getLongitude(), 1);
						if (addresses != null && !addresses.isEmpty()) {
							// Builds the address from the non-empty parts in order. Street "Main
							// St", number "5", postal code "12345" and locality "Town" give "Main
							// St 5 \n12345 Town".
							Address addr = addresses.get(0);
							if (!TextUtils.isEmpty(addr.getThoroughfare())) {
								result += addr.getThoroughfare() + " ";
							}
							if (!TextUtils.isEmpty(addr.getSubThoroughfare())) {
								result += addr.getSubThoroughfare() + " ";
							}
							if (!TextUtils.isEmpty(addr.getPostalCode())) {
								result += "\n" + addr.getPostalCode() + " ";
							}
							if (!TextUtils.isEmpty(addr.getLocality())) {
								result += addr.getLocality();
							}
						}
					}
					catch (Exception e) {
						d.a.a_2.b(e, e.getMessage());
					}

					final String finalResult = result;
					// Views may only be changed on the main thread, so the result is posted to it.
					// An empty result leaves the earlier address and text untouched.
					locationText.post(new Runnable() {

						@Override
						public void run() {
							if (!TextUtils.isEmpty(finalResult)) {
								address = finalResult;
								locationText.setText(finalResult);
							}
						}
					});
				}
			}.start();

			loadingDialog = LoadingDialog.show(this, "");

			new AlertTask().execute(new AlertModel[] { new AlertModel(model) });
		}
	}

	final class AlertTask extends AsyncTask<AlertModel, Void, Boolean> {
		private FamilonetException error;

		@Override
		protected final Boolean doInBackground(AlertModel... params) {
			return sendAlert(params);
		}

		@Override
		protected final void onPostExecute(final Boolean result) {
			try {
				// Any exception while closing the dialog is ignored. For example, a null
				// loadingDialog throws here and the method goes on.
				loadingDialog.cancel();
				loadingDialog = null;
			}
			catch (Exception e) {
			}

			sendingAlarm = false;

			if (result.booleanValue()) {
				// Dismissing the success dialog checks whether a location-settings prompt should
				// be shown. Cancelling it opens the main activity at page 3, clearing the
				// activities above it.
				LoadingDialogs.show(AlarmActivity.this, getString(R.string.alarm_send_done), "", "", new DialogInterface.OnDismissListener() {
					@Override
					public final void onDismiss(DialogInterface dialog) {
						runOnUiThread(new Runnable() {

							@Override
							public void run() {
								LocationSettings.LocationState locationState;
								locationState = new LocationSettings.LocationState(AlarmActivity.this);

								if (new LocationSettings.PromptChecker().check(locationState, false)) {
									LocationSettings.showPrompt(AlarmActivity.this, locationState, false);
								}

							}
						});
					}
				}).setOnCancelListener(new DialogInterface.OnCancelListener() {

					@Override
					public void onCancel(DialogInterface dialog) {

						Intent intent = new Intent(AlarmActivity.this, MainActivity.class);
						intent.putExtra("active_page", 3);
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(intent);
					}
				});

				alertActive = true;
				// The stored user is marked as alerting, so a later onCreate starts in the active
				// state without a countdown.
				DataStore.from(application).getCurrentUser().setAlert(true);
				updateUi();

				TrackingUtils.updateTracking(getDataStore().getCurrentUser().getFullyQualifiedTracking(), "anytime", AlarmActivity.this, true);
			}
			else {
				resendButton.setEnabled(true);
				deactivateButton.setEnabled(true);
				// On failure the title is reset from the sending text, and the buttons come back
				// so the user can retry by tapping resend.
				getSupportActionBar().setTitle(getTitle());
				errorHandler.handle(AlarmActivity.this, error, ErrorHandler.ErrorAction.SEND_ALARM, AlarmActivity.this);
			}
		}

		// Tries up to three times, waiting two seconds after each failure
		private Boolean sendAlert(AlertModel... params) {
			boolean result = false;
			boolean alertCreated = false;

			// The alertCreated flag keeps a later try from creating the alert again. If
			// createAlert succeeds and updateUser throws, the second try only repeats the user
			// update and the refresh. The loop ends on success or once retryCount reaches 3, and
			// the last exception stays in error.
			do {
				try {
					if (!alertCreated) {
						application.familonet.createAlert(params[0]);
						alertCreated = true;
					}

					UserModel userPatch = new UserModel();
					userPatch.setAlert(true);

					final UserModel user = application.familonet.updateUser(userPatch, true);
					getDataStore().storeModel(user);

					RefreshAccountService.refreshActiveGroup(AlarmActivity.this);

					result = true;
				}
				catch (FamilonetException e) {
					d.a.a_2.b(e, "Failed sending alert, retry count: %s", retryCount);
					error = e;
					retryCount++;
					result = false;

					try {
						Thread.sleep(2000);
					}
					catch (Exception ex) {
					}
				}
			}
			while (!result && retryCount < 3);

			return result;
		}
	}

	private void cancelAlarm() {
		d.a.a_2.b("cancelAlarm");
		CheckinModel checkin;
		// With a fix, the check-in carries its position, bearing, speed and accuracy (the accuracy
		// truncated to int). Without one, those fields are null. Either way it carries the "ok
		// again" text and the ids of every stored circle.
		if (location != null) {
			checkin = new CheckinModel(DataStore.from(application).getCurrentUser().getId(),
					DataStore.from(application).getCurrentUser().getName(), location.getLongitude(), location.getLatitude(), location.getBearing(), location.getSpeed(),
					(int) location.getAccuracy(), getString(R.string.checkin_special_value_ok_again), null, null, getCircleIds());
		}
		else {
			checkin = new CheckinModel(DataStore.from(application).getCurrentUser().getId(),
					DataStore.from(application).getCurrentUser().getName(), null, null, null, null, null, getString(R.string.checkin_special_value_ok_again), null, null,
					getCircleIds());
		}

		loadingDialog = LoadingDialog.show(this, "");

		new CheckinTask().execute(checkin);
	}

	final class CheckinTask extends AsyncTask<CheckinModel, Void, Boolean> {
		private FamilonetException error;

		@Override
		protected final Boolean doInBackground(CheckinModel... params) {
			return sendCheckin(params);
		}

		@Override
		protected final void onPostExecute(final Boolean response) {
			try {
				loadingDialog.cancel();
				loadingDialog = null;
			}
			catch (Exception e) {
			}

			// Only a successful check-in clears the alert. On failure alertActive stays true, and
			// the error goes to the generic handler.
			if (response.booleanValue()) {
				alertActive = false;
				DataStore.from(application).getCurrentUser().setAlert(false);

				updateUi();

				// Dismissing and cancelling this dialog both return to the main activity at page
				// 3.
				LoadingDialogs.show(AlarmActivity.this, getString(R.string.alarm_deactivated), "", "", new DialogInterface.OnDismissListener() {
					@Override
					public final void onDismiss(DialogInterface dialog) {
						runOnUiThread(new Runnable() {

							@Override
							public void run() {
								Intent intent = new Intent(AlarmActivity.this, MainActivity.class);
								intent.putExtra("active_page", 3);
								intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
								startActivity(intent);

							}
						});
					}
				}).setOnCancelListener(new DialogInterface.OnCancelListener() {

					@Override
					public void onCancel(DialogInterface dialog) {
						Intent intent = new Intent(AlarmActivity.this, MainActivity.class);
						intent.putExtra("active_page", 3);
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(intent);
					}
				});
			}
			else {
				errorHandler.handle(AlarmActivity.this, error);
			}
		}

		private Boolean sendCheckin(CheckinModel... params) {
			try {
				// Only FamilonetException is caught. After a successful check-in, a failure in
				// updateUser still returns false even though the check-in was already posted.
				application.familonet.createCheckin(params[0]);

				UserModel userPatch = new UserModel();
				userPatch.setAlert(false);

				final UserModel user = application.familonet.updateUser(userPatch, true);
				getDataStore().storeModel(user);

				TrackingUtils.updateTracking(AlarmActivity.this, Arrays.asList(getDataStore().getCurrentUser().getCircles()));
				RefreshAccountService.refreshActiveGroup(AlarmActivity.this);

				return true;
			}
			catch (FamilonetException e) {
				error = e;
				return false;
			}
		}
	}

	private void closeActivity() {
		// Clearing countdownRunning stops the tick loop before finishing, so the pending tick
		// cannot reach sendAlarm.
		countdownRunning = false;
		countdownVisible = false;
		finish();
	}

	private String[] getCircleIds() {
		// The ids follow the order of the stored circle list; an empty list gives an empty array.
		List<CircleModel> circles = getDataStore().getCircleList();

		String[] ids = new String[circles.size()];

		for (int i = 0; i < ids.length; i++) {
			ids[i] = circles.get(i).getId();
		}

		return ids;
	}

}
