/*
 * BaseAdapter that shows SharedImageModel items as thumbnails in a grid of SquareImageView cells.
 * A row view is inflated and measured only when none is offered for reuse. On every bind, getView
 * loads the item's image through the app's ImageLoader and attaches an ItemClickListener of kind 3
 * that holds the adapter, the view and the item.
 */
package app.groupdetail.members;

import app.adapter2.CallbackAdapter;

import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import images.ImageLoader;

import java.util.ArrayList;

import app.places.ItemClickListener;

import net.zalmevex.android.FamilonetApplication;
import net.zalmevex.android.R;
import net.zalmevex.android.ui.widget.imageview.SquareImageView;

import app.share.model.SharedImageModel;

public final class ImageGridAdapter extends BaseAdapter {
   /**
    * Pixel edge of each thumbnail, fixed at construction from the screen width.
    */
   public final int thumbnailSize;
   public final ArrayList items;
   public final CallbackAdapter listener;
   public final FamilonetApplication activity;
   public final ImageLoader imageLoader;

   @Override
   public final int getCount() {
      return this.items.size();
   }

   @Override
   public final Object getItem(int position) {
      return this.items.get(position);
   }

   @Override
   public final long getItemId(int position) {
      // Row ids come from the hash code of the item id, so two items whose ids share a hash code
      // get the same row id.
      return ((SharedImageModel)this.items.get(position)).getId().hashCode();
   }

   @Override
   public final View getView(int position, View convertView, ViewGroup parent) {
      // A recycled convertView skips inflation and keeps its earlier measurement.
      if (convertView == null) {
         convertView = LayoutInflater.from(this.activity).inflate(R.layout.item_imagegrid, parent, false);
         int imgSize = this.thumbnailSize;
         convertView.measure(imgSize, imgSize);
      }

      final SquareImageView imageView = (SquareImageView)convertView.findViewById(R.id.sims_image);
      SharedImageModel item = (SharedImageModel)this.items.get(position);
      // The image is loaded on every bind, recycled or not, so a reused cell shows the current
      // item and not the previous one.
      this.imageLoader.load(item).into(imageView);
      imageView.setOnClickListener(new ItemClickListener(this, imageView, item, 3));
      return convertView;
   }

   public ImageGridAdapter(FamilonetApplication application, ArrayList items, CallbackAdapter listener) {
      this.activity = application;
      this.items = items;
      this.listener = listener;
      // The loader comes from the application component's provider, cast to ImageLoader.
      this.imageLoader = (ImageLoader)FamilonetApplication.fromContext(application).appComponent.imageLoaderProvider.get();
      Resources res = application.getResources();
      int columns = res.getInteger(R.integer.image_grid_members_element_num);
      int displayWidth = res.getDisplayMetrics().widthPixels;
      int horizontalPadding = res.getDimensionPixelSize(R.dimen.padding_medium) * columns;
      // The screen width, less one padding_medium per column, is split evenly after taking off one
      // pixel. For example, 1080 px, 3 columns and 16 px padding give (1080 - 48 - 1) / 3 = 343 px
      // after integer division.
      this.thumbnailSize = (displayWidth - horizontalPadding - 1) / columns;
   }
}
