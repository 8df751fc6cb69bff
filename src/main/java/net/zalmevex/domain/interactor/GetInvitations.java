/*
 * Use case that fetches invitations for the user set by setUserId and stores each non-empty result
 * in the local DataStore before passing it on. createUseCase reads userId when the stream is
 * built, so setUserId must come before run.
 */
package net.zalmevex.domain.interactor;

import android.database.sqlite.SQLiteDatabase;
import android.support.annotation.NonNull;

import net.zalmevex.api.ZalmevexApi;
import net.zalmevex.domain.controller.InvitationsController;
import net.zalmevex.model.InvitationList;
import net.zalmevex.model.InvitationModel;
import net.zalmevex.persistance.DataStore;
import net.zalmevex.util.executor.ThreadExecutor;
import net.zalmevex.util.executor.UiThread;

import rx.Observable;
import rx.functions.Action1;

public class GetInvitations extends UseCase implements InvitationsController {

    protected final Action1<InvitationList> saveInvitations = new Action1<InvitationList>() {
        @Override
        public void call(InvitationList list) {
            // An empty list opens no transaction and stores nothing.
            if (!list.isEmpty()) {
                final DataStore store = DataStore.from(api.getApp());
                // All invitations of one list go through a single transaction, which is closed
                // with true after the loop.
                final SQLiteDatabase transaction = store.startTransaction();
                for (InvitationModel invitation : list) {
                    store.storeModel(invitation, transaction);
                }
                store.stopTransaction(transaction, true);
            }
        }
    };

    private final ZalmevexApi api;
    private String userId;

    public GetInvitations(@NonNull ThreadExecutor appExecutor, @NonNull UiThread uiExecutionThread, @NonNull ZalmevexApi api) {
        super(appExecutor, uiExecutionThread);
        this.api = api;
    }

    @Override
    protected Observable createUseCase() {
        return getInvitations(userId);
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    @Override
    public Observable<InvitationList> getInvitations(String tuid) {
        // doOnNext stores each emitted list before downstream subscribers see it; an exception
        // thrown while storing becomes an error of this stream.
        return api.getInvitations(tuid)
                .doOnNext(saveInvitations);
    }
}
