/*
 * When its intent arrives, it passes control to ZoneProcessorService.triggerByPowerConnected and
 * does nothing else.
 */
package net.zalmevex.service;

import android.app.IntentService;
import android.content.Intent;

public class PowerConnectedService extends IntentService {

    public PowerConnectedService() {
        super(PowerConnectedService.class.getSimpleName());
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        d.a.a_2.b("PowerConnectedService handleIntent");
        ZoneProcessorService.triggerByPowerConnected(this);
    }
}
