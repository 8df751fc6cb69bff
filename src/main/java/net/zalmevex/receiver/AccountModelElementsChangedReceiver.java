/*
 * On each received intent, starts AccountModelElementsChangedService with a fresh explicit intent;
 * nothing from the incoming intent is passed on.
 */
package net.zalmevex.receiver;

import android.content.Context;
import android.content.Intent;

import net.zalmevex.service.AccountModelElementsChangedService;

public class AccountModelElementsChangedReceiver extends IntentHandlingReceiver {

    @Override
    protected final void handleIntent(Context context, Intent intent) {
        Intent intentAccountModel = new Intent(context, AccountModelElementsChangedService.class);
        context.startService(intentAccountModel);
    }

}
