package clusteralgo;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.maps.android.clustering.algo.AbstractAlgorithm;
import com.google.maps.android.clustering.algo.ScreenBasedAlgorithm;
import com.google.maps.android.clustering.algo.StaticCluster;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import zalmevex.map.ClusterPair;
import zalmevex.map.ContentFragment;
import zalmevex.map.UserZoneItem;

/**
 * The map's clustering. Members and places are joined pairwise, closest first, into a tree of
 * ClusterPairs; a zoom level cuts the tree where two joined nodes lie closer on the screen than
 * the join distance (maxDistance dp at the screen's densityDpi).
 */
public final class ClusterConfig extends AbstractAlgorithm<UserZoneItem> implements ScreenBasedAlgorithm<UserZoneItem> {
    public final int densityDpi;
    public int viewWidth;
    public int viewHeight;
    public int maxDistance = 48;
    public final List<UserZoneItem> items = new ArrayList<>();
    /**
     * Built on the first getClusters after the items changed.
     */
    public ContentFragment tree;

    public ClusterConfig(int densityDpi) {
        this.densityDpi = densityDpi;
    }

    @Override
    public boolean addItem(UserZoneItem item) {
        tree = null;
        return items.add(item);
    }

    @Override
    public boolean addItems(Collection<UserZoneItem> added) {
        tree = null;
        return items.addAll(added);
    }

    @Override
    public void clearItems() {
        tree = null;
        items.clear();
    }

    @Override
    public boolean removeItem(UserZoneItem item) {
        tree = null;
        return items.remove(item);
    }

    @Override
    public boolean removeItems(Collection<UserZoneItem> removed) {
        tree = null;
        return items.removeAll(removed);
    }

    @Override
    public boolean updateItem(UserZoneItem item) {
        boolean known = removeItem(item);
        return addItem(item) && known;
    }

    @Override
    public Set<StaticCluster<UserZoneItem>> getClusters(float zoom) {
        Set<StaticCluster<UserZoneItem>> clusters = new HashSet<>();
        if (items.isEmpty()) {
            return clusters;
        }
        if (tree == null) {
            tree = buildTree();
        }
        // the join distance in world units, where the whole world is 256 * 2^zoom pixels wide
        double joinDistance = maxDistance * densityDpi / 160.0 / (256 * Math.pow(2, zoom));
        for (Object node : tree.getItems(joinDistance)) {
            StaticCluster<UserZoneItem> cluster = new StaticCluster<>(((ContentFragment) node).position);
            addLeaves(cluster, (ContentFragment) node);
            clusters.add(cluster);
        }
        return clusters;
    }

    /**
     * Joins the two closest nodes until one is left; each pair keeps the distance it was joined
     * at.
     */
    ContentFragment buildTree() {
        List<ContentFragment> nodes = new ArrayList<>(items);
        while (nodes.size() > 1) {
            int first = 0;
            int second = 1;
            double closest = Double.MAX_VALUE;
            for (int i = 0; i < nodes.size(); i++) {
                for (int j = i + 1; j < nodes.size(); j++) {
                    double distance = distance(nodes.get(i), nodes.get(j));
                    if (distance < closest) {
                        closest = distance;
                        first = i;
                        second = j;
                    }
                }
            }
            ClusterPair pair = new ClusterPair(nodes.get(first), nodes.get(second), closest);
            nodes.remove(second);
            nodes.set(first, pair);
        }
        return nodes.get(0);
    }

    static void addLeaves(StaticCluster<UserZoneItem> cluster, ContentFragment node) {
        if (node instanceof ClusterPair) {
            addLeaves(cluster, ((ClusterPair) node).first);
            addLeaves(cluster, ((ClusterPair) node).second);
        } else {
            cluster.add((UserZoneItem) node);
        }
    }

    /**
     * Distance on the Web Mercator plane, where the world is one unit wide.
     */
    static double distance(ContentFragment a, ContentFragment b) {
        double dx = (a.position.longitude - b.position.longitude) / 360;
        double dy = mercatorY(a.position.latitude) - mercatorY(b.position.latitude);
        return Math.sqrt(dx * dx + dy * dy);
    }

    static double mercatorY(double latitude) {
        double sin = Math.sin(Math.toRadians(latitude));
        return Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
    }

    @Override
    public Collection<UserZoneItem> getItems() {
        return new ArrayList<>(items);
    }

    @Override
    public void setMaxDistanceBetweenClusteredItems(int maxDistance) {
        this.maxDistance = maxDistance;
    }

    @Override
    public int getMaxDistanceBetweenClusteredItems() {
        return maxDistance;
    }

    @Override
    public boolean shouldReclusterOnMapMovement() {
        return false;
    }

    @Override
    public void onCameraChange(CameraPosition position) {
    }
}
