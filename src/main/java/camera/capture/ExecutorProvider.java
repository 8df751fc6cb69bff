package camera.capture;

import com.mikepenz.materialdrawer.Drawer;
import com.mikepenz.materialdrawer.model.interfaces.IDrawerItem;

import navitems.DrawerItem;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.IntentSender;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.Priority;

import io.reactivex.exceptions.Exceptions;
import io.reactivex.functions.Consumer;
import io.reactivex.plugins.RxJavaPlugins;

import app.events.ui.ReauthCallback;
import app.events.ui.TrackingModeClickListener;
import app.injection2.AppComponent;
import net.zalmevex.android.FamilonetApplication;
import net.zalmevex.android.R;

// The built circle list drawer as GroupPickerDrawer keeps it (the drawer result): rows are found, added and removed by identifier through MaterialDrawer's Drawer.
public final class ExecutorProvider {
    public Drawer drawer;

    // The tracking-mode dialog's role (TrackingModeSwitch's first change in a circle): the binding
    // its buttons' TrackingModeClickListener reads and fills.
    public Context context;
    public Object dataStore;
    public Object updater;
    public Object dialog;
    public Object loadingDialog;

    public ExecutorProvider() {
    }

    public ExecutorProvider(Context context) {
        this.context = context;
    }

    /** Shows the tracking-mode dialog: a mode its buttons save for the active circle runs callbacks. */
    public void execute(Context context, ReauthCallback callbacks) {
        AppComponent appComponent = FamilonetApplication.fromContext(context).appComponent;
        dataStore = appComponent.provideStore.get();
        updater = appComponent.trackingUpdater.get();
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_tracking_mode, null);
        TrackingModeClickListener listener = new TrackingModeClickListener(this, callbacks, context);
        view.findViewById(R.id.btn_track_all).setOnClickListener(listener);
        view.findViewById(R.id.btn_track_places).setOnClickListener(listener);
        view.findViewById(R.id.btn_track_none).setOnClickListener(listener);
        dialog = new AlertDialog.Builder(context).setView(view).show();
    }

    /**
     * The location settings check after the location permission was granted (the map page's
     * DataLoadRunnable): location services that are off are offered to be turned on; any other
     * failure goes to onError.
     */
    public void attach(Activity activity, Consumer onError) {
        LocationRequest request = new LocationRequest.Builder(Priority.PRIORITY_HIGH_ACCURACY, 10000L).build();
        LocationSettingsRequest settings = new LocationSettingsRequest.Builder().addLocationRequest(request).build();
        LocationServices.getSettingsClient(activity).checkLocationSettings(settings).addOnFailureListener(activity, e -> {
            if (e instanceof ResolvableApiException) {
                try {
                    ((ResolvableApiException) e).startResolutionForResult(activity, 0);
                    return;
                } catch (IntentSender.SendIntentException ignored) {
                    // falls through to onError with the original failure
                }
            }
            try {
                onError.accept(e);
            } catch (Throwable t) {
                Exceptions.throwIfFatal(t);
                RxJavaPlugins.onError(t);
            }
        });
    }

    public IDrawerItem findItem(long identifier) {
        return drawer.getDrawerItem(identifier);
    }

    public void addItem(DrawerItem item, int position) {
        drawer.addItemAtPosition(item.toDrawerItem(), position);
    }

    public void removeItems(long... identifiers) {
        drawer.removeItems(identifiers);
    }

    /** CameraX's direct executor (runs each task on the calling thread), under the name the camera preview calls. */
    public static java.util.concurrent.Executor direct() {
        return androidx.camera.core.impl.utils.executor.CameraXExecutors.directExecutor();
    }
}
