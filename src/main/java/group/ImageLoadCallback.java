/*
 * Receives the loaded bitmap for one album slide and shows it, or a placeholder when it is null,
 * in the zoom view. The result, null included, is recorded in the adapter's per-position map. The
 * host activity is then asked to rebuild its options menu, and the image attacher is refreshed
 * last.
 */
package group;

import album.AlbumSliderAdapter;

import android.graphics.Bitmap;

import callbacks.ValueConsumer2;

import java.util.HashMap;

import net.zalmevex.android.R;
import net.zalmevex.android.activities.AlbumSliderActivity;

import app.zoom.ImageAttacher;
import zoom.ZoomImageView;

public final class ImageLoadCallback implements ValueConsumer2 {

    public final AlbumSliderAdapter adapter;

    public final ZoomImageView imageView;

    public final int position;

    public final ImageAttacher attacher;

    public ImageLoadCallback(AlbumSliderAdapter adapter, ZoomImageView zoomImageView, int position, ImageAttacher imageAttacher) {
        this.adapter = adapter;
        this.imageView = zoomImageView;
        this.position = position;
        this.attacher = imageAttacher;
    }

    @Override
    public final void accept2(Object obj) {
        Bitmap bitmap = (Bitmap) obj;
        AlbumSliderAdapter albumSliderAdapter = this.adapter;
        // getClass() serves only to throw NullPointerException when the adapter is null, before
        // anything is shown.
        albumSliderAdapter.getClass();
        ImageAttacher imageAttacher = this.attacher;
        ZoomImageView zoomImageView = this.imageView;
        if (bitmap == null) {
            zoomImageView.setImageResource(R.drawable.place_image_placeholder);
        } else {
            zoomImageView.setImageBitmap(bitmap);
        }
        ((HashMap) albumSliderAdapter.loadedBitmaps).put(Integer.valueOf(this.position), bitmap == null ? null : bitmap);
        ((AlbumSliderActivity) ((com.bumptech.glide.f_2) albumSliderAdapter.glideHost).b).supportInvalidateOptionsMenu();
        // The attacher is updated after the new image or placeholder has been set on the view.
        imageAttacher.update();
    }
}
