package media

import android.content.Context
import app.image.picker.ImageUriLoader
import app.image.picker.LoaderFactory
import app.image.picker.UriValidator

/** Prepares a picked or shared picture for its upload: the loader that checks and hands on its URI. */
class DefaultMediaUploader : LoaderFactory {
    private val validator = UriValidator()

    override fun createLoader(context: Context, shouldNotify: Boolean): ImageUriLoader = validator.createLoader(context, shouldNotify)

    fun prepare(context: Context, shouldNotify: Boolean): ImageUriLoader = createLoader(context, shouldNotify)
}
