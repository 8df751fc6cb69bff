/*
 * Glide loading of the app's FetchModel pictures, with one object serving as both factory and
 * loader. build returns the same instance, so every load shares the single OkHttpClient created
 * with it, and teardown has nothing to release.
 */
package fetch

import android.content.Context
import com.bumptech.glide.load.Options
import com.bumptech.glide.load.model.ModelLoader
import com.bumptech.glide.load.model.ModelLoaderFactory
import com.bumptech.glide.load.model.MultiModelLoaderFactory
import image.fetch.CachingImageFetcher
import imagemodel.FetchModel
import java.io.InputStream
import okhttp3.OkHttpClient

/** The app's loader of its pictures (a FetchModel): each is fetched, and stored, by CachingImageFetcher. */
class ImageFetcherFactory(val context: Context) : ModelLoaderFactory<FetchModel, InputStream>, ModelLoader<FetchModel, InputStream> {
    private val client = OkHttpClient()

    override fun build(multiFactory: MultiModelLoaderFactory) = this

    override fun teardown() {}

    override fun handles(model: FetchModel) = true

    /**
     * Every FetchModel is accepted, and its load is keyed by model.glideUrl, so Glide's caches
     * match loads by that URL while CachingImageFetcher does the actual fetch with the shared
     * client.
     */
    override fun buildLoadData(model: FetchModel, width: Int, height: Int, options: Options) =
        ModelLoader.LoadData(model.glideUrl, CachingImageFetcher(context, client, model))
}
