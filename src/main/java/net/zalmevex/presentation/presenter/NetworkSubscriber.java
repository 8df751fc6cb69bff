/*
 * Subscribes to a form submission and reports the outcome to its FormPresenter. onStart fails at
 * once with a no-network error when there is no connectivity. onNext hands the result to
 * onFormSubmitted, and onCompleted hides loading. onError hides loading and sends 401 and 403 to
 * onAuthenticationFailed. Any other error shows retry and, when enabled or for no-network, an
 * error dialog.
 */
package net.zalmevex.presentation.presenter;

import android.support.annotation.NonNull;

import d.a.a_2;

import net.zalmevex.android.R;
import net.zalmevex.api.FamilonetException;
import net.zalmevex.domain.subscriber.SimpleSubscriber;
import net.zalmevex.util.ErrorHandler;
import net.zalmevex.util.display.NetworkUtils;

public class NetworkSubscriber<DomainType, ResultType> extends SimpleSubscriber<ResultType> {

    /**
     * When false, dialogs are suppressed for every error except NoNetworkException, which always
     * shows one.
     */
    public boolean showErrorDialog = true;
    public final FormPresenter<DomainType, ResultType> formPresenter;

    public NetworkSubscriber(@NonNull FormPresenter<DomainType, ResultType> formPresenter) {
        this.formPresenter = formPresenter;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The connectivity check is skipped when the view has no context.
        if (formPresenter.getView().getContext() != null && !NetworkUtils.isNetworkAvailable(formPresenter.getView().getContext())) {
            // onError runs directly from onStart, before any request result arrives, so the user
            // sees the no-network dialog and retry.
            onError(new FamilonetException.NoNetworkException());
        }
    }

    @Override
    public void onCompleted() {
        if (isUnsubscribed()) return;
        formPresenter.hideViewLoadingIndicator();
    }

    @Override
    public void onError(Throwable e) {
        if (isUnsubscribed()) return;
        formPresenter.hideViewLoadingIndicator();
        if (e instanceof FamilonetException) {
            // Authentication failures return early, with no retry option and no error dialog.
            if (e instanceof FamilonetException.E401) {
                formPresenter.onAuthenticationFailed(FamilonetException.E401.getCode());
                return;
            }
            else if (e instanceof FamilonetException.E403) {
                formPresenter.onAuthenticationFailed(FamilonetException.E403.getCode());
                return;
            }
        }
        formPresenter.showViewRetry();
        a_2.a(e, "UseCase Error: %s", e.getMessage());
        if (showErrorDialog || e instanceof FamilonetException.NoNetworkException) {
            formPresenter.showErrorMessage(R.string.error_title, new ErrorHandler().getErrorStringRes(e));
        }
    }

    @Override
    public void onNext(ResultType result) {
        if (isUnsubscribed()) return;
        formPresenter.onFormSubmitted(result);
    }
}
