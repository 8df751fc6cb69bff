package com.google.firebase.messaging;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.Base64;

import app.account2.AvatarUploader;

import io.reactivex.functions.Function;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.Collections;
import java.util.Date;

import net.zalmevex.android.model.ImageModel;

/**
 * The app's picked-photo step under the name its caller uses: the photo at a uri as an image model
 * to upload (JPEG data in base64 with its size), created by the current user. The camera flag
 * comes from the caller, and a null name leaves the model without one.
 */
public final class ImageUploadFunction implements Function<Uri, ImageModel> {
    private final AvatarUploader uploader;
    private final boolean fromCamera;
    private final String name;

    public ImageUploadFunction(AvatarUploader uploader, boolean fromCamera, String name) {
        this.uploader = uploader;
        this.fromCamera = fromCamera;
        this.name = name;
    }

    @Override
    public ImageModel apply(Uri uri) throws Exception {
        Bitmap bitmap;
        try (InputStream input = uploader.application.getContentResolver().openInputStream(uri)) {
            bitmap = BitmapFactory.decodeStream(input);
        }
        if (bitmap == null) {
            throw new IllegalArgumentException("No image at " + uri);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 85, out);
        return ImageModel.builder()
                .id(name != null ? name : "")
                .creator(uploader.dataStore.getUserId())
                .data(Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP))
                .width(bitmap.getWidth())
                .height(bitmap.getHeight())
                .circles(Collections.<String>emptyList())
                .created(new Date())
                .build();
    }
}
