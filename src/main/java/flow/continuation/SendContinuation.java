/*
 * Same resume path as FetchContinuation: the result is stored, the sign bit of label is set, and
 * this object is passed to the owner's execute method.
 */
package flow.continuation;

public final class SendContinuation extends coroutines.Continuation2 {

    public Object result;
    public RequestRunner state;
    public int label;
    public final RequestRunner owner;


    public SendContinuation(RequestRunner stateMachine, coroutines.Continuation2 continuationImpl) {
        super(continuationImpl);
        this.owner = stateMachine;
    }


    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return owner.execute( this);
    }
}
