package images;

import android.content.Context;
import android.widget.ImageView;

/** A member's avatar image by its id, loaded into a view with the app's image loader. */
public class AvatarLoader {
    public final Context context;
    public final String avatar;

    public AvatarLoader(Context context, String avatar) {
        this.context = context;
        this.avatar = avatar;
    }

    public void into(ImageView view) {
        new ImageLoader(context).load(avatar).into(view);
    }
}
