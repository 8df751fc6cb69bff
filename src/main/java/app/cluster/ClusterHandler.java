/*
 * Runs clustering passes from this handler's looper, so at most one ClusterRunnable runs at a
 * time, each on a new thread. A message with what 1 clears the running flag and, if a task waits
 * in pendingTask, posts a start request. Any other message takes that task, gives it the map
 * projection, the camera zoom and a world-size projection, then starts it.
 */
package app.cluster;

import app.tasks.CallbackRunnable;

import app.geo.MercatorProjection;

import android.os.Handler;
import android.os.Message;

public final class ClusterHandler extends Handler {

    public final NotificationChannelHelper renderer;
    public boolean running = false;
    public ClusterRunnable pendingTask = null;

    public ClusterHandler(NotificationChannelHelper notificationChannelHelper) {
        this.renderer = notificationChannelHelper;
    }

    @Override
    public final void handleMessage(Message message) {
        // Message 1 reports that the running pass has finished
        if (message.what == 1) {
            this.running = false;
            if (this.pendingTask != null) {
                sendEmptyMessage(0);
                return;
            }
            return;
        }
        // Drops other queued start requests, since this one call serves them all.
        removeMessages(0);
        if (this.running || this.pendingTask == null) {
            return;
        }
        ClusterRunnable clusterRunnable;
        synchronized (this) {
            clusterRunnable = this.pendingTask;
            this.pendingTask = null;
            this.running = true;
        }
        clusterRunnable.callback = new CallbackRunnable(this, 18);
        clusterRunnable.mapRequest = this.renderer.map.getProjection();
        float cameraZoom = clusterRunnable.zoom = this.renderer.map.getCameraPosition().zoom;
        // World size uses the lower of the new and previous zoom. For example, new 10 and previous
        // 12 give 2^10 * 256 = 262144.
        clusterRunnable.projection = new MercatorProjection(Math.pow(2.0d, Math.min(cameraZoom, clusterRunnable.renderer.zoom)) * 256.0d);
        new Thread(clusterRunnable).start();
    }
}
