/*
 * Fills the horizontal avatar strip of one place row from its group's users, reusing the row
 * adapter's FcmManager for the inflater and image loader. An empty group still yields one cell,
 * which shows a fixed placeholder image.
 */
package app.places2;


import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import images.ImageLoader;

import net.zalmevex.android.model.UserModel;
import net.zalmevex.android.ui.widget.imageview.RoundImageView;

/**
 * Adapter showing group members who are in the place
 */
public final class UserAvatarAdapter extends RecyclerView.Adapter {

    public final FcmManager binder;
    public final PlaceGroup group;

    public UserAvatarAdapter(FcmManager binder, PlaceGroup group) {
        this.binder = binder;
        this.group = group;
    }

    @Override
    public final int getItemCount() {
        // For example, 0 users give 1 placeholder cell and 3 users give 3 cells.
        return group.users.size() == 0 ? 1 : group.users.size();
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AvatarViewHolder(((LayoutInflater) binder.inflater).inflate(2131558710, parent, false));
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        RoundImageView view = (RoundImageView) holder.itemView;
        PlaceGroup group = this.group;
        // The branch depends on the list size, not the position, so the single cell of an empty
        // group never indexes into the empty list.
        if (group.users.size() > 0) {
            ImageLoader store = (ImageLoader) binder.store;
            UserModel model = (UserModel) group.users.get(position);
            store.load(model).into(view);
        } else {
            view.setImageResource(2131231470);
        }
    }
}
