package images

import android.content.Context
import android.graphics.drawable.Drawable
import com.bumptech.glide.Glide
import android.widget.ImageView
import com.bumptech.glide.RequestBuilder
import graphics.InitialsAvatarSource
import imagemodel.FetchModel
import imagesources.RemoteImageSource
import app.api.ApiService
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.load.model.LazyHeaders
import net.zalmevex.android.R
import net.zalmevex.android.model.CircleModel
import placeholders.PlaceholderSource
import net.zalmevex.android.FamilonetApplication
import net.zalmevex.android.model.UserModel
import net.zalmevex.android.persistance.DataStore

/**
 * Loads the pictures of the app's models (users, circles, images) into views through Glide.
 */
class ImageLoader(val context: Context) {
    /** The app the group details screen builds its image sources on (null under another Application). */
    @JvmField val application: FamilonetApplication? = context.applicationContext as? FamilonetApplication

    /** The data store the group details screen picks the avatar's member from. */
    @JvmField val dataStore: DataStore? = application?.component?.dataStoreProvider?.get()

    /** A member's picture (the initials without one), or the model as it is. */
    fun load(model: Any?): RequestBuilder<Drawable> = Glide.with(context).load(when {
        model is UserModel && model.avatar == null -> InitialsAvatarSource(AVATAR_SIZE_DP, context, model.name, false).drawable()
        model is UserModel -> picture(context, model.avatar)
        else -> model })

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

    /** A member's avatar as an image source (kind 1): the picture, or the initials without one. */
    fun loadUserAvatar(user: UserModel): com.google.firebase.storage.d_2 {
        val avatar = user.avatar
        return if (avatar != null) {
            com.google.firebase.storage.d_2(AvatarLoader(context, avatar), 1)
        } else {
            com.google.firebase.storage.d_2(InitialsAvatarSource(AVATAR_SIZE_DP, context, user.name, false), 1)
        }
    }

    /** A member's avatar under the name the notification center's rows use. */
    fun loadUser(user: UserModel): com.google.firebase.storage.d_2 = loadUserAvatar(user)

    /**
     * A circle's picture (kind 1), chosen as on the group details screen: the circle's own picture,
     * else the avatar of the single other member, else the placeholder.
     */
    fun loadCircle(circle: CircleModel): com.google.firebase.storage.d_2 {
        val img = circle.img
        if (img != null) {
            return com.google.firebase.storage.d_2(RemoteImageSource(context, img), 1)
        }
        val others = dataStore?.getUsersExcludingMyself(circle.id).orEmpty()
        return if (others.size == 1) {
            loadUserAvatar(others[0])
        } else {
            com.google.firebase.storage.d_2(PlaceholderSource(R.drawable.ic_place_placeholder, 14, context), 1)
        }
    }

    /** A circle's picture under the name the check-in widget's setup list uses. */
    fun forCircle(circle: CircleModel): com.google.firebase.storage.d_2 = loadCircle(circle)

    companion object {
        /** The diameter (dp) of an initials avatar drawn for the group details' header. */
        const val AVATAR_SIZE_DP = 96

        /** A picture on the backend by its image id, as the app's Glide module (ImageFetcherFactory) fetches it. */
        @JvmStatic fun picture(context: Context, id: String) = FetchModel(GlideUrl(ApiService.endpoint(context) + "image/$id/original/",
            LazyHeaders.Builder().addHeader("modelId", id).build()))
    }
}

/** A Glide request started into a view under the name its callers use (m). */
class ImageRequest(val request: RequestBuilder<Drawable>) {
    fun m(view: ImageView) = request.into(view)
}
