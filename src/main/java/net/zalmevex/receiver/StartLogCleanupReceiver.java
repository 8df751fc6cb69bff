/*
 * Starts LogCleanupService for each received intent, ignoring the intent's contents.
 */
package net.zalmevex.receiver;

import android.content.Context;
import android.content.Intent;

import net.zalmevex.service.LogCleanupService;

public class StartLogCleanupReceiver extends IntentHandlingReceiver {

    @Override
    protected final void handleIntent(Context context, Intent intent) {
        context.startService(new Intent(context, LogCleanupService.class));
    }

}
