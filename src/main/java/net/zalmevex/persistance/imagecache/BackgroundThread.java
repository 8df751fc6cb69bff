/*
 * Background-priority HandlerThread handed to each ImageSetting; its save method asks Glide to
 * preload that setting's request into its caches.
 */
package net.zalmevex.persistance.imagecache;

import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Process;
import android.support.annotation.NonNull;
import android.text.TextUtils;

class BackgroundThread extends HandlerThread {

    private Handler handler;

    public BackgroundThread() {
        super("BackgroundLoader", Process.THREAD_PRIORITY_BACKGROUND);
    }

    @Override
    protected void onLooperPrepared() {
        super.onLooperPrepared();
        handler = new Handler(getLooper());
    }

    void save(@NonNull final ImageSetting setting) {
        Uri imageUri = setting.getImageUri();
        // Settings made by loadWithId hold an empty URI, and content URIs are skipped too, so only
        // non-empty, non-content URIs are preloaded.
        if (imageUri != null && !TextUtils.isEmpty(imageUri.toString()) && !setting.isContentUri(imageUri)) {
            setting.getGenericRequest().preload();
        }
    }
}
