/*
 * Glide target that receives a loaded Drawable and applies it to the holder's drawer state. It
 * sets the drawer's profile item icon and then passes that same item to the drawer header's
 * updateProfile.
 */
package app.drawer;

import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

/**
 * Puts the loaded avatar into the drawer's profile row and refreshes the account header with it.
 */
public final class BitmapTargetHandler extends CustomTarget<Drawable> {
    public final GroupPickerDrawer holder;

    public BitmapTargetHandler(GroupPickerDrawer groupPickerDrawer) {
        this.holder = groupPickerDrawer;
    }

    @Override
    public void onResourceReady(@NonNull Drawable avatar, @Nullable Transition<? super Drawable> transition) {
        GroupPickerDrawer drawer = this.holder;
        // The icon is set on the shared profile item first, so the updateProfile call below
        // receives the item already carrying the new avatar.
        drawer.profileItem.withIcon(avatar);
        drawer.drawerHolder.updateProfile(drawer.profileItem);
    }

    @Override
    public void onLoadCleared(@Nullable Drawable placeholder) {
    }
}
