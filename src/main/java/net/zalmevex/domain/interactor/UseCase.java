package net.zalmevex.domain.interactor;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

import net.zalmevex.util.executor.PostExecutionThread;
import net.zalmevex.util.executor.ThreadExecutor;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import rx.subscriptions.Subscriptions;

/**
 * Base for use cases. Builds an observable via createUseCase, runs it on appExecutor and delivers
 * results on the UI scheduler.
 */
public abstract class UseCase<Output> {

    /**
     * Upper bound, in seconds, of a single retry wait.
     */
    public static final long MAX_WAITING_TIME = 16;

    private final PostExecutionThread uiExecutionThread;
    private final ThreadExecutor appExecutor;
    /**
     * Starts empty so unsubscribe is valid before any run.
     */
    private Subscription subscription = Subscriptions.empty();

    /**
     * Constructor.
     *
     * @param appExecutor         Needed to run in background. Different to the UI thread.
     * @param uiExecutionThread   Needed to run on UI thread.
     */
    public UseCase(ThreadExecutor appExecutor, PostExecutionThread uiExecutionThread) {
        this.appExecutor = appExecutor;
        this.uiExecutionThread = uiExecutionThread;
    }

    /**
     * Executes the current use case.
     *
     * @param useCaseSubscriber The subscriber for the observable.
     */
    @SuppressWarnings("unchecked")
    public void run(Subscriber useCaseSubscriber, Class<? extends Exception>... exceptions) {
        run(useCaseSubscriber, 0, exceptions);
    }

    /**
     * time is the delay in seconds before subscribing, and 0 subscribes at once. The delay is
     * timed on the computation scheduler, the work itself on appExecutor.
     */
    @SuppressWarnings("unchecked")
    public void run(Subscriber useCaseSubscriber, long time, Class<? extends Exception>... exceptions) {

        // Shared by all errors of one run call. Each error doubles it before waiting, so the waits
        // go 4, 8, 16, 16… seconds.
        final AtomicLong intervalSec = new AtomicLong(2);

        // A fresh observable is built on every run, so setters called before run take effect.
        Observable<Output> observable = createUseCase();
        if (exceptions != null) {
            for (Class<? extends Exception> exception : exceptions) {
                //@formatter:off
                final Func1<Observable<? extends Throwable>, Observable<?>> intervalFunc1 = new Func1<Observable<? extends Throwable>, Observable<?>>() {
                    @Override
                    public Observable<?> call(Observable<? extends Throwable> errors) {
                        return errors.flatMap(new Func1<Throwable, Observable<?>>() {
                            @Override
                            public Observable<?> call(Throwable throwable) {
                                // This ensures that exponential backoff does not produce values higher than MAX_WAITING_TIME
                                return Observable.timer(Math.min(intervalSec.addAndGet(intervalSec.get()), MAX_WAITING_TIME), TimeUnit.SECONDS);
                            }
                        });
                    }
                };

                observable = observable.retryWhen(intervalFunc1);
            }
        }

        // Delay the subscription by the given number of seconds
        subscription = observable.delaySubscription(time, TimeUnit.SECONDS, Schedulers.computation())
                .subscribeOn(Schedulers.from(appExecutor))
                .observeOn(uiExecutionThread.getScheduler())
                .subscribe(useCaseSubscriber);
    }

    /**
     * Only the subscription of the latest run is kept, so this cancels that one. Calling it twice
     * is harmless.
     */
    public void unsubscribe() {
        if (!subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }

    /**
     * Builds an {@link Observable} which will be used when executing the current
     * {@link UseCase}.
     */
    protected abstract Observable<Output> createUseCase();
}
