package com.google.firebase.storage;

/**
 * A value held for one of the app's callbacks, by kind; kind 4: the group screen, which its
 * badge code reads back from b.
 */
public final class d_2 {
    public final Object b;
    public final int kind;

    public d_2(Object b, int kind) {
        this.b = b;
        this.kind = kind;
    }

    /** Kind 5: the inflater of a list's plain rows (the header of the check-in widget's circle list). */
    public d_2(android.content.Context context) {
        this(android.view.LayoutInflater.from(context), 5);
    }

    /**
     * Shows the image source held in b in the view: kind 1 a member's avatar (images.AvatarLoader)
     * or initials (graphics.InitialsAvatarSource), kind 2 a Glide request.
     */
    public void m(android.widget.ImageView view) {
        if (b instanceof images.AvatarLoader) {
            ((images.AvatarLoader) b).into(view);
        } else if (b instanceof graphics.InitialsAvatarSource) {
            view.setImageDrawable(((graphics.InitialsAvatarSource) b).drawable());
        } else if (b instanceof placeholders.PlaceholderSource) {
            view.setImageResource(((placeholders.PlaceholderSource) b).drawableResId);
        } else {
            ((com.bumptech.glide.RequestBuilder<?>) b).into(view);
        }
    }

    /**
     * Kind 1: loads the image source held in b as a bitmap and hands it to the consumer's accept2
     * (a member's initials at once; a remote picture, an avatar or a placeholder resource once
     * Glide has loaded it); a picture that does not load goes to the consumer's loadFailed.
     */
    public void e(callbacks2.ValueConsumer consumer) {
        if (b instanceof graphics.InitialsAvatarSource) {
            consumer.accept2(((android.graphics.drawable.BitmapDrawable) ((graphics.InitialsAvatarSource) b).drawable()).getBitmap());
            return;
        }
        android.content.Context context;
        Object model;
        if (b instanceof placeholders.PlaceholderSource) {
            context = ((placeholders.PlaceholderSource) b).context;
            model = ((placeholders.PlaceholderSource) b).drawableResId;
        } else {
            context = ((images.AvatarLoader) b).context;
            model = ((images.AvatarLoader) b).avatar;
        }
        com.bumptech.glide.Glide.with(context).asBitmap().load(model).into(
                new com.bumptech.glide.request.target.CustomTarget<android.graphics.Bitmap>() {
                    @Override
                    public void onResourceReady(android.graphics.Bitmap resource,
                            com.bumptech.glide.request.transition.Transition<? super android.graphics.Bitmap> transition) {
                        consumer.accept2(resource);
                    }

                    @Override
                    public void onLoadCleared(android.graphics.drawable.Drawable placeholder) {
                    }

                    @Override
                    public void onLoadFailed(android.graphics.drawable.Drawable errorDrawable) {
                        consumer.loadFailed();
                    }
                });
    }

    /** The same into an avatar view's picture. */
    public void n(net.zalmevex.android.ui.widget.imageview.ZalmevexAvatarView view) {
        m(view.getAvatarImageView());
    }
}
