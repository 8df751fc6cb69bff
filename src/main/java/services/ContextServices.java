package services;

import android.content.Context;

import app.account2.ConsistencyRepository;
import net.zalmevex.android.FamilonetApplication;

/** The graph's services looked up from a context (the member rows' names for them). */
public final class ContextServices {
    private ContextServices() {
    }

    public static ConsistencyRepository getConsistencyRepository(Context context) {
        return FamilonetApplication.fromContext(context).appComponent.consistencyRepository();
    }
}
