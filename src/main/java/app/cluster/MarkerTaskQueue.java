/*
 * Collects marker additions, removals and animations produced on a clustering thread and applies
 * them on the main thread in small batches. Producers add work under lock and post message 0.
 * handleMessage runs up to ten tasks per message. While work remains it runs again after 10 ms and
 * whenever the main queue goes idle. It signals lockCondition once all five lists are empty, and
 * waitForIdle lets the producing thread block until that signal.
 */
package app.cluster;

import app.maps.MapMarker;

import android.animation.ValueAnimator;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.MessageQueue;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

import app.groups.JoinGroupAction;

public final class MarkerTaskQueue extends Handler implements MessageQueue.IdleHandler {

    public boolean idleHandlerAdded;
    public final NotificationChannelHelper renderer;
    /**
     * Guards all five lists. It is reentrant, because createMarkers takes it again while
     * handleMessage already holds it.
     */
    public final ReentrantLock lock = new ReentrantLock();
    public final Condition lockCondition = this.lock.newCondition();
    /**
     * Receives updates for offscreen clusters, served after removeTasks.
     */
    public final LinkedList moveTasks = new LinkedList();
    /**
     * Receives updates for visible clusters, served before moveTasks.
     */
    public final LinkedList removeTasks = new LinkedList();
    public final LinkedList pendingRemovals = new LinkedList();
    /**
     * Visible markers to remove, served before anything else.
     */
    public final LinkedList pendingRemovalsNow = new LinkedList();
    /**
     * Animators waiting to start. ClusterRunnable and createMarkers add to it under lock.
     */
    public final LinkedList animationTasks = new LinkedList();

    public MarkerTaskQueue(NotificationChannelHelper notificationChannelHelper) {
        super(Looper.getMainLooper());
        this.renderer = notificationChannelHelper;
    }

    public final void addTask(boolean visible, MarkerUpdater markerUpdater) {
        ReentrantLock reentrantLock = this.lock;
        reentrantLock.lock();
        // The message is posted before the task is added. handleMessage needs this same lock, so
        // it can't run until the add is done.
        sendEmptyMessage(0);
        if (visible) {
            this.removeTasks.add(markerUpdater);
        } else {
            this.moveTasks.add(markerUpdater);
        }
        reentrantLock.unlock();
    }

    public final boolean hasPendingWork() {
        // Reads the lists without locking. waitForIdle checks again under the lock before it
        // waits.
        return (this.moveTasks.isEmpty() && this.removeTasks.isEmpty() && this.pendingRemovalsNow.isEmpty() && this.pendingRemovals.isEmpty() && this.animationTasks.isEmpty()) ? false : true;
    }

