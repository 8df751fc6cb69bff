package camera.capture;

import com.mikepenz.materialdrawer.Drawer;
import com.mikepenz.materialdrawer.model.interfaces.IDrawerItem;

import navitems.DrawerItem;

// The built circle list drawer as GroupPickerDrawer keeps it (the drawer result): rows are found, added and removed by identifier through MaterialDrawer's Drawer.
public final class ExecutorProvider {
    public Drawer drawer;

    public IDrawerItem findItem(long identifier) {
        return drawer.getDrawerItem(identifier);
    }

    public void addItem(DrawerItem item, int position) {
        drawer.addItemAtPosition(item.toDrawerItem(), position);
    }

    public void removeItems(long... identifiers) {
        drawer.removeItems(identifiers);
    }

    /** CameraX's direct executor (runs each task on the calling thread), under the name the camera preview calls. */
    public static java.util.concurrent.Executor direct() {
        return androidx.camera.core.impl.utils.executor.CameraXExecutors.directExecutor();
    }
}
