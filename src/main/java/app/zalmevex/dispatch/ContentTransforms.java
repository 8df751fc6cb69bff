package app.zalmevex.dispatch;

import androidx.compose.animation.ContentTransform;
import androidx.compose.animation.SizeTransform;

/** Sets a content transform's size transform (the library's setter is module-internal; its scope's `using` does the same). */
final class ContentTransforms {
    private ContentTransforms() {
    }

    static void setSizeTransform(ContentTransform transform, SizeTransform sizeTransform) {
        transform.setSizeTransform$animation_release(sizeTransform);
    }
}