    /**
     * Runs one task in fixed priority: visible removals, then animation starts, visible updates,
     * offscreen updates and offscreen removals. Each task is peeked, done, then removed, and the
     * call does nothing when every list is empty.
     */
    public final void processNextTask() {
        LinkedList removalsNow = this.pendingRemovalsNow;
        if (!removalsNow.isEmpty()) {
            MapMarker mapMarker = (MapMarker) removalsNow.peek();
            NotificationChannelHelper notificationChannelHelper = this.renderer;
            JoinGroupAction joinGroupAction = notificationChannelHelper.markerCache;
            HashMap hashMap = (HashMap) joinGroupAction.valueToKey;
            Object obj = hashMap.get(mapMarker);
            hashMap.remove(mapMarker);
            ((HashMap) joinGroupAction.keyToValue).remove(obj);
            notificationChannelHelper.markerToCluster.remove(mapMarker);
            notificationChannelHelper.clusterMarkerManager.manager.removeMarker(mapMarker);
            removalsNow.remove();
            return;
        }
        LinkedList animations = this.animationTasks;
        if (!animations.isEmpty()) {
            MarkerAnimator markerAnimator = (MarkerAnimator) animations.peek();
            markerAnimator.getClass();
            // The animator runs from 0 to 1 with the shared interpolator. The task leaves the list
            // once started, so waiters don't wait for it to finish.
            ValueAnimator animator = ValueAnimator.ofFloat(0.0f, 1.0f);
            animator.setInterpolator(NotificationChannelHelper.ANIMATION_INTERPOLATOR);
            animator.addUpdateListener(markerAnimator);
            animator.addListener(markerAnimator);
            animator.start();
            animations.remove();
            return;
        }
        LinkedList visibleTasks = this.removeTasks;
        if (!visibleTasks.isEmpty()) {
            MarkerUpdater.createMarkers((MarkerUpdater) visibleTasks.peek(), this);
            visibleTasks.remove();
            return;
        }
        LinkedList otherTasks = this.moveTasks;
        if (!otherTasks.isEmpty()) {
            MarkerUpdater.createMarkers((MarkerUpdater) otherTasks.peek(), this);
            otherTasks.remove();
            return;
        }
        LinkedList removals = this.pendingRemovals;
        if (!removals.isEmpty()) {
            MapMarker mapMarker = (MapMarker) removals.peek();
            NotificationChannelHelper notificationChannelHelper = this.renderer;
            JoinGroupAction joinGroupAction = notificationChannelHelper.markerCache;
            HashMap hashMap = (HashMap) joinGroupAction.valueToKey;
            Object obj = hashMap.get(mapMarker);
            hashMap.remove(mapMarker);
            ((HashMap) joinGroupAction.keyToValue).remove(obj);
            notificationChannelHelper.markerToCluster.remove(mapMarker);
            notificationChannelHelper.clusterMarkerManager.manager.removeMarker(mapMarker);
            removals.remove();
        }
    }

    public final void addMarkerRemoval(boolean visible, MapMarker mapMarker) {
        ReentrantLock reentrantLock = this.lock;
        reentrantLock.lock();
        sendEmptyMessage(0);
        if (visible) {
            this.pendingRemovalsNow.add(mapMarker);
        } else {
            this.pendingRemovals.add(mapMarker);
        }
        reentrantLock.unlock();
    }

    /**
     * Must run off the main thread, because the await would otherwise block the very looper whose
     * handleMessage is the only place that signals. Each round re-posts message 0 so draining
     * continues. An interrupt surfaces as a RuntimeException.
     */
    public final void waitForIdle() {
        while (hasPendingWork()) {
            sendEmptyMessage(0);
            ReentrantLock reentrantLock = this.lock;
            reentrantLock.lock();
            try {
                if (hasPendingWork()) {
                    this.lockCondition.await();
                }
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            } finally {
                reentrantLock.unlock();
            }
        }
    }

    @Override
    public final void handleMessage(Message message) {
        // Registers the idle callback once per busy period. It is removed again when the lists
        // empty.
        if (!this.idleHandlerAdded) {
            Looper.myQueue().addIdleHandler(this);
            this.idleHandlerAdded = true;
        }
        // Collapses duplicate start requests, since every producer call posts one.
        removeMessages(0);
        ReentrantLock reentrantLock = this.lock;
        reentrantLock.lock();
        try {
            // Handle at most ten tasks per message to keep the main thread responsive
            for (int i = 0; i < 10; i++) {
                processNextTask();
            }
            if (!hasPendingWork()) {
                this.idleHandlerAdded = false;
                Looper.myQueue().removeIdleHandler(this);
                this.lockCondition.signalAll();
            } else {
                // Work remains, so it runs again after 10 ms even if the main queue never goes
                // idle.
                sendEmptyMessageDelayed(0, 10L);
            }
        } finally {
            reentrantLock.unlock();
        }
    }

    /**
     * Returning true keeps this registered, so another batch is posted each time the main queue
     * runs dry, until handleMessage unregisters it.
     */
    @Override
    public final boolean queueIdle() {
        sendEmptyMessage(0);
        return true;
    }
}
