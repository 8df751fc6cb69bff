/*
 * Adds one picture-upload call to the default API members it inherits.
 */
package app.account2;

import account.DefaultApiProvider;
import io.reactivex.Single;
import net.zalmevex.android.model.ImageModel;

/** The backend's picture uploads (AvatarUploader). */
public interface ApiProvider extends DefaultApiProvider {
    Single uploadImage(ImageModel imageModel);
}
