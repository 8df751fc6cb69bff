package imagesources;

import android.content.Context;

import images.AvatarLoader;

/** A circle's picture by its image id, fetched like a member's avatar (images.AvatarLoader). */
public final class RemoteImageSource extends AvatarLoader {

    public RemoteImageSource(Context context, String imageId) {
        super(context, imageId);
    }
}
