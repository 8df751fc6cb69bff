/*
 * A continuation that, when resumed, saves the resumed value, flags itself as resumed and
 * re-enters the owning state machine. The machine reads result and state back from this object to
 * continue.
 */
package flow.internal;

import continuations.Continuation2;

import coroutines3.ResumableContinuation;

public final class ResumeContinuation extends Continuation2 {
    public StateMachine owner;
    /**
     * The value from the latest resumption, which the state machine reads when it re-enters.
     */
    public Object result;
    /**
     * The state machine's step marker. Its sign bit is set on each resumption.
     */
    public int state;

    public final StateMachine stateMachine;

    public ResumeContinuation(StateMachine stateMachine, ResumableContinuation resumableContinuation) {
        super(resumableContinuation);
        this.stateMachine = stateMachine;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit marks the continuation as resumed
        this.state |= Integer.MIN_VALUE;
        return this.stateMachine.runState(this);
    }
}
