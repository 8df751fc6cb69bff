package app.account2;

import android.app.Application;

import net.zalmevex.android.model.ImageModel;
import net.zalmevex.android.persistance.DataStore;

import app.account.ServiceStarter;
import app.adapter2.CallbackAdapter;
import app.listeners.CallbackDispatcher;

import callables.MapSingle;

import holders.PresetHolder;

import reactive.WorkScheduler;

import single.ValueSource;

import rx.operators.DeferredSource;

/**
 * Builds image uploads as sources. No upload is subscribed to inside this class.
 */
public final class AvatarUploader implements ApiProvider {

    public final WorkScheduler userApi;
    public final DataStore dataStore;
    public final ServiceStarter client;
    public final Application application;

    public AvatarUploader(DataStore dataStore, WorkScheduler scheduler,
                          ServiceStarter client, Application application) {
        this.userApi = scheduler;
        this.dataStore = dataStore;
        this.client = client;
        this.application = application;
    }

    public final DeferredSource uploadImage(ImageModel imageModel) {
        CallbackDispatcher dispatcher = new CallbackDispatcher(29, this, imageModel);
        // The mapped source is subscribed on PresetHolder.PRESET_TWO, not on userApi.
        ValueSource source = new MapSingle(dispatcher, 2).subscribeOn(PresetHolder.PRESET_TWO);
        CallbackAdapter adapter = new CallbackAdapter(this, 22);
        // Returned without subscribing, so the caller decides when the upload runs.
        return new DeferredSource(4, source, adapter);
    }
}
