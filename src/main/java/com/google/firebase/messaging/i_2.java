package com.google.firebase.messaging;

import account.DefaultApiProvider;
import app.account2.AvatarUploader;
import io.reactivex.Single;
import io.reactivex.functions.Function;
import java.util.Collections;
import net.zalmevex.android.model.ImageModel;

/**
 * A picked or shared picture (its URI) as the image model to upload into the circle key
 * (ImageUploadFunction's JPEG data, with the circle); the camera flag comes from the caller.
 */
public final class i_2 implements Function<Object, Object> {
    public final DefaultApiProvider api;
    public final boolean fromCamera;
    public final String key;

    public i_2(DefaultApiProvider api, boolean fromCamera, String key) {
        this.api = api;
        this.fromCamera = fromCamera;
        this.key = key;
    }

    @Override
    public Object apply(Object uri) {
        return Single.fromCallable(() -> {
            ImageModel image = new ImageUploadFunction((AvatarUploader) api, fromCamera, null).apply((android.net.Uri) uri);
            return ImageModel.builder()
                    .id(image.id())
                    .creator(image.creator())
                    .data(image.data())
                    .width(image.width())
                    .height(image.height())
                    .circles(key != null ? Collections.singletonList(key) : Collections.<String>emptyList())
                    .created(image.created())
                    .build();
        });
    }
}
