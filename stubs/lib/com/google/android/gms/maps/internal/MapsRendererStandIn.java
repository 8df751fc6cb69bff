// Stand-in for the maps renderer of Google Play services (the module the Maps SDK loads on a device), which this host lacks: the real SDK's classes run on it, and it keeps markers, camera and clicks as data instead of drawing.
package com.google.android.gms.maps.internal;

import android.content.Context;
import android.graphics.Point;
import android.os.Looper;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.dynamic.ObjectWrapper;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.VisibleRegion;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.UnaryOperator;

public final class MapsRendererStandIn {
    /** Every map handed out since install, newest last. */
    public static final List<MapState> maps = new ArrayList<>();

    private MapsRendererStandIn() {
    }

    /** Makes the Maps SDK on this host use this renderer (once; later calls do nothing). */
    public static synchronized void install() {
        try {
            Field creator = zzcc.class.getDeclaredField("zzc");
            creator.setAccessible(true);
            if (creator.get(null) == null) {
                creator.set(null, proxy(zzf.class, (self, name, args) -> {
                    switch (name) {
                        case "zzd": return 1;
                        case "zze": return proxy(ICameraUpdateFactoryDelegate.class, MapsRendererStandIn::cameraUpdate);
                        case "zzf": return mapHolder(IMapFragmentDelegate.class, null);
                        case "zzg": return mapHolder(IMapViewDelegate.class, (Context) ObjectWrapper.unwrap((IObjectWrapper) args[0]));
                        case "zzj": return proxy(com.google.android.gms.internal.maps.zzi.class,
                                (s, n, a) -> ObjectWrapper.wrap(a == null || a.length == 0 ? "default" : a[0]));
                        default: return null;
                    }
                }));
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** One map: its camera, type, padding, markers and the listeners the app set. */
    public static final class MapState {
        public CameraPosition camera = new CameraPosition(new LatLng(0, 0), 2f, 0f, 0f);
        public int mapType = 1;
        public int width = 1080;
        public int height = 1920;
        public final int[] padding = new int[4];
        public final List<MarkerState> markers = new ArrayList<>();
        public final List<CircleOptions> circles = new ArrayList<>();
        public final Map<String, Object> settings = new HashMap<>();
        public final Map<String, Object> listeners = new HashMap<>();
        final Object delegate = proxy(IGoogleMapDelegate.class, this::call);
        final Object uiSettings = proxy(IUiSettingsDelegate.class, bean(settings));

        /** The markers shown now, in the order they were added. */
        public List<MarkerState> visibleMarkers() {
            List<MarkerState> shown = new ArrayList<>();
            for (MarkerState marker : markers) {
                if (Boolean.TRUE.equals(marker.values.getOrDefault("visible", true))) shown.add(marker);
            }
            return shown;
        }

        /** A tap on the marker, as the map reports it to the app. */
        public void click(MarkerState marker) {
            fire("setOnMarkerClickListener", marker.delegate);
        }

        /** A tap on the map at this position. */
        public void click(LatLng position) {
            fire("setOnMapClickListener", position);
        }

        void fire(String listener, Object... args) {
            Object target = listeners.get(listener);
            try {
                if (target != null) callback(target, args);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }

        /**
         * Camera changes land at once and every camera listener fires synchronously before the
         * call returns, even for animateCamera, whereas a real map animates over time and reports
         * the move on later frames.
         */
        void moved(UnaryOperator<CameraPosition> update, Object callback) throws Exception {
            camera = update.apply(camera);
            fire("setOnCameraMoveStartedListener", 1);
            fire("setOnCameraMoveListener");
            fire("setOnCameraChangeListener", camera);
            fire("setOnCameraIdleListener");
            if (callback != null) ((zzd) callback).zzc();
        }

        @SuppressWarnings("unchecked")
        Object call(Object self, String name, Object[] args) throws Exception {
            switch (name) {
                case "getCameraPosition": return camera;
                case "moveCamera": case "animateCamera":
                    moved((UnaryOperator<CameraPosition>) ObjectWrapper.unwrap((IObjectWrapper) args[0]), null);
                    return null;
                case "animateCameraWithCallback": case "animateCameraWithDurationAndCallback":
                    moved((UnaryOperator<CameraPosition>) ObjectWrapper.unwrap((IObjectWrapper) args[0]), args[args.length - 1]);
                    return null;
                case "getMapType": return mapType;
                case "setMapType": mapType = (Integer) args[0]; return null;
                case "setPadding":
                    for (int i = 0; i < 4; i++) padding[i] = (Integer) args[i];
                    return null;
                case "addMarker": {
                    MarkerState marker = new MarkerState(this, (MarkerOptions) args[0]);
                    markers.add(marker);
                    return marker.delegate;
                }
                case "addCircle": {
                    final CircleOptions circle = (CircleOptions) args[0];
                    circles.add(circle);
                    // A circle keeps its options; remove (zzn) takes it off the map.
                    return proxy(com.google.android.gms.internal.maps.zzl.class, (c, method, a) -> {
                        if (method.equals("zzn")) circles.remove(circle);
                        return method.equals("zzd") ? (Object) circle.getRadius() : method.equals("zzk") ? circle.getCenter() : null;
                    });
                }
                case "clear": markers.clear(); circles.clear(); return null;
                case "getUiSettings": return uiSettings;
                case "getProjection": return proxy(IProjectionDelegate.class, this::project);
                // The zoom limits are fixed here, while a real map's maximum zoom depends on the
                // map type and the location shown.
                case "getMaxZoomLevel": return 21f;
                case "getMinZoomLevel": return 2f;
                case "useViewLifecycleWhenInFragment": return false;
                // setMapStyle reports success without reading the style, unlike the real map,
                // which returns false when a style cannot be parsed.
                case "setMapStyle": case "setIndoorEnabled": return true;
                case "getMapAsync":
                    callback(args[0], delegate);
                    return null;
                // The loaded callback runs at once, inside this call, while a real map calls it
                // only after rendering has finished.
                case "setOnMapLoadedCallback":
                    if (args[0] != null) callback(args[0]);
                    return null;
                default:
                    if (name.startsWith("setOn")) {
                        listeners.put(name, args[0]);
                        return null;
                    }
                    return bean(settings).call(self, name, args);
            }
        }

        /** Web Mercator at 256 px per tile: a point of the screen for a position, and back. */
        Object project(Object self, String name, Object[] args) {
            // The projection always uses the 1080 x 1920 size set on the state and ignores tilt
            // and bearing, so for a tilted or rotated camera its points differ from those of a
            // real map's projection.
            double scale = 256 * Math.pow(2, camera.zoom);
            double[] center = world(camera.target, scale);
            switch (name) {
                case "toScreenLocation": case "toScreenLocationWithAltitude": {
                    double[] p = world((LatLng) args[0], scale);
                    return ObjectWrapper.wrap(new Point((int) Math.round(p[0] - center[0] + width / 2.0),
                            (int) Math.round(p[1] - center[1] + height / 2.0)));
                }
                case "fromScreenLocation": {
                    Point p = (Point) ObjectWrapper.unwrap((IObjectWrapper) args[0]);
                    return position(p.x + center[0] - width / 2.0, p.y + center[1] - height / 2.0, scale);
                }
                default: {
                    LatLng nearLeft = position(center[0] - width / 2.0, center[1] + height / 2.0, scale);
                    LatLng nearRight = position(center[0] + width / 2.0, center[1] + height / 2.0, scale);
                    LatLng farLeft = position(center[0] - width / 2.0, center[1] - height / 2.0, scale);
                    LatLng farRight = position(center[0] + width / 2.0, center[1] - height / 2.0, scale);
                    return new VisibleRegion(nearLeft, nearRight, farLeft, farRight, new LatLngBounds(nearLeft, farRight));
                }
            }
        }
    }

    /** One marker and what the app set on it (position, title, snippet, icon, anchor, alpha, tag, visible, zIndex). */
    public static final class MarkerState {
        public final MapState map;
        public final Map<String, Object> values = new HashMap<>();
        final Object delegate = proxy(com.google.android.gms.internal.maps.zzah.class, this::call);

        MarkerState(MapState map, MarkerOptions options) {
            this.map = map;
            values.put("position", options.getPosition());
            values.put("title", options.getTitle());
            values.put("snippet", options.getSnippet());
            values.put("icon", options.getIcon() == null ? null : ObjectWrapper.unwrap(options.getIcon().zza()));
            values.put("anchor", new float[] { options.getAnchorU(), options.getAnchorV() });
            values.put("alpha", options.getAlpha());
            values.put("visible", options.isVisible());
            values.put("zIndex", options.getZIndex());
        }

        public LatLng position() {
            return (LatLng) values.get("position");
        }

        public String title() {
            return (String) values.get("title");
        }

        public Object tag() {
            return values.get("tag");
        }

        Object call(Object self, String name, Object[] args) {
            switch (name) {
                case "zzd": return values.get("alpha");
                case "zze": return values.getOrDefault("rotation", 0f);
                case "zzf": return values.get("zIndex");
                case "zzg": return System.identityHashCode(this);
                case "zzi": return ObjectWrapper.wrap(values.get("tag"));
                case "zzj": return values.get("position");
                case "zzk": return "m" + map.markers.indexOf(this);
                case "zzl": return values.get("snippet");
                case "zzm": return values.get("title");
                case "zzo": map.markers.remove(this); return null;
                case "zzp": values.put("alpha", args[0]); return null;
                case "zzq": values.put("anchor", new float[] { (Float) args[0], (Float) args[1] }); return null;
                case "zzt": values.put("icon", ObjectWrapper.unwrap((IObjectWrapper) args[0])); return null;
                case "zzw": values.put("position", args[0]); return null;
                case "zzx": values.put("rotation", args[0]); return null;
                case "zzy": values.put("snippet", args[0]); return null;
                case "zzz": values.put("tag", ObjectWrapper.unwrap((IObjectWrapper) args[0])); return null;
                case "zzA": values.put("title", args[0]); return null;
                case "zzB": values.put("visible", args[0]); return null;
                case "zzC": values.put("zIndex", args[0]); return null;
                case "zzD": values.put("infoWindow", true); return null;
                case "zzn": values.put("infoWindow", false); return null;
                case "zzE": return self == args[0];
                case "zzH": return Boolean.TRUE.equals(values.get("infoWindow"));
                case "zzI": return values.get("visible");
                default: return null;
            }
        }
    }

    interface Handler {
        Object call(Object self, String name, Object[] args) throws Exception;
    }

    static Object proxy(Class<?> type, Handler handler) {
        InvocationHandler invocation = (self, method, args) -> {
            switch (method.getName()) {
                case "asBinder": return null;
                case "hashCode": return System.identityHashCode(self);
                case "equals": return self == args[0];
                case "toString": return type.getSimpleName() + " stand-in";
                default:
                    Object result = handler.call(self, method.getName(), args == null ? new Object[0] : args);
                    return result == null ? defaultOf(method.getReturnType()) : result;
            }
        };
        return Proxy.newProxyInstance(MapsRendererStandIn.class.getClassLoader(), new Class<?>[] { type }, invocation);
    }

    /** Setters keep their value; is/get give it back, true for flags never set. */
    static Handler bean(Map<String, Object> values) {
        return (self, name, args) -> {
            if (name.startsWith("set") && args.length == 1) {
                values.put(name.substring(3), args[0]);
                return null;
            }
            String key = name.startsWith("is") ? name.substring(2) : name.startsWith("get") ? name.substring(3) : name;
            return values.containsKey(key + "Enabled") ? values.get(key + "Enabled") : values.get(key);
        };
    }

    static Object defaultOf(Class<?> type) {
        if (type == boolean.class) return false;
        if (type == int.class) return 0;
        if (type == float.class) return 0f;
        if (type == double.class) return 0d;
        if (type == long.class) return 0L;
        return null;
    }

    /** The fragment's or view's side of a map: a plain view and one map for its life. */
    static Object mapHolder(Class<?> type, Context viewContext) {
        MapState state = new MapState();
        maps.add(state);
        FrameLayout[] view = new FrameLayout[1];
        return proxy(type, (self, name, args) -> {
            switch (name) {
                case "onCreateView":
                    view[0] = new FrameLayout(((LayoutInflater) ObjectWrapper.unwrap((IObjectWrapper) args[0])).getContext());
                    return ObjectWrapper.wrap(view[0]);
                case "getView":
                    if (view[0] == null) view[0] = new FrameLayout(viewContext);
                    return ObjectWrapper.wrap(view[0]);
                case "getMap": return state.delegate;
                case "getMapAsync":
                    // Play services hands the map over on the main thread once it has loaded, after the call.
                    new android.os.Handler(Looper.getMainLooper()).post(() -> {
                        try {
                            callback(args[0], state.delegate);
                        } catch (Exception e) {
                            throw new RuntimeException(e);
                        }
                    });
                    return null;
                case "isReady": return true;
                default: return null;
            }
        });
    }

    /** Calls the one method of an SDK callback object that takes these arguments. */
    static void callback(Object target, Object... args) throws Exception {
        for (Class<?> c = target.getClass(); c != null; c = c.getSuperclass()) {
            for (Class<?> type : c.getInterfaces()) {
                for (Method method : type.getDeclaredMethods()) {
                    if (method.getParameterCount() == args.length && !method.getName().equals("asBinder")) {
                        method.invoke(target, args);
                        return;
                    }
                }
            }
        }
    }

    static Object cameraUpdate(Object self, String name, Object[] args) {
        UnaryOperator<CameraPosition> update;
        switch (name) {
            case "newCameraPosition": update = old -> (CameraPosition) args[0]; break;
            case "newLatLng": update = old -> new CameraPosition((LatLng) args[0], old.zoom, old.tilt, old.bearing); break;
            case "newLatLngZoom": update = old -> new CameraPosition((LatLng) args[0], (Float) args[1], old.tilt, old.bearing); break;
            // The padding and size arguments of these updates are never read: fit always frames
            // the bounds on a 1080 x 1920 screen with no margin, where the real update keeps the
            // given padding clear around the bounds.
            case "newLatLngBounds": case "newLatLngBoundsWithSize": update = old -> fit((LatLngBounds) args[0]); break;
            case "zoomIn": update = old -> zoom(old, old.zoom + 1); break;
            case "zoomOut": update = old -> zoom(old, old.zoom - 1); break;
            case "zoomBy": case "zoomByWithFocus": update = old -> zoom(old, old.zoom + (Float) args[0]); break;
            case "zoomTo": update = old -> zoom(old, (Float) args[0]); break;
            default: update = old -> old; break;
        }
        return ObjectWrapper.wrap(update);
    }

    static CameraPosition zoom(CameraPosition old, float zoom) {
        return new CameraPosition(old.target, Math.max(2f, Math.min(21f, zoom)), old.tilt, old.bearing);
    }

    /** The highest zoom at which the bounds fit a 1080 x 1920 screen, centred on them. */
    static CameraPosition fit(LatLngBounds bounds) {
        double[] sw = world(bounds.southwest, 256);
        double[] ne = world(bounds.northeast, 256);
        double span = Math.max(Math.abs(ne[0] - sw[0]) / 1080, Math.abs(sw[1] - ne[1]) / 1920);
        float zoom = span == 0 ? 21f : (float) Math.max(2, Math.min(21, Math.floor(Math.log(1 / span) / Math.log(2))));
        return new CameraPosition(bounds.getCenter(), zoom, 0f, 0f);
    }

    static double[] world(LatLng position, double scale) {
        double sin = Math.sin(Math.toRadians(position.latitude));
        return new double[] { (position.longitude / 360 + 0.5) * scale,
                (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * scale };
    }

    static LatLng position(double x, double y, double scale) {
        double longitude = (x / scale - 0.5) * 360;
        double latitude = 90 - 360 * Math.atan(Math.exp((y / scale - 0.5) * 2 * Math.PI)) / Math.PI;
        return new LatLng(latitude, longitude);
    }
}
