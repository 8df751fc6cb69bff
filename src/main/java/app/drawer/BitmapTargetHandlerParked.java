// Parked (not compiled; its include file leaves it out): the first-commit lines of
// BitmapTargetHandler's two roles, moved here verbatim from the file named below: the avatar's
// consumer (accept: the bitmap into the profile row, the header refreshed, the drawer's list row
// replaced through FastAdapter's internals) and the drawer row's key listener (onKey: the row's
// action, then the drawer closed). They read GroupPickerDrawer under other field names
// (item/header/controller for profileItem/drawerHolder/drawerResult) and name classes that are not
// in the tree (itemlist.ItemListView/OnItemKeyListener, items.ActionItem/ImageItem,
// image.IconImage, control.DrawerController, listing.RootAdapter/IdDistributors,
// support.IdDistributor/SparseHolder, model.ItemList, lookup.PositionFinder, DrawerAction).
// BitmapTargetHandler does the avatar's part as a Glide target through MaterialDrawer's
// AccountHeader.updateProfile; the rows' actions close the drawer as MenuItemAction
// (MaterialDrawer's OnDrawerItemClickListener).
// lines 3-25 of app/drawer/BitmapTargetHandler.java
import image.IconImage;

import control.DrawerController;

import itemlist.ItemListView;
import itemlist.OnItemKeyListener;

import items.ActionItem;
import items.ImageItem;

import lookup.PositionFinder;

import app.adapter.ItemAdapter;

import listing.IdDistributors;
import listing.RootAdapter;

import support.IdDistributor;
import support.SparseHolder;

import model.ItemList;

import callbacks2.ValueConsumer;
// lines 28-31 of app/drawer/BitmapTargetHandler.java
import android.util.SparseArray;
import android.view.View;

import java.util.ArrayList;
// lines 33-33 of app/drawer/BitmapTargetHandler.java
public final class BitmapTargetHandler implements OnItemKeyListener, ValueConsumer {
// lines 40-108 of app/drawer/BitmapTargetHandler.java
    /**
     * Attaches the bitmap to the drawer's item, refreshes the header, then updates the matching
     * list row if present.
     */
    @Override
    public void accept(Object obj) {
        Bitmap bitmap = (Bitmap) obj;
        GroupPickerDrawer drawer = this.holder;
        ImageItem item = drawer.item;
        IconImage icon = new IconImage('\0', 2);
        icon.resId = -1;
        icon.bitmap = bitmap;
        item.icon = icon;
        drawer.header.update(item);
        DrawerController controller = drawer.controller;
        long id = item.id;
        ItemListView listView = (ItemListView) controller.view;
        int position = PositionFinder.positionOf(listView, id);
        // Without an item at this position, the list and extensions stay untouched.
        if (listView.getAdapter().getItem(position) != null) {
            ItemAdapter itemAdapter = listView.itemAdapter;
            if (itemAdapter.distributeIds) {
                IdDistributor distributor = itemAdapter.idDistributor;
                (distributor == null ? IdDistributors.DEFAULT : distributor).checkId(item);
            }
            RootAdapter root = itemAdapter.root;
            // offset of the sub-adapter that holds this position
            int offset;
            if (root.adapterCount == 0) {
                offset = 0;
            } else {
                SparseArray offsets = root.adapterOffsets;
                int index = offsets.indexOfKey(position);
                // A missing key gives ~insertionPoint, so ~index - 1 selects the nearest lower
                // key: keys 0, 5, 12 and position 7 give offset 5.
                offset = offsets.keyAt(index < 0 ? ~index - 1 : index);
            }
            ItemList items = itemAdapter.items;
            ((ArrayList) items.entries).set(position - offset, item);
            RootAdapter owner = (RootAdapter) items.owner;
            if (owner != null) {
                owner.notifyItemRangeChanged(position, 1);
            }
            RootAdapter extensionsOwner = itemAdapter.root;
            if (extensionsOwner.extensions == null) {
                extensionsOwner.extensions = new SparseHolder(9);
            }
            SparseArray extensions = (SparseArray) extensionsOwner.extensions.entries;
            // An existing entry under this key is kept, never overwritten.
            if (extensions.indexOfKey(2131362559) < 0) {
                extensions.put(2131362559, item);
            }
        }
    }

    @Override
    public boolean onKey(View view, ActionItem actionItem) {
        GroupPickerDrawer drawer = this.holder;
        // A non-null item consumes the key even without an action; null returns false.
        if (actionItem != null) {
            DrawerAction action = actionItem.action;
            if (action == null) {
                return true;
            }
            action.perform();
            drawer.controller.close();
            return true;
        }
        return false;
