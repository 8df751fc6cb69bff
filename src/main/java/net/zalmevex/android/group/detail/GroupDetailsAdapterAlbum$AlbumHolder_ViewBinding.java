/*
 * Binds the album row's grid view into AlbumHolder.view when the holder is built, and nulls that
 * field on unbind.
 */
package net.zalmevex.android.group.detail;

import android.view.View;
import android.widget.GridView;

import butterknife.Unbinder;

import binding.ViewFinder;
import net.zalmevex.android.R;

public class GroupDetailsAdapterAlbum$AlbumHolder_ViewBinding implements Unbinder {
    public GroupDetailsAdapterAlbum.AlbumHolder target;

    public GroupDetailsAdapterAlbum$AlbumHolder_ViewBinding(GroupDetailsAdapterAlbum.AlbumHolder target, View source) {
        this.target = target;

        // The grid is found by id in the holder's item view and cast to GridView.
        target.view = ViewFinder.castView(ViewFinder.findRequiredView(source, R.id.group_details_adapter_album_grid_view, "field 'view'"), R.id.group_details_adapter_album_grid_view, "field 'view'", GridView.class);
    }

    @Override
    public final void unbind() {
        // The target is nulled before its field, so calling unbind twice throws
        // IllegalStateException.
        GroupDetailsAdapterAlbum.AlbumHolder target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;

            target.view = null;
        }
    }
}
