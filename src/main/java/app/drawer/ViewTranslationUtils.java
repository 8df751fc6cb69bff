package app.drawer;

import android.view.View;

import com.mikepenz.materialdrawer.Drawer;
import com.mikepenz.materialdrawer.model.interfaces.IDrawerItem;

import net.zalmevex.android.activities.GroupPickerActivity;

// The drawer rows' actions under the name GroupPickerDrawer uses: each hands on to MenuItemClickAction of the same kind.
public final class ViewTranslationUtils implements Drawer.OnDrawerItemClickListener {
    private final MenuItemClickAction action;

    public ViewTranslationUtils(GroupPickerDrawer drawer, GroupPickerActivity activity, int kind) {
        this.action = new MenuItemClickAction(drawer, activity, kind);
    }

    @Override
    public boolean onItemClick(View view, int position, IDrawerItem drawerItem) {
        return action.onItemClick(view, position, drawerItem);
    }
}
