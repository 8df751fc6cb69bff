package net.zalmevex.android.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import net.zalmevex.android.FamilonetApplication;

/** Base of the app's receivers: hands each broadcast to handleIntent with the running application. */
public abstract class AppBroadcastReceiver extends BroadcastReceiver {

    @Override
    public final void onReceive(final Context context, final Intent intent) {
        handleIntent(FamilonetApplication.get(context), intent);
    }

    protected abstract void handleIntent(FamilonetApplication application, Intent intent);
}
