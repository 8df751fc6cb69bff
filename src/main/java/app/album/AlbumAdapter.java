/*
 * Grid adapter for one album's photos. It loads the image models for albumId from the database and
 * wraps each one, in order, in a PhotoItem, so list position n always matches photo n. Selection
 * is kept as a list of positions. Each cell is a square of columnWidth pixels whose clickable view
 * carries its position as a tag for the shared click and long-click listeners.
 */
package app.album;

import app.core3.Timestamp;
import app.share.model.SharedImageModel;
import app.support.CommonUtils;

import images.ImageLoader;

import listeners.ClickListener;
import listeners.LongClickListener;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import net.zalmevex.android.FamilonetApplication;
import net.zalmevex.android.activities.AlbumActivity;

// Adapter for the album photos.
public final class AlbumAdapter extends BaseAdapter {

    /**
     * Application context rather than the activity; reload uses it to reach the database.
     */
    public final Context          context;
    public final AlbumActivity    host;
    public final AlbumActivity    owner;
    public final ImageLoader      imageLoader;
    public final LayoutInflater   inflater;
    public final String           albumId;
    /**
     * Holds boxed Integer positions, not photos, so the entries only stay meaningful until the
     * item list is rebuilt.
     */
    public final ArrayList        selectedPositions;
    public final int              columnWidth;
    /**
     * List returned by getImages, stored as Object and cast to List wherever it is read.
     */
    public       Object           photos;
    public       ArrayList        items;

    public final LongClickListener longClickListener = new LongClickListener(this, 2);
    public final ClickListener     clickListener     = new ClickListener(this, 3);

    // Adapter for the album photos.
    public AlbumAdapter(AlbumActivity activity, AlbumActivity albumActivity, AlbumActivity albumActivity2, String str) {
        Context applicationContext = activity.getApplicationContext();
        this.context = applicationContext;
        this.albumId = str;
        this.owner = albumActivity;
        this.host = albumActivity2;
        this.inflater = LayoutInflater.from(activity);
        this.imageLoader = (ImageLoader) FamilonetApplication.from(activity).appComponent.imageLoaderProvider.get();
        final Resources resources = activity.getResources();
        final int integer = resources.getInteger(2131427380);
        // Cell width is (screen width − dimension × count − 1) / count in integer pixels. For
        // example, 1080 wide, a dimension of 8 and a count of 3 give (1080 − 24 − 1) / 3 = 351.
        this.columnWidth = (resources.getDisplayMetrics().widthPixels - (resources.getDimensionPixelSize(2131165938) * integer) - 1) / integer;
        this.photos = CommonUtils.getDatabase(activity).getImages(str);
        // Must run before the next line, which sizes the selection list from items.
        this.buildItems();
        this.selectedPositions = new ArrayList(this.items.size());
    }

    // Rebuild adapter items from the photo list.
    public final void buildItems() {
        int i = 0;
        this.items = new ArrayList(((List<?>) this.photos).size());
        while (i < ((List<?>) this.photos).size()) {
            final PhotoItem photoItem = new PhotoItem();
            photoItem.photo = (SharedImageModel) ((List<?>) this.photos).get(i);
            Calendar instance = Calendar.getInstance();
            Timestamp created = ((SharedImageModel) ((List<?>) this.photos).get(i)).getCreated();
            long epochMillis;
            if (created != null) {
                epochMillis = created.getEpochMillis();
            } else {
                epochMillis = System.currentTimeMillis();
            }
            instance.setTimeInMillis(epochMillis);
            this.items.add(photoItem);
            ++i;
        }
    }

    // Re-read photos from the database and refresh the adapter.
    public final void reload() {
        // Re-queries by albumId and rebuilds items. Selection is left untouched here.
        this.photos = CommonUtils.getDatabase(this.context).getImages(this.albumId);
        this.buildItems();
        this.notifyDataSetChanged();
    }

    // Clear the selection (after a delete) and re-read the photos that are left.
    public final void clearSelection() {
        // Cleared before reloading so that stored positions cannot mark photos that have shifted
        // into those rows.
        this.selectedPositions.clear();
        this.reload();
    }

    // Select or deselect one photo.
    public final void toggleSelection(final int n) {
        // n is autoboxed to Integer, so contains matches by value.
        final boolean contains = this.selectedPositions.contains(n);
        final ArrayList selectedPositions = this.selectedPositions;
        if (contains) {
            // The Object cast selects remove(Object). Without it, remove(int) would delete the
            // entry at index n instead of the value n.
            selectedPositions.remove((Object) n);
        } else {
            selectedPositions.add((Object) n);
        }
        // Redraws the visible cells so getView reapplies the selected state.
        this.notifyDataSetChanged();
    }

    @Override
    public final int getCount() {
        return this.items.size();
    }

    @Override
    public final Object getItem(final int n) {
        return this.items.get(n);
    }

    @Override
    public final long getItemId(final int n) {
        // The id is simply the position, so it does not follow a photo across reloads.
        return n;
    }

    @Override
    public final View getView(int n, View inflate, final ViewGroup viewGroup) {
        // Sizing is done only for a newly inflated cell. A recycled view already has its square
        // layout params.
        if (inflate == null) {
            inflate = this.inflater.inflate(2131558467, viewGroup, false);
            final int columnWidth = this.columnWidth;
            inflate.measure(columnWidth, columnWidth);
            final FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(columnWidth, columnWidth);
            final View viewById = inflate.findViewById(2131362436);
            viewById.setLayoutParams(layoutParams);
        }
        final View view = inflate;
        final ImageView imageView = (ImageView) view.findViewById(2131362427);
        final SharedImageModel photo = ((PhotoItem) this.items.get(n)).photo;
        // Loaded on every bind, because a recycled view may still show another photo.
        this.imageLoader.load(photo).into(imageView);
        final View viewById2 = view.findViewById(2131362436);
        // The tag gives the shared listeners the position of the tapped cell.
        viewById2.setTag(Integer.valueOf(n));
        viewById2.setOnClickListener(this.clickListener);
        viewById2.setOnLongClickListener(this.longClickListener);
        // Set on every bind so that a recycled view does not keep the selected state of its
        // previous row.
        viewById2.setSelected(this.selectedPositions.contains(n));
        final View view2 = view;
        return view2;
    }
}
