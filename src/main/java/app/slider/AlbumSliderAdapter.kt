/*
 * Each page is an ImageView that is created on demand, added to the pager's container and filled
 * by Glide. The loadedPages map is keyed by page position: a successful load adds an entry and
 * rebuilds the activity's options menu, while a failed load or a destroyed page removes it.
 */
package app.slider

import android.app.Activity
import android.graphics.drawable.Drawable
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.viewpager.widget.PagerAdapter
import app.paging.PageArgs
import app.share.model.SharedImageModel
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target

/**
 * The album slider's pages: one full-size picture each. loadedPages holds the picture of each
 * page once it has loaded (what the reload action waits for); a Glide RequestListener given as
 * [listener] hears of each load too.
 */
class AlbumSliderAdapter(
    private val activity: Activity,
    @JvmField var images: List<SharedImageModel>,
    private val listener: Any?,
) : PagerAdapter() {
    @JvmField
    var pageArgs: PageArgs? = null

    @JvmField
    val loadedPages = HashMap<Int, Drawable?>()

    override fun getCount(): Int = images.size

    /**
     * instantiateItem returns the ImageView itself as the page key, so checking identity is
     * enough.
     */
    override fun isViewFromObject(view: View, item: Any): Boolean = view === item

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val view = ImageView(activity)
        view.scaleType = ImageView.ScaleType.FIT_CENTER
        // The view must be in the container before the pager can show the page, so it is added
        // before the load starts.
        container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        Glide.with(activity).load(images[position]).listener(object : RequestListener<Drawable> {
            override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>, first: Boolean): Boolean {
                // A page whose load fails no longer counts as loaded, even if it had a picture
                // before.
                loadedPages.remove(position)
                @Suppress("UNCHECKED_CAST")
                return (listener as? RequestListener<Drawable>)?.onLoadFailed(e, model, target, first) ?: false
            }

            override fun onResourceReady(resource: Drawable, model: Any, target: Target<Drawable>?, source: DataSource, first: Boolean): Boolean {
                loadedPages[position] = resource
                // Rebuilds the options menu, so menu items that depend on loaded pages are
                // refreshed.
                activity.invalidateOptionsMenu()
                @Suppress("UNCHECKED_CAST")
                return (listener as? RequestListener<Drawable>)?.onResourceReady(resource, model, target, source, first) ?: false
            }
        }).into(view)
        return view
    }

    override fun destroyItem(container: ViewGroup, position: Int, item: Any) {
        container.removeView(item as View)
        // Dropping the entry keeps loadedPages limited to pages the pager still holds.
        loadedPages.remove(position)
    }
}
