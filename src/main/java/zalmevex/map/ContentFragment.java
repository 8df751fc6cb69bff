package zalmevex.map;

import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.clustering.ClusterItem;

import java.util.ArrayList;

/**
 * A node of the map's cluster tree: a single member or place, or a ClusterPair of two nodes.
 */
public abstract class ContentFragment extends app.members.LocationEntry implements ClusterItem, cluster.MapItem, ClusterableItem {
    public final LatLng position;

    public ContentFragment(double latitude, double longitude) {
        this.position = new LatLng(latitude, longitude);
    }

    /**
     * Whether the node is shown as one marker.
     */
    public abstract boolean isSingle();

    /**
     * The nodes that stay apart when nodes closer than maxDistance are joined.
     */
    public abstract ArrayList getItems(double maxDistance);

    @Override
    public LatLng getPosition() {
        return position;
    }

    @Override
    public String getTitle() {
        return null;
    }

    @Override
    public String getSnippet() {
        return null;
    }

    @Override
    public Float getZIndex() {
        return null;
    }
}
