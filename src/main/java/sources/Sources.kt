package sources

import android.graphics.Bitmap
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.asImageBitmap

/** A loaded source as the viewer draws it: a bitmap, or an image that is ready. */
fun prepareSource(source: Any): ImageBitmap =
    if (source is Bitmap) source.asImageBitmap() else source as ImageBitmap
