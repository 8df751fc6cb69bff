package images;

import android.content.Context;
import android.widget.ImageView;

/** A member's avatar image by its id, loaded into a view with the app's image loader. */
public class AvatarLoader {
    public final Context context;
    /** The picture as the app's Glide module fetches it (ImageLoader.picture). */
    public final Object avatar;

    public AvatarLoader(Context context, String avatar) {
        this.context = context;
        this.avatar = ImageLoader.picture(context, avatar);
    }

    public void into(ImageView view) {
        new ImageLoader(context).load(avatar).into(view);
    }
}
