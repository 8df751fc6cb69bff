/*
 * Use case that fetches settings for the user set by setUserId and stores each returned model in
 * DataStore before it reaches the subscriber. The shown code only reads settings from the API and
 * writes them locally; it sends nothing back.
 */
package net.zalmevex.domain.interactor;

import android.support.annotation.NonNull;

import net.zalmevex.api.ZalmevexApi;
import net.zalmevex.domain.controller.SettingsController;
import net.zalmevex.model.SettingsModel;
import net.zalmevex.persistance.DataStore;
import net.zalmevex.util.executor.ThreadExecutor;
import net.zalmevex.util.executor.UiThread;

import rx.Observable;
import rx.functions.Action1;

public class UpdateSettings extends UseCase implements SettingsController {

    private final ZalmevexApi api;
    /**
     * settinsgId is read by saveSettingsModel; while it is null, the response's own id is kept.
     */
    private String userId, settinsgId;
    protected final Action1<SettingsModel> saveSettingsModel = new Action1<SettingsModel>() {
        @Override
        public void call(SettingsModel settingsModel) {
            // The stored model takes its id from settinsgId, when set, rather than from the response.
            if (UpdateSettings.this.settinsgId != null) {
                settingsModel.setId(UpdateSettings.this.settinsgId);
            }
            DataStore.from(api.getApp()).storeModel(settingsModel);
        }
    };

    public UpdateSettings(@NonNull ThreadExecutor appExecutor, @NonNull UiThread uiExecutionThread, @NonNull ZalmevexApi api) {
        super(appExecutor, uiExecutionThread);
        this.api = api;
    }

    @Override
    protected Observable createUseCase() {
        return getSettings(userId);
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    @Override
    public Observable<SettingsModel> getSettings(String tuid) {
        // The save runs in doOnNext, upstream of the switch to the UI scheduler made in
        // UseCase.run.
        return api.getSettings(tuid)
                .doOnNext(saveSettingsModel);
    }
}
