/*
 * Creates the album row of the group details list. createViewHolder inflates the album layout and
 * wraps it in an AlbumHolder, whose constructor binds the grid view. The context and album
 * listener are held in final fields.
 */
package net.zalmevex.android.group.detail;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import net.zalmevex.android.R;

public final class GroupDetailsAdapterAlbum {

	@NonNull
	public final Context context;
	@NonNull
	public final GroupDetailsAdapter.AlbumListener listener;

	public GroupDetailsAdapterAlbum(@NonNull Context context,
		@NonNull GroupDetailsAdapter.AlbumListener albumListener) {
		this.context = context;
		this.listener = albumListener;
	}

	@NonNull
	public final RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
		LayoutInflater inflater = LayoutInflater.from(parent.getContext());
		// attachToRoot is false, so the parent's layout params apply but the RecyclerView, not the
		// inflater, adds the view.
		View view = inflater.inflate(R.layout.group_details_adapter_album, parent, false);
		return new AlbumHolder(view);
	}

	public static class AlbumHolder extends RecyclerView.ViewHolder {

		@BindView(R.id.group_details_adapter_album_grid_view) public GridView view;

		public AlbumHolder(View itemView) {
			super(itemView);
			// ButterKnife.bind fills view from the matching _ViewBinding class, so the grid is
			// ready once the constructor returns.
			ButterKnife.bind(this, itemView);
		}
	}
}
