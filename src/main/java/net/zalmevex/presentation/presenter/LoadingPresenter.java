/*
 * A base presenter that runs a use case and reflects its progress on a loading view, which it
 * holds only weakly. initialize hides retry, optionally shows the loading indicator, and runs
 * uiUseCase with a LoadingSubscriber. That subscriber passes each value to the subclass's show
 * method; on error it hides loading, shows an error dialog and offers retry. uiUseCase must be
 * assigned before initialize, onCancel or onDestroy are called. Each view helper does nothing once
 * the view has been collected.
 */
package net.zalmevex.presentation.presenter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.widget.Toast;

import d.a.a_2;

import java.lang.ref.WeakReference;

import net.zalmevex.android.R;
import net.zalmevex.domain.interactor.UseCase;
import net.zalmevex.domain.subscriber.SimpleSubscriber;
import net.zalmevex.presentation.view.LoadingView;
import net.zalmevex.ui.DialogHelper;
import net.zalmevex.util.ErrorHandler;

public abstract class LoadingPresenter<DomainType> implements Presenter {

    /**
     * The weak reference lets the view be garbage-collected while a use case is still running.
     */
    private final WeakReference<LoadingView> view;
    public UseCase uiUseCase;
    /**
     * Off by default, so initialize only hides retry unless a subclass enables this.
     */
    public boolean showInitialLoadingIndicator = false;

    protected LoadingPresenter(@NonNull LoadingView view) {
        this.view = new WeakReference<>(view);
    }

    @Override
    public void initialize() {
        hideViewRetry();
        if (showInitialLoadingIndicator) {
            showViewLoadingIndicator();
        }
        uiUseCase.run(new LoadingSubscriber());
    }

    @Override
    public void onDestroy() {
        uiUseCase.unsubscribe();
    }

    public void showViewLoadingIndicator() {
        if (view.get() != null) {
            this.view.get().showLoadingIndicator();
        }
    }

    public void hideViewLoadingIndicator() {
        if (view.get() != null) {
            this.view.get().hideLoadingIndicator();
        }
    }

    public void showViewRetry() {
        if (view.get() != null) {
            this.view.get().showRetryOption();
        }
    }

    public void hideViewRetry() {
        if (view.get() != null) {
            this.view.get().hideRetryOption();
        }
    }

    public void showViewGoBack() {
        if (view.get() != null) {
            this.view.get().showGoBackOption();
        }
    }

    /**
     * Empty by default. NetworkSubscriber calls it with the status code for 401 and 403 responses
     * instead of showing retry or a dialog.
     */
    protected void onAuthenticationFailed(int status) {
    }


    public void onCancel() {
        uiUseCase.unsubscribe();
    }

    protected void showErrorMessage(@StringRes int titleRes, @StringRes int errorMessageRes) {
        // The reference is read once, so the view and its context are checked together; no dialog
        // appears if either is absent.
        LoadingView view = this.view.get();
        Context context = view != null ? view.getContext() : null;
        if (context != null) {
            DialogHelper.showErrorDialog(context, titleRes, errorMessageRes);
        }
    }


    public void showToast(String message) {
        Context context = getView().getContext();
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public LoadingView getView() {
        return view.get();
    }

    public abstract void show(DomainType domainType);

    /**
     * onError and onNext are final, so subclasses change behaviour through show instead of
     * overriding the subscriber.
     */
    protected final class LoadingSubscriber extends SimpleSubscriber<DomainType> {
        @Override
        public final void onError(Throwable e) {
            // Events arriving after unsubscribe, for example after onCancel or onDestroy, are
            // dropped so they do not touch the view.
            if (isUnsubscribed()) return;
            hideViewLoadingIndicator();
            // The title is fixed, and ErrorHandler picks the message resource from the throwable.
            showErrorMessage(R.string.error_title, new ErrorHandler().getErrorStringRes(e));
            showViewRetry();
            a_2.b("UseCase Error: %s", e.getMessage());
        }

        @Override
        public final void onNext(DomainType domainType) {
            if (isUnsubscribed()) return;
            show(domainType);
            a_2.b("UseCase Next");
        }
    }
}
