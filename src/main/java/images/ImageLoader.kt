package images

import android.content.Context
import android.graphics.drawable.Drawable
import com.bumptech.glide.Glide
import android.widget.ImageView
import com.bumptech.glide.RequestBuilder

/**
 * Loads the pictures of the app's models (users, circles, images) into views through Glide, whose
 * app module (ZalmevexGlideModule) fetches each model's image.
 */
class ImageLoader(val context: Context) {
    fun load(model: Any?): RequestBuilder<Drawable> = Glide.with(context).load(model)

    /** A member's avatar (a UserModel). */
    fun loadAvatar(user: Any?): RequestBuilder<Drawable> = load(user)

    /** A member's avatar, under the name the place settings rows read. */
    fun avatarRequest(user: Any?): RequestBuilder<Drawable> = loadAvatar(user)

    /** A picture shared in the chat (a SharedImageModel). */
    fun loadSharedImage(image: Any?): RequestBuilder<Drawable> = load(image)

    /** A member's avatar as a request the member rows start into their view. */
    fun forUser(user: Any?): ImageRequest = ImageRequest(loadAvatar(user))

    /** A shared picture as a request the member rows start into their view. */
    fun forSharedImage(image: Any?): ImageRequest = ImageRequest(loadSharedImage(image))
}

/** A Glide request started into a view under the name its callers use (m). */
class ImageRequest(val request: RequestBuilder<Drawable>) {
    fun m(view: ImageView) = request.into(view)
}
