/*
 * Assembles request pipelines for an activity from four collaborators supplied by FactoryProvider.
 * Every stream method starts from a request wrapped in k_2, then nests three d_2 layers: an image
 * loader, an i_2 built with the caller's key, and a Ye.a_2 built from the API provider. The
 * methods differ only in the request type, the loader flag, the boolean passed to i_2, and whether
 * the outer d_2 is wrapped with a scheduler taken from the DurationConstants.
 */
package app.di2;

import app.account2.ApiProvider;
import account.DefaultApiProvider;
import app.crop.CropStore;
import app.dispatch.EndpointRequest;
import app.dispatch.MapRequest;
import app.image.picker.DefaultImageLoaderFactory;
import app.image.picker.ImageLoaderFactory;
import app.image.picker.ImageUriLoader;
import app.injection.DefaultDurationConstants;
import app.injection.DurationConstants;
import cb.k_2;
import com.google.firebase.messaging.i_2;
import fb.d_2;

public final class ObservableFactory {

    public final CropStore store;
    public final ImageLoaderFactory mapper;
    /**
     * Holds the ApiProvider despite its name; it is cast to DefaultApiProvider, so any other
     * ApiProvider implementation fails with ClassCastException.
     */
    public final ApiProvider scheduler;
    /**
     * Holds the DurationConstants; only the two single variants read it, through a cast to
     * DefaultDurationConstants.
     */
    public final DurationConstants factory;

    public ObservableFactory(
            CropStore store,
            ImageLoaderFactory mapper,
            ApiProvider ioScheduler,
            DurationConstants schedulerExecutor) {
        this.store = store;
        this.mapper = mapper;
        this.scheduler = ioScheduler;
        this.factory = schedulerExecutor;
    }

    public final d_2 createStream(String key, android.app.Activity endpoint) {
        MapRequest request = new MapRequest(endpoint, 26);
        k_2 source = new k_2(request, 2);
        ImageUriLoader loader = ((DefaultImageLoaderFactory) mapper).createLoader(endpoint, false);
        d_2 loaded = new d_2(source, loader, 0);
        ApiProvider api = scheduler;
        DefaultApiProvider defaultApi = (DefaultApiProvider) api;
        i_2 authCall = new i_2(defaultApi, false, key);
        d_2 authorized = new d_2(loaded, authCall, 0);
        Ye.a_2 fallback = new Ye.a_2(api, 17);
        return new d_2(authorized, fallback, 0);
    }

    /**
     * Same chain as createStream except that the loader is created with true instead of false.
     */
    public final d_2 createReplayStream(String key, android.app.Activity endpoint) {
        MapRequest request = new MapRequest(endpoint, 26);
        k_2 source = new k_2(request, 2);
        ImageUriLoader loader = ((DefaultImageLoaderFactory) mapper).createLoader(endpoint, true);
        d_2 loaded = new d_2(source, loader, 0);
        ApiProvider api = scheduler;
        DefaultApiProvider defaultApi = (DefaultApiProvider) api;
        i_2 authCall = new i_2(defaultApi, false, key);
        d_2 authorized = new d_2(loaded, authCall, 0);
        Ye.a_2 fallback = new Ye.a_2(api, 17);
        return new d_2(authorized, fallback, 0);
    }

    /**
     * Uses an EndpointRequest and passes true to i_2, then wraps the finished chain in ab.k_2
     * together with the scheduler from factory.
     */
    public final ab.k_2 createSingle(String key, android.app.Activity endpoint) {
        io.reactivex.Scheduler scheduler = ((DefaultDurationConstants) factory).getScheduler();

        EndpointRequest request = new EndpointRequest(8, endpoint, false);
        k_2 source = new k_2(request, 2);
        ImageUriLoader loader = ((DefaultImageLoaderFactory) mapper).createLoader(endpoint, false);
        d_2 loaded = new d_2(source, loader, 0);
        // The local scheduler shadows the field, so this.scheduler is needed to reach the
        // ApiProvider.
        ApiProvider api = this.scheduler;
        DefaultApiProvider defaultApi = (DefaultApiProvider) api;
        i_2 authCall = new i_2(defaultApi, true, key);
        d_2 authorized = new d_2(loaded, authCall, 0);
        Ye.a_2 fallback = new Ye.a_2(api, 17);
        d_2 result = new d_2(authorized, fallback, 0);
        return new ab.k_2(result, scheduler);
    }

    public final ab.k_2 createSingleWithScheduler(String key, android.app.Activity endpoint) {
        io.reactivex.Scheduler scheduler = ((DefaultDurationConstants) factory).getScheduler();

        EndpointRequest request = new EndpointRequest(8, endpoint, false);
        k_2 source = new k_2(request, 2);
        // Builds its loader directly instead of through mapper, so this variant does not depend on
        // mapper being a DefaultImageLoaderFactory.
        ImageUriLoader transformer = new ImageUriLoader(endpoint, true, true);
        d_2 loaded = new d_2(source, transformer, 0);
        ApiProvider api = this.scheduler;
        DefaultApiProvider defaultApi = (DefaultApiProvider) api;
        i_2 authCall = new i_2(defaultApi, true, key);
        d_2 authorized = new d_2(loaded, authCall, 0);
        Ye.a_2 fallback = new Ye.a_2(api, 17);
        d_2 result = new d_2(authorized, fallback, 0);
        return new ab.k_2(result, scheduler);
    }

    /** A camera shot (or a picked picture) uploaded as an image of the circle. */
    public final Qa.p_2 takePhoto(String circleId, android.app.Activity activity) {
        // The true flag is the only difference from choosePhoto.
        return images.PhotoUpload.pick(circleId, activity, true);
    }

    /** A picture from the gallery uploaded as an image of the circle. */
    public final Qa.p_2 choosePhoto(String circleId, android.app.Activity activity) {
        return images.PhotoUpload.pick(circleId, activity, false);
    }
}
