package com.bumptech.glide

import android.graphics.drawable.Drawable
import androidx.appcompat.app.AppCompatActivity
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target

/**
 * The album slider's picture loads (kind 5): after each load, loaded or failed, the screen's menu
 * is rebuilt, so its action is enabled only for a page whose picture is there. Glide sets the
 * picture itself (false).
 */
class AlbumItemListener(private val activity: AppCompatActivity, private val kind: Int) : RequestListener<Drawable> {
    override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>, isFirstResource: Boolean): Boolean {
        activity.supportInvalidateOptionsMenu()
        return false
    }

    override fun onResourceReady(resource: Drawable, model: Any, target: Target<Drawable>?, dataSource: DataSource, isFirstResource: Boolean): Boolean {
        activity.supportInvalidateOptionsMenu()
        return false
    }
}
