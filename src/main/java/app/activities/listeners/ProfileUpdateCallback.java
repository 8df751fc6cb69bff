/*
 * Receives the outcome of avatar picking in MyProfileActivity. Type 0 gets the uploaded ImageModel
 * and sends its id as the new avatar through sendUpdateRequest. Any other type gets the error,
 * logs it and shows an error dialog.
 */
package app.activities.listeners;

import app.logging.Logger2;

import net.zalmevex.android.activities.MyProfileActivity;
import net.zalmevex.android.model.ImageModel;
import net.zalmevex.backend.api.dto.UpdateUserModelRequest;

import io.reactivex.functions.Consumer;

import errors.ErrorDialogs;

public final class ProfileUpdateCallback implements Consumer {

    public final int type;
    public final MyProfileActivity activity;

    public ProfileUpdateCallback(MyProfileActivity activity, int type) {
        this.type = type;
        this.activity = activity;
    }

    @Override
    public final void accept(Object value) {
        MyProfileActivity host = activity;
        switch (type) {
            case 0: {
                ImageModel image = (ImageModel) value;
                int i0 = MyProfileActivity.NO_VALUE;
                host.getClass();
                // Only the avatar argument is set; the other four arguments are null.
                host.sendUpdateRequest(new UpdateUserModelRequest(null, null, image.id(), null, null));
                break;
            }
            default: {
                // The value must be a Throwable here, as it is for the error consumer of the
                // subscription in ProfileDialogClickListener.
                Throwable ex = (Throwable) value;
                int i1 = MyProfileActivity.NO_VALUE;
                host.getClass();
                Logger2.warn(ex);
                ErrorDialogs.show(host, ex);
                break;
            }
        }
    }
}
