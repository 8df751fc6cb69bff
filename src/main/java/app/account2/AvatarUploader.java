/*
 * Uploads an image model as a Single. A CallbackDispatcher of kind 29 does the work on the io
 * scheduler, and on success a CallbackAdapter of kind 22 receives the result. This instance is
 * passed to both, so they can reach its public fields, and changes is the observable that can be
 * notified of new images.
 */
package app.account2;

import android.app.Application;
import android.database.DataSetObservable;

import net.zalmevex.android.model.ImageModel;
import net.zalmevex.android.persistance.DataStore;

import app.account.ZalmevexServiceStarter;
import app.adapter2.CallbackAdapter;
import app.listeners.CallbackDispatcher;

import io.reactivex.Scheduler;
import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

public final class AvatarUploader implements ApiProvider {

    /**
     * Given at construction but not used by uploadImage.
     */
    public final Scheduler userApi;
    public final DataStore dataStore;
    public final ZalmevexServiceStarter client;
    public final Application application;
    /** Told when an uploaded image changes the images (CallbackAdapter kind 22). */
    public final DataSetObservable changes = new DataSetObservable();

    public AvatarUploader(DataStore dataStore, Scheduler scheduler,
                          ZalmevexServiceStarter client, Application application) {
        this.userApi = scheduler;
        this.dataStore = dataStore;
        this.client = client;
        this.application = application;
    }

    @Override
    public final Single uploadImage(ImageModel imageModel) {
        CallbackDispatcher dispatcher = new CallbackDispatcher(29, this, imageModel);
        // The upload is subscribed on the io scheduler, not on userApi.
        Single source = Single.create(dispatcher).subscribeOn(Schedulers.io());
        CallbackAdapter adapter = new CallbackAdapter(this, 22);
        // doOnSuccess runs the adapter before the value reaches the subscriber. It is skipped on
        // error, so a failed upload never reaches it.
        return source.doOnSuccess(adapter::accept);
    }
}
