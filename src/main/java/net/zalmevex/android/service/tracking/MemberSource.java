package net.zalmevex.android.service.tracking;

import android.accounts.AccountManager;
import android.content.Context;
import android.content.Intent;

import io.reactivex.Observable;

/** Changes of the signed-in account, whose circles and members the car screen shows. */
public final class MemberSource {
    private final Context context;

    public MemberSource(Context context) {
        this.context = context;
    }

    public Observable<Intent> members() {
        return TrackingLoader.broadcasts(context, AccountManager.LOGIN_ACCOUNTS_CHANGED_ACTION);
    }
}
