/*
 * Broadcast receiver that ignores the intent's contents and passes the application to
 * ZoneProcessorService.triggerFromPowerConnected.
 */
package net.zalmevex.android.receiver;

import android.content.Intent;

import net.zalmevex.android.FamilonetApplication;
import net.zalmevex.android.service.ZoneProcessorService;

/**
 * Triggers the ZoneProcessorService when power is connected.
 */
public class StartPowerConnectedReceiver extends AppBroadcastReceiver {

    @Override
    protected final void handleIntent(final FamilonetApplication application, final Intent intent) {
        ZoneProcessorService.triggerFromPowerConnected(application);
    }
}
