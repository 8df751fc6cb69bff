package sheets;

import androidx.fragment.app.FragmentManager;

import callbacks2.Action;
import disposable.DisposableHandle;
import net.zalmevex.android.ui.bottomsheets.BottomSheetChoosePicture;

/** The picture sheet (camera, gallery, remove) with an action for each choice. */
public class AvatarBottomSheet extends BottomSheetChoosePicture {
    public int titleRes;
    public Action cameraAction;
    public Action galleryAction;
    public Action removeAction;
    public boolean showRemove;

    /** Shows the sheet under the tag; a choice runs its action once. */
    public void z(FragmentManager manager, String tag) {
        titleResId = titleRes;
        removeVisible = showRemove;
        camSubscription = new DisposableHandle(cameraAction);
        gallerySubscription = new DisposableHandle(galleryAction);
        removeSubscription = new DisposableHandle(removeAction);
        show(manager, tag);
    }
}
