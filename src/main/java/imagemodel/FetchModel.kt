package imagemodel

import com.bumptech.glide.load.model.GlideUrl

/** A picture on the backend as the app's Glide module loads it: its URL, with a "modelId" header that names its stored copy. */
class FetchModel(@JvmField val glideUrl: GlideUrl) {
    fun url(): String = glideUrl.toStringUrl()
}
