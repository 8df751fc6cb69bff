/*
 * Emits the phone number last given to setPhoneNumber, once, then completes. The field is read
 * when the Observable is subscribed, not when it is created, so setPhoneNumber must run before
 * subscribing or null is emitted.
 */
package net.zalmevex.domain.interactor.screen;

import net.zalmevex.domain.interactor.UseCase;
import net.zalmevex.util.executor.PostExecutionThread;
import net.zalmevex.util.executor.ThreadExecutor;

import rx.Observable;
import rx.Subscriber;

public class SeeForwardVerificationScreen extends UseCase {

    /**
     * Null until setPhoneNumber is called; read only inside the subscribe callback.
     */
    String phoneNumber;

    public SeeForwardVerificationScreen(ThreadExecutor threadExecutor, PostExecutionThread postExecutionThread) {
        super(threadExecutor, postExecutionThread);
    }

    @Override
    protected Observable createUseCase() {
        return Observable.create(
                new Observable.OnSubscribe<String>() {
                    @Override
                    public void call(Subscriber<? super String> subscriber) {
                        // Reads the field at subscription time, so a later setPhoneNumber affects
                        // the next subscription.
                        subscriber.onNext(phoneNumber);
                        subscriber.onCompleted();
                    }
                }
        );
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

}
