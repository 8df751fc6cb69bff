package app.drawer;

import android.graphics.Bitmap;

import io.reactivex.functions.Consumer;

/**
 * Puts the loaded avatar into the drawer's profile row and refreshes the account header with it.
 */
public final class BitmapTargetHandler implements Consumer {
    public final GroupPickerDrawer holder;

    public BitmapTargetHandler(GroupPickerDrawer groupPickerDrawer) {
        this.holder = groupPickerDrawer;
    }

    @Override
    public void accept(Object obj) {
        Bitmap bitmap = (Bitmap) obj;
        GroupPickerDrawer drawer = this.holder;
        drawer.profileItem.withIcon(bitmap);
        drawer.drawerHolder.updateProfile(drawer.profileItem);
    }
}
