/*
 * Connects a search-result row's view holder to four views of an inflated item and later releases
 * them. The constructor fills parent, icon, title and address from the source view through c_2
 * calls, each given the field's resource id and a description string, and unbind clears those same
 * four fields.
 */
package net.zalmevex.android.feature.places.search;

import a4.c_2;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import net.zalmevex.android.R;
import net.zalmevex.android.ui.widget.imageview.RoundFillImageView;

public class ZalmevexMapSearchPlacesAdapterDelegate$ZalmevexMapSearchPlacesViewHolder_ViewBinding implements Unbinder {

    public ZalmevexMapSearchPlacesAdapterDelegate.ZalmevexMapSearchPlacesViewHolder holder;

    public ZalmevexMapSearchPlacesAdapterDelegate$ZalmevexMapSearchPlacesViewHolder_ViewBinding(ZalmevexMapSearchPlacesAdapterDelegate.ZalmevexMapSearchPlacesViewHolder holder, View source) {
        this.holder = holder;

        holder.parent = c_2.a(c_2.b(source, R.id.search_item_parent, "field 'parent'"), R.id.search_item_parent, "field 'parent'", RelativeLayout.class);
        holder.icon = c_2.a(c_2.b(source, R.id.search_item_icon, "field 'icon'"), R.id.search_item_icon, "field 'icon'", RoundFillImageView.class);
        holder.title = c_2.a(c_2.b(source, R.id.search_item_title, "field 'title'"), R.id.search_item_title, "field 'title'", TextView.class);
        holder.address = c_2.a(c_2.b(source, R.id.search_item_address, "field 'address'"), R.id.search_item_address, "field 'address'", TextView.class);}

    @Override
    public void unbind() {
        ZalmevexMapSearchPlacesAdapterDelegate.ZalmevexMapSearchPlacesViewHolder holder = this.holder;
        // The holder reference doubles as the bound flag: unbind nulls it before clearing the
        // views, so a second unbind call throws instead of passing silently.
        if (holder == null) throw new IllegalStateException("Bindings already cleared.");
        this.holder = null;

        holder.parent = null;
        holder.icon = null;
        holder.title = null;
        holder.address = null;
    }
}
