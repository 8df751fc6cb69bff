/*
 * Continuation whose resume stores the incoming result, sets the sign bit of label while leaving
 * its lower bits unchanged, and passes itself back to the owner's execute method.
 */
package flow.continuation;

public final class FetchContinuation extends coroutines.Continuation2 {

    public Object result;
    public RequestRunner state;
    public int label;
    public final RequestRunner owner;


    public FetchContinuation(RequestRunner stateMachine, coroutines.Continuation2 continuationImpl) {
        super(continuationImpl);
        this.owner = stateMachine;
    }


    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return owner.execute( this);
    }
}
