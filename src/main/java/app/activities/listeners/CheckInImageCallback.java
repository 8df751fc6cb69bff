/*
 * Callback for the check-in screen. As a consumer, id 0 stores and shows a picked image and any
 * other id logs and shows an error; as a mapper, it puts a title on a LocationModel.
 */
package app.activities.listeners;

import net.zalmevex.android.activities.ConcreteCheckInActivity;
import net.zalmevex.android.model.ImageModel;
import net.zalmevex.android.model.LocationModel;
import errors.ErrorDialogs;
import app.logging.Logger;
import titles.TitleFormatter;

public final class CheckInImageCallback implements io.reactivex.functions.Consumer, Va.d_2 {
  public final int id;
  public final ConcreteCheckInActivity activity;

  public CheckInImageCallback(ConcreteCheckInActivity activity, int id) {
    this.id = id;
    this.activity = activity;
  }

  @Override public void accept(Object value) {
      ConcreteCheckInActivity activity = this.activity;
      switch (id) {
          case 0: {
              // Stored before loading, so a later check-in sends this image.
              ImageModel image = activity.sharedImage = (ImageModel) value;
              activity.imageLoader.c(image).m(activity.avatarImage);
              return;
          }
          default: {
              Throwable error = (Throwable) value;
              Logger.error(error);
              ErrorDialogs.show(activity, error);
              return;
          }
      }
  }

  @Override public Object apply_2(Object value) {
    LocationModel input = (LocationModel) value;
    // The title comes from TitleFormatter, using the model's address and the activity's circle
    // loader. The same model instance is returned, now titled.
    String title = TitleFormatter.format(input, activity.circleLoader, input.getAddress());
    input.setTitle(title);
    return input;
  }
}
