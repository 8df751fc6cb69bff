/*
 * Builds each cluster marker's icon by combining item avatars into one drawable, placing it in one
 * of three inflated layouts and drawing that layout into a bitmap. Results go into the fragment's
 * iconCache keyed by the Cluster, so a cluster seen again reuses its icon and anchor without
 * drawing. onClusterRendered binds a lone user's marker to that user's pulse animators in the
 * fragment's animators map. Because shouldRenderAsCluster returns true, single items also take
 * this cluster path.
 */
package app.zalmevex.map;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.maps.android.clustering.Cluster;
import com.google.maps.android.clustering.ClusterItem;
import com.google.maps.android.clustering.view.DefaultClusterRenderer;
import app.logging.Logger2;
import mapitems.ClusterDrawable;
import zalmevex.map.PulseAnimators;
import zalmevex.map.UserZoneItem;
import net.zalmevex.android.model.UserModel;
import android.graphics.Color;

/**
 * Renderer that stacks profile images on top of each other to make a cluster marker icon.
 */
public final class ClusterRenderer extends DefaultClusterRenderer<UserZoneItem> {
    public final ViewGroup countClusterView;
    /**
     * Used only when a cluster has more than one user, to move the anchor off the count label
     * area.
     */
    public final int labelOffset;
    public final int labelHeight;
    public final ImageView smallIcon;
    public final ImageView countIcon;
    public final TextView countText;
    public final int iconSize;
    /**
     * Full-size zone image, drawn once in the constructor and appended after two or three avatars
     * when the cluster holds a zone.
     */
    public final Bitmap iconBitmap;
    /**
     * Half-width zone image, appended when exactly one avatar is shown beside a zone.
     */
    public final Bitmap halfIconBitmap;
    public final ViewGroup singleMarkerView;
    public final ViewGroup smallClusterView;
    public final GroupMapFragment fragment;

    /**
     * The layouts are inflated once and reused for every cluster, so each render overwrites their
     * image and count before drawing them.
     */
    public ClusterRenderer(final GroupMapFragment groupMapFragment, final GoogleMap googleMap) {
        super(groupMapFragment.getActivity(), googleMap, groupMapFragment.clusterManager);
        this.fragment = groupMapFragment;
        this.singleMarkerView = (ViewGroup)this.fragment.getActivity().getLayoutInflater().inflate(2131558736, null);
        this.smallClusterView = (ViewGroup)this.fragment.getActivity().getLayoutInflater().inflate(2131558735, null);
        this.countClusterView = (ViewGroup)this.fragment.getActivity().getLayoutInflater().inflate(2131558685, null);
        this.smallIcon = (ImageView)this.smallClusterView.findViewById(2131362427);
        this.countIcon = (ImageView)this.countClusterView.findViewById(2131362427);
        this.countText = (TextView)this.countClusterView.findViewById(2131362016);
        this.iconSize = (int)this.fragment.getResources().getDimension(2131165332);
        this.labelOffset = (int)this.fragment.getResources().getDimension(2131165938);
        this.labelHeight = (int)this.fragment.getResources().getDimension(2131165937);
        final View halfRight = this.fragment.getActivity().getLayoutInflater().inflate(2131558736, null);
        final View iconView = halfRight.findViewById(2131362427);
        // The view is never attached to a window, so it is laid out by hand to give it the
        // iconSize square that the bitmap below matches.
        iconView.layout(0, 0, this.iconSize, this.iconSize);
        this.iconBitmap = Bitmap.createBitmap(this.iconSize, this.iconSize, Bitmap.Config.ARGB_8888);
        this.iconBitmap.eraseColor(Color.TRANSPARENT);
        iconView.draw(new Canvas(this.iconBitmap));
        final View halfLeft = this.fragment.getActivity().getLayoutInflater().inflate(2131558737, null);
        final View halfRightImage = halfLeft.findViewById(2131362427);
        halfRightImage.layout(0, 0, this.iconSize / 2, this.iconSize);
        this.halfIconBitmap = Bitmap.createBitmap(this.iconSize / 2, this.iconSize, Bitmap.Config.ARGB_8888);
        this.halfIconBitmap.eraseColor(Color.TRANSPARENT);
        halfRightImage.draw(new Canvas(this.halfIconBitmap));
    }

