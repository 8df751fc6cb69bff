/*
 * Rebuilds the map markers for a new clustering result on a background thread and hands every map
 * change to a MarkerTaskQueue, which applies it on the main thread. It first queues markers for
 * the new clusters, and when zooming in it starts them at the nearest previously shown cluster. It
 * waits for the queue to drain, then removes old markers that were not reused or collapses them
 * into a nearby new cluster, and waits again. Finally it publishes the new markers, clusters and
 * zoom on the renderer and runs the callback. ClusterHandler must set callback, mapRequest, zoom
 * and projection before the thread starts.
 */
package app.cluster;

import app.dispatch.MapRequest;

import app.tasks.CallbackRunnable;

import app.clustering.MarkerCluster;

import app.geo.Point2;
import app.geo.MercatorProjection;

import android.util.Log;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.locks.ReentrantLock;

public final class ClusterRunnable implements Runnable {
    public CallbackRunnable callback;
    public MapRequest mapRequest;
    public MercatorProjection projection;
    public float zoom;
    public final NotificationChannelHelper renderer;
    public final Set items;

    public ClusterRunnable(NotificationChannelHelper notificationChannelHelper, Set set) {
        this.renderer = notificationChannelHelper;
        this.items = set;
    }

    @Override
    public final synchronized void run() {
        Log.d("ClusterRenderer", "start run in thread:" + Thread.currentThread());
        MarkerTaskQueue markerTaskQueue = new MarkerTaskQueue(this.renderer);
        float newZoom = this.zoom;
        NotificationChannelHelper notificationChannelHelper = this.renderer;
        float previousZoom = notificationChannelHelper.zoom;
        // Compares against the zoom of the last published pass. An unchanged zoom counts as not
        // zooming in.
        boolean zoomingIn = newZoom > previousZoom;
        float zoomDelta = newZoom - previousZoom;
        Set oldMarkers = notificationChannelHelper.markers;
        LatLngBounds latLngBounds = this.mapRequest.getVisibleRegion().latLngBounds;
        Set oldClusters = this.renderer.clusters;
        ArrayList previousPoints;
        // Holds the screen points of previous cluster markers inside the visible bounds. It stays
        // null when the renderer holds no clusters yet.
        if (oldClusters != null) {
            int[] buckets = NotificationChannelHelper.BUCKETS;
            previousPoints = new ArrayList();
            for (MarkerCluster cluster : (Set<MarkerCluster>) this.renderer.clusters) {
                if (this.renderer.shouldRenderAsCluster(cluster) && latLngBounds.contains(cluster.position)) {
                    previousPoints.add(this.projection.toPoint(cluster.position));
                }
            }
        } else {
            previousPoints = null;
        }
        HashSet newMarkers = new HashSet();
        for (MarkerCluster cluster : (Set<MarkerCluster>) this.items) {
            boolean visible = latLngBounds.contains(cluster.position);
            // When zooming in, a visible new cluster or item starts at the nearest old cluster
            // point and animates from there to its own position. With no such point it is placed
            // directly.
            if (zoomingIn && visible) {
                int[] buckets = NotificationChannelHelper.BUCKETS;
                Point2 closest = NotificationChannelHelper.findClosestPoint(previousPoints, this.projection.toPoint(cluster.position));
                if (closest != null) {
                    markerTaskQueue.addTask(true, new MarkerUpdater(this.renderer, cluster, newMarkers, this.projection.toLatLng(closest)));
                } else {
                    markerTaskQueue.addTask(true, new MarkerUpdater(this.renderer, cluster, newMarkers, null));
                }
            } else {
                // Visible updates go to the list the queue serves first, and offscreen ones go to
                // the later list.
                markerTaskQueue.addTask(visible, new MarkerUpdater(this.renderer, cluster, newMarkers, null));
            }
        }
        // Blocks until the main thread has built every new marker. newMarkers is filled there, so
        // it must be complete before the next step reads it.
        markerTaskQueue.waitForIdle();
        // Reused markers (same MapMarker, per MarkerWrapper.equals) leave the old set, so only
        // markers to get rid of remain. This mutates the renderer's own set in place.
        oldMarkers.removeAll(newMarkers);
        int[] clusterBuckets = NotificationChannelHelper.BUCKETS;
        ArrayList newPoints = new ArrayList();
        for (MarkerCluster cluster : (Set<MarkerCluster>) this.items) {
            if (this.renderer.shouldRenderAsCluster(cluster) && latLngBounds.contains(cluster.position)) {
                newPoints.add(this.projection.toPoint(cluster.position));
            }
        }
        Iterator it = oldMarkers.iterator();
        while (it.hasNext()) {
            MarkerWrapper markerWrapper = (MarkerWrapper) it.next();
            boolean visible = latLngBounds.contains(markerWrapper.position);
            // Uses plain removal when zooming in, when zooming out by 3 or more levels, or when
            // the marker is offscreen. For example, 12 to 10 (delta -2) animates into a cluster,
            // while 12 to 8 (delta -4) removes directly.
            if (zoomingIn || !(zoomDelta > -3.0f) || !visible) {
                markerTaskQueue.addMarkerRemoval(visible, markerWrapper.mapMarker);
            } else {
                int[] buckets = NotificationChannelHelper.BUCKETS;
                Point2 closest = NotificationChannelHelper.findClosestPoint(newPoints, this.projection.toPoint(markerWrapper.position));
                if (closest != null) {
                    // Animate the marker into the cluster that absorbs it, then remove it
                    LatLng latLng = this.projection.toLatLng(closest);
                    LatLng latLng2 = markerWrapper.position;
                    ReentrantLock reentrantLock = markerTaskQueue.lock;
                    reentrantLock.lock();
                    NotificationChannelHelper notificationChannelHelper2 = markerTaskQueue.renderer;
                    MarkerAnimator markerAnimator = new MarkerAnimator(notificationChannelHelper2, markerWrapper, latLng2, latLng);
                    markerAnimator.actionHolder = notificationChannelHelper2.clusterMarkerManager.manager;
                    // hasStarted makes the animator remove the marker once its animation ends.
                    markerAnimator.hasStarted = true;
                    markerTaskQueue.animationTasks.add(markerAnimator);
                    reentrantLock.unlock();
                } else {
                    markerTaskQueue.addMarkerRemoval(true, markerWrapper.mapMarker);
                }
            }
        }
        // Waits only until removals are done and animators are started, not finished, before
        // publishing the new state.
        markerTaskQueue.waitForIdle();
        NotificationChannelHelper notificationChannelHelper3 = this.renderer;
        notificationChannelHelper3.markers = newMarkers;
        notificationChannelHelper3.clusters = this.items;
        notificationChannelHelper3.zoom = newZoom;
        this.callback.run();
        Log.d("ClusterRenderer", "finish run in thread:" + Thread.currentThread());
    }
}
