/*
 * Holds the paused state of ApiService.updateZoneSubscription (a step label, the owning service,
 * the last resumed value and an ApiCall result) and calls that method again when resumed.
 */
package app.api;

import app.call.ApiCall;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class UpdateZoneSubscriptionContinuation extends ContinuationImpl {
    
    public int label;
    public final ApiService owner;
    public Object value;
    public ApiCall result;
    
    public UpdateZoneSubscriptionContinuation(ApiService owner, ContinuationImpl completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public Object invokeSuspend(Object obj) {
        value = obj;
        // Flag the resumption before re-entering the suspended call
        label |= Integer.MIN_VALUE;
        // The five leading arguments are passed as null, so only this continuation carries state
        // into the re-entered call.
        return owner.updateZoneSubscription(null, null, null, null, null, this);
    }
}