    @Override
    public final void onBeforeClusterRendered(final Cluster<UserZoneItem> cluster, final MarkerOptions markerOptions) {
        // With no activity the layouts and resources cannot be reached, so the marker options are
        // returned without an icon.
        if (this.fragment.getActivity() == null) {
            return;
        }
        // Lookups use the Cluster object as key, so a hit depends on that type's equals and
        // hashCode; GroupMapFragment.onMapReady empties the cache.
        final HashMap iconCache = this.fragment.iconCache;
        ClusterIcon descriptor = null;
        if (iconCache.containsKey(cluster)) {
            descriptor = (ClusterIcon) iconCache.get(cluster);
        }
        else {
            boolean noUsers = true;
            final Collection<UserZoneItem> items = cluster.getItems();
            final ArrayList<Drawable> list = new ArrayList<>(Math.min(4, items.size()));
            boolean hasZone = false;
            int userCount = 0;
            for (final ClusterItem clusterItem : items) {
                final UserZoneItem userZoneItem = (UserZoneItem) clusterItem;
                if (userZoneItem.user != null) {
                    noUsers = false;
                    ++userCount;
                }
                if (userZoneItem.zone == null) {
                    continue;
                }
                hasZone = true;
            }
            final int size = this.iconSize;
            if (!noUsers) {
                // Second pass: takes the avatars of items without a zone, in iteration order,
                // stopping at four, or at three when a zone is present.
                for (final ClusterItem clusterItem : items) {
                    final UserZoneItem userZoneItem2 = (UserZoneItem) clusterItem;
                    // The three-avatar limit with a zone leaves room for the zone image added
                    // below, so the list never holds more than four drawables.
                    if ((hasZone && list.size() == 3) || list.size() == 4) {
                        break;
                    }
                    if (userZoneItem2.zone != null) {
                        continue;
                    }
                    final Drawable pic = userZoneItem2.avatar;
                    pic.setBounds(0, 0, size, size);
                    list.add(pic);
                }
            }
            // For example, one avatar plus a zone gives two drawables, the second being the
            // half-width zone image. Two or three avatars plus a zone get the full-size image, and
            // with no avatars nothing is added.
            if (list.size() == 1 && hasZone) {
                final Drawable picH = new BitmapDrawable(this.fragment.getActivity().getResources(), this.halfIconBitmap);
                picH.setBounds(0, 0, size / 2, size);
                list.add(picH);
            }
            else if (list.size() > 1 && hasZone) {
                final Drawable picF = new BitmapDrawable(this.fragment.getActivity().getResources(), this.iconBitmap);
                picF.setBounds(0, 0, size, size);
                list.add(picF);
            }
            final ClusterDrawable drawable = new ClusterDrawable(list, hasZone);
            drawable.setBounds(0, 0, size, size);
            ViewGroup view;
            // Layout choice: more than one item with at least one user uses the count layout.
            // Items with no user use the plain single-marker layout, where the drawable above is
            // not shown. A single item with a user uses the small layout.
            if (items.size() > 1 && !noUsers) {
                this.countIcon.setImageDrawable(drawable);
                final TextView text = this.countText;
                // The count appears only for two or more users. Otherwise it is set INVISIBLE,
                // so the layout keeps its space.
                if (userCount > 1) {
                    text.setVisibility(View.VISIBLE);
                    text.setText(String.valueOf(userCount));
                }
                else {
                    text.setVisibility(View.INVISIBLE);
                }
                view = this.countClusterView;
            }
            else if (noUsers) {
                view = this.singleMarkerView;
            }
            else {
                this.smallIcon.setImageDrawable(drawable);
                view = this.smallClusterView;
            }
            // measure(0, 0) passes UNSPECIFIED specs, so the view takes its own wanted size; it is
            // then laid out and drawn at that size into a transparent bitmap of the same
            // dimensions.
            view.measure(0, 0);
            final int measuredWidth = view.getMeasuredWidth();
            final int measuredHeight = view.getMeasuredHeight();
            view.layout(0, 0, measuredWidth, measuredHeight);
            final Bitmap bitmap = Bitmap.createBitmap(measuredWidth, measuredHeight, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(Color.TRANSPARENT);
            view.draw(new Canvas(bitmap));
            descriptor = new ClusterIcon();
            descriptor.descriptor = BitmapDescriptorFactory.fromBitmap(bitmap);
            // With more than one user the anchor points at the centre of the part left after the
            // label. For width 120, labelOffset 20, height 100 and labelHeight 20, anchorX is 100
            // / 2 / 120 ≈ 0.42 and anchorY is 80 / 2 / 100 = 0.4. Otherwise the icon is anchored
            // at its centre.
            if (userCount > 1) {
                descriptor.anchorX = (measuredWidth - this.labelOffset) / 2.0F / measuredWidth;
                descriptor.anchorY = (measuredHeight - this.labelHeight) / 2.0F / measuredHeight;
            }
            else {
                descriptor.anchorX = 0.5f;
                descriptor.anchorY = 0.5f;
            }
            iconCache.put(cluster, descriptor);
        }
        markerOptions.icon(descriptor.descriptor);
        markerOptions.anchor(descriptor.anchorX, descriptor.anchorY);
    }

    @Override
    public final void onClusterRendered(final Cluster<UserZoneItem> cluster, final Marker marker) {
        final Collection<UserZoneItem> items = cluster.getItems();
        if (items.size() != 1) {
            return;
        }
        try {
            final UserModel user = ((UserZoneItem) items.iterator().next()).user;
            if (user == null) {
                return;
            }
            // A known user keeps its animator pair, retargeted to the marker just rendered; a new
            // user gets a pair built for this marker, stored under its id.
            if (this.fragment.animators.containsKey(user.getId())) {
                final PulseAnimators pulseAnimators = (PulseAnimators) this.fragment.animators.get(user.getId());
                pulseAnimators.fadeOut.setTarget(marker);
                pulseAnimators.fadeIn.setTarget(marker);
            }
            else {
                this.fragment.animators.put(user.getId(), new PulseAnimators(marker));
            }
        }
        catch (Exception ex) {
            // Any failure here, such as the cast of an item that is not a UserZoneItem, is logged
            // rather than thrown into the renderer.
            Logger2.warn(ex);
        }
    }

    @Override
    public final boolean shouldRenderAsCluster(final Cluster<UserZoneItem> cluster) {
        // Returning true sends every cluster, including a single item, through
        // onBeforeClusterRendered instead of the library's per-item markers.
        return true;
    }
}
