/*
 * Creates the map markers for one cluster on the main thread when MarkerTaskQueue runs its task.
 * It adds a MarkerWrapper for each marker shown for that cluster to the pass's shared newMarkers
 * set. A cluster not drawn as a cluster gets one marker per item, reusing the item's cached marker
 * when present. Otherwise it gets a single newly added cluster marker. When position is given, new
 * markers are placed there and an animation toward their real position is queued.
 */
package app.cluster;

import app.maps.MapMarker;
import app.maps.MarkerOptions;

import app.places.ActionHolderC;

import app.mapapi.MapScope;

import app.clustering.MarkerCluster;
import app.clustermarkers.ClusterMarkerManager;
import app.markergroups.MarkerGroup;

import com.google.android.gms.maps.model.LatLng;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.concurrent.locks.ReentrantLock;

import app.items.MapItem;

import app.groups.JoinGroupAction;

public final class MarkerUpdater {

    public final NotificationChannelHelper renderer;
    public final MarkerCluster cluster;
    public final HashSet markers;
    /**
     * The start point for an entry animation, or null to place markers at their final position.
     */
    public final LatLng position;

    public MarkerUpdater(NotificationChannelHelper notificationChannelHelper, MarkerCluster markerCluster, HashSet hashSet, LatLng latLng) {
        this.renderer = notificationChannelHelper;
        this.cluster = markerCluster;
        this.markers = hashSet;
        this.position = latLng;
    }

    public static void createMarkers(MarkerUpdater markerUpdater, MarkerTaskQueue markerTaskQueue) {
        NotificationChannelHelper notificationChannelHelper = markerUpdater.renderer;
        MarkerCluster cluster = markerUpdater.cluster;
        boolean renderAsCluster = notificationChannelHelper.shouldRenderAsCluster(cluster);
        HashSet hashSet = markerUpdater.markers;
        ClusterMarkerManager clusterMarkerManager = notificationChannelHelper.clusterMarkerManager;
        LatLng latLng = markerUpdater.position;
        if (!renderAsCluster) {
            Iterator it = cluster.items.iterator();
            while (it.hasNext()) {
                MapItem item = (MapItem) it.next();
                JoinGroupAction joinGroupAction = notificationChannelHelper.markerCache;
                // markerCache maps items to markers in keyToValue and back in valueToKey. Both
                // directions must stay in step, since the removal paths clear them together.
                MapMarker mapMarker = (MapMarker) ((HashMap) joinGroupAction.keyToValue).get(item);
                MarkerWrapper markerWrapper;
                if (mapMarker == null) {
                    MarkerOptions markerOptions = new MarkerOptions();
                    if (latLng != null) {
                        markerOptions.position = latLng;
                    } else {
                        markerOptions.setPosition(item.position);
                    }
                    MarkerGroup itemGroup = clusterMarkerManager.itemGroup;
                    ActionHolderC actionHolderC = itemGroup.manager;
                    mapMarker = ((MapScope) actionHolderC.map).addMarker(markerOptions);
                    itemGroup.markers.add(mapMarker);
                    ((HashMap) actionHolderC.groupByMarker).put(mapMarker, itemGroup);
                    markerWrapper = new MarkerWrapper(mapMarker);
                    ((HashMap) joinGroupAction.keyToValue).put(item, mapMarker);
                    ((HashMap) joinGroupAction.valueToKey).put(mapMarker, item);
                    // Animators queued here keep hasStarted false, so the marker stays once it
                    // reaches item.position.
                    if (latLng != null) {
                        LatLng latLng2 = item.position;
                        ReentrantLock reentrantLock = markerTaskQueue.lock;
                        reentrantLock.lock();
                        markerTaskQueue.animationTasks.add(new MarkerAnimator(markerTaskQueue.renderer, markerWrapper, latLng, latLng2));
                        reentrantLock.unlock();
                    }
                } else {
                    // A reused marker is neither moved nor animated. Its wrapper equals the one
                    // from the previous pass, which keeps ClusterRunnable from removing it.
                    markerWrapper = new MarkerWrapper(mapMarker);
                }
                hashSet.add(markerWrapper);
            }
            return;
        }
        MarkerOptions markerOptions = new MarkerOptions();
        LatLng latLng3 = cluster.position;
        // A new cluster marker is added on every pass. It starts at position when one is given,
        // else at the cluster position.
        markerOptions.setPosition(latLng == null ? latLng3 : latLng);
        // Lets the renderer adjust the options before the marker is added.
        notificationChannelHelper.onBeforeClusterRendered(cluster, markerOptions);
        MarkerGroup clusterGroup = clusterMarkerManager.clusterGroup;
        ActionHolderC actionHolderC2 = clusterGroup.manager;
        MapMarker mapMarker2 = ((MapScope) actionHolderC2.map).addMarker(markerOptions);
        clusterGroup.markers.add(mapMarker2);
        ((HashMap) actionHolderC2.groupByMarker).put(mapMarker2, clusterGroup);
        // Links the marker back to its cluster. The removal paths in MarkerTaskQueue and
        // MarkerAnimator clear this entry.
        notificationChannelHelper.markerToCluster.put(mapMarker2, cluster);
        MarkerWrapper markerWrapper2 = new MarkerWrapper(mapMarker2);
        if (latLng != null) {
            ReentrantLock reentrantLock2 = markerTaskQueue.lock;
            reentrantLock2.lock();
            markerTaskQueue.animationTasks.add(new MarkerAnimator(markerTaskQueue.renderer, markerWrapper2, latLng, latLng3));
            reentrantLock2.unlock();
        }
        notificationChannelHelper.onClusterRendered(cluster, mapMarker2);
        hashSet.add(markerWrapper2);
    }
}
