package ab;

import io.reactivex.Completable;
import io.reactivex.CompletableObserver;
import io.reactivex.CompletableOnSubscribe;

/**
 * RxJava 2's Completable sources that R8 merged under one name: kind 0 is Completable.create on
 * an on-subscribe callback, kind 3 Completable.fromAction on an action.
 */
public final class d_2 extends Qa.a_2 {
    private final Completable completable;

    public d_2(Object source, int kind) {
        switch (kind) {
            case 0:
                completable = Completable.create((CompletableOnSubscribe) source);
                break;
            case 3:
                completable = Completable.fromAction((io.reactivex.functions.Action) source);
                break;
            default:
                throw new IllegalArgumentException("kind " + kind);
        }
    }

    /** Kind 3: Completable.fromAction on the action. */
    public d_2(io.reactivex.functions.Action action, int kind) {
        this((Object) action, kind);
    }

    @Override
    protected void subscribeActual(CompletableObserver observer) {
        completable.subscribe(observer);
    }
}
