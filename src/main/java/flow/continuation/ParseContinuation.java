/*
 * Continuation tied to a NotificationChannelHelper. Resuming it stores the result, sets the sign
 * bit of label, and calls the owner's parse with a null first argument and this continuation.
 */
package flow.continuation;

import org.json.JSONException;

import parsing.ParseRequest;

public final class ParseContinuation extends coroutines.Continuation2 {

    public ParseRequest request;
    public Object result;
    public NotificationChannelHelper state;
    public int label;
    public final NotificationChannelHelper owner;


    public ParseContinuation(NotificationChannelHelper notificationChannelHelper, coroutines.Continuation2 continuationImpl) {
        super(continuationImpl);
        this.owner = notificationChannelHelper;
    }


    @Override
    public final Object invokeSuspend(Object obj) throws JSONException {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        // parse may throw JSONException, which invokeSuspend declares and passes on.
        return owner.parse( null, this);
    }
}
