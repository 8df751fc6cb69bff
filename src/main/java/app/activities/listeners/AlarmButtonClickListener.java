/*
 * Handles the alarm screen's buttons, with the constructor's type choosing the action. Type 0
 * builds a check-in LocationModel from the map's last known location, or without coordinates when
 * none is known, and labels it with the current alertText. It then shows a loading dialog and
 * sends the model through updateUserLocation, where AlarmDialogAction type 1 handles success and
 * AlarmAddressCallback type 3 handles failure. Type 1 sends the alert, type 2 stops the countdown
 * and closes the activity, and other types show a help dialog.
 */
package app.activities.listeners;

import android.location.Location;
import android.view.View;

import net.zalmevex.android.R;
import net.zalmevex.android.activities.AlarmActivity;
import net.zalmevex.android.model.LocationModel;
import net.zalmevex.android.model.UserModel;

import app.account2.AccountManager2;
import repository.CheckInApi;
import app.support.CommonUtils;
import rx.internal.CallbackSingleObserver;
import formatting.TitleFormatter;

import dialogs.LoadingDialog;

import calls.DialogUtils;

public final class AlarmButtonClickListener implements View.OnClickListener {

  public final int type;
  public final AlarmActivity activity;

  public AlarmButtonClickListener(AlarmActivity activity, int type) {
    this.type = type;
    this.activity = activity;
  }

  @Override
  public final void onClick(View v) {
    AlarmActivity self = activity;
    switch (type) {
      case 0:
        // The map fragment's last fix decides which branch runs; when it is null the model is
        // created with the longitude, latitude, bearing, speed and accuracy arguments all null.
        Location loc = self.mapFragment.lastLocation;
        LocationModel checkInModel;
        if (loc != null) {
          String userId = self.dataStore.getCurrentUser().getId();
          String userName = self.dataStore.getCurrentUser().getName();
          double lon = loc.getLongitude();
          double lat = loc.getLatitude();
          float bearing = loc.getBearing();
          float speed = loc.getSpeed();
          // The int cast truncates the accuracy, so 12.9 becomes 12.
          int acc = (int) loc.getAccuracy();
          String msg = self.getString(R.string.alert);
          // Both branches pass the localized alert string as the message, null for the two
          // following arguments, and the activity's circle ids.
          checkInModel = LocationModel.createCheckInModel(
              userId,
              userName,
              lon,
              lat,
              bearing,
              speed,
              acc,
              msg,
              null,
              null,
              self.getCircleIds());
          // The same alertText fills both address fields; only the located branch then derives a
          // title from the model, the local database and that address.
          checkInModel.setAddress(self.alertText);
          checkInModel.setAddressMedium(self.alertText);
          String title = TitleFormatter.format(
              checkInModel,
              CommonUtils.getDatabase(self),
              checkInModel.getAddress());
          checkInModel.setTitle(title);
        } else {
          String userId = self.dataStore.getCurrentUser().getId();
          String userName = self.dataStore.getCurrentUser().getName();
          String msg = self.getString(R.string.alert);
          checkInModel = LocationModel.createCheckInModel(
              userId,
              userName,
              null,
              null,
              null,
              null,
              null,
              msg,
              null,
              null,
              self.getCircleIds());
          checkInModel.setAddress(self.alertText);
          checkInModel.setAddressMedium(self.alertText);
        }
        // The loading dialog is stored in locationTracker so the success action and the error
        // callback can dismiss it later.
        self.locationTracker = LoadingDialog.create(self);
        // The provider from dataProvider is cast to CheckInApi and then to AccountManager2, so it
        // must implement both or a ClassCastException is thrown.
        CheckInApi provider = (CheckInApi) self.dataProvider.get();
        UserModel current = self.dataStore.getCurrentUser();
        AlarmDialogAction updateAction = new AlarmDialogAction(self, 1);
        AlarmAddressCallback errorCallback = new AlarmAddressCallback(self, 3);
        io.reactivex.disposables.Disposable obs = ((AccountManager2) provider).updateUserLocation(
            current,
            checkInModel,
            updateAction,
            errorCallback);
        // Adding the returned Disposable to the activity's subscriptions ties the request to the
        // rest of the activity's work.
        self.subscriptions.add(obs);
        break;

      case 1:
        int i = AlarmActivity.NO_ARG;
        self.sendAlert();
        break;

      case 2:
        int j = AlarmActivity.NO_ARG;
        // Clearing both flags stops the countdown handler, which only acts while alertActive is
        // true, before the activity finishes.
        self.alertActive = false;
        self.waitingForLocation = false;
        self.finish();
        break;

      default:
        int k = AlarmActivity.NO_ARG;
        self.getClass();
        // Passes the number 112 as a string together with the alarm help text to DialogUtils.show.
        DialogUtils.show(self, String.valueOf(112), self.getString(R.string.alarm_dialog_help_text));
        break;
    }
  }
}
