// Parked (not compiled; its include file leaves it out): first-commit lines of GroupMapFragment,
// moved here verbatim from the file named below. They are android-maps-utils' ClusterManager
// internals inlined under invented names (clustering.ClusterManager's renderer, clusters,
// markers, lock and algorithm, clusterrender.BaseClusterRenderer, mapcamera.CameraUpdate as the
// cluster click listener: private to the library): the renderer swap of setRenderer and the
// locked clearItems/addItems. GroupMapFragment calls setRenderer, setOnClusterClickListener,
// clearItems and addItems in their place. The mapHelper field names GroupMapHelper, which is not
// in the tree and which nothing reads.
// lines 24-24 of app/zalmevex/map/GroupMapFragment.java
import java.util.Collection;
// lines 27-27 of app/zalmevex/map/GroupMapFragment.java
import java.util.concurrent.locks.ReentrantReadWriteLock;
// lines 33-33 of app/zalmevex/map/GroupMapFragment.java
import clusterrender.BaseClusterRenderer;
// lines 43-43 of app/zalmevex/map/GroupMapFragment.java
import mapcamera.CameraUpdate;
// lines 96-96 of app/zalmevex/map/GroupMapFragment.java
    public GroupMapHelper mapHelper;
// lines 289-310 of app/zalmevex/map/GroupMapFragment.java
            final ClusterManager clusterManager = new ClusterManager(this.getActivity(), this.googleMap, this.clusterer);
            this.clusterManager = clusterManager;
            final BaseClusterRenderer renderer = new ClusterRenderer(this, this.googleMap);
            // detach the default renderer before swapping in the custom one
            clusterManager.renderer.styleProvider = null;
            clusterManager.clusters.clear();
            clusterManager.markers.clear();
            // Click listeners of the default renderer's manager are dropped before that renderer
            // is replaced.
            final ClusterManager previousManager = clusterManager.renderer.manager;
            previousManager.markers.clickListener = null;
            previousManager.clusters.clickListener = null;
            clusterManager.renderer = renderer;
            renderer.initialize();
            // The manager's styleProvider is handed to the new renderer. Both are then switched to
            // the fragment's styleProvider, which may be null.
            clusterManager.renderer.styleProvider = clusterManager.styleProvider;
            clusterManager.refresh();
            this.googleMap.setClusterListener(this.clusterManager);
            final ClusterManager clusterManager2 = this.clusterManager;
            final CameraUpdate styleProvider = clusterManager2.styleProvider = this.styleProvider;
            clusterManager2.renderer.styleProvider = styleProvider;
// lines 313-331 of app/zalmevex/map/GroupMapFragment.java
            final ClusterManager clusterManager = this.clusterManager;
            // Clearing the old items and adding pendingItems each happen under the manager's write
            // lock.
            final ReentrantReadWriteLock lock = clusterManager.lock;
            lock.writeLock().lock();
            try {
                clusterManager.algorithm.items = null;
            } finally {
                lock.writeLock().unlock();
            }
            final ClusterManager clusterManager2 = this.clusterManager;
            final Collection pendingItems = this.pendingItems;
            final ReentrantReadWriteLock lock2 = clusterManager2.lock;
            lock2.writeLock().lock();
            try {
                clusterManager2.algorithm.addItems(pendingItems);
            } finally {
                lock2.writeLock().unlock();
            }
