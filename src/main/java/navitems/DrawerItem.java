package navitems;

import com.mikepenz.materialdrawer.model.interfaces.IDrawerItem;

// A row of the circle list's drawer as GroupPickerDrawer describes it; toDrawerItem() hands it on to MaterialDrawer.
public interface DrawerItem {
    IDrawerItem<?, ?> toDrawerItem();
}
