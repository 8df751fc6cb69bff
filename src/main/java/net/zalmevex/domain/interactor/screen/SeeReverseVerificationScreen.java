/*
 * Emits the phone number stored through setPhoneNumber as a single item and completes. Because the
 * value is read when a subscriber attaches, the number must be set first; otherwise the subscriber
 * receives null.
 */
package net.zalmevex.domain.interactor.screen;

import net.zalmevex.domain.interactor.UseCase;
import net.zalmevex.util.executor.PostExecutionThread;
import net.zalmevex.util.executor.ThreadExecutor;

import rx.Observable;
import rx.Subscriber;

public class SeeReverseVerificationScreen extends UseCase {

    /**
     * Holds the last number passed to setPhoneNumber; null before the first call.
     */
    String phoneNumber;

    public SeeReverseVerificationScreen(ThreadExecutor threadExecutor, PostExecutionThread postExecutionThread) {
        super(threadExecutor, postExecutionThread);
    }

    @Override
    protected Observable createUseCase() {
        return Observable.create(
                new Observable.OnSubscribe<String>() {
                    @Override
                    public void call(Subscriber<? super String> subscriber) {
                        // Value is taken at subscription, not when createUseCase built the
                        // Observable.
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
