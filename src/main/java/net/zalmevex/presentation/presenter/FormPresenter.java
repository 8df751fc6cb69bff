/*
 * Adds form validation and result delivery to the loading presenter. validateAndSubmit routes data
 * to the subclass success or failure hooks. onFormSubmitted hands a result to the view only while
 * it exists and is visible; otherwise it stores the result, and onResume delivers it later.
 */
package net.zalmevex.presentation.presenter;

import android.support.annotation.NonNull;

import java.lang.ref.WeakReference;

import net.zalmevex.activities.BaseActivity;
import net.zalmevex.presentation.view.FormView;

public abstract class FormPresenter<DomainType, ResultType> extends LoadingPresenter<DomainType> {

    /**
     * Kept separately from the base reference so getView can return the form-typed view.
     */
    private WeakReference<FormView<DomainType, ResultType>> formView;
    private ResultType submittedResult;

    public FormPresenter(@NonNull FormView<DomainType, ResultType> view) {
        super(view);
        this.formView = new WeakReference<>(view);
    }

    @Override
    public void onResume() {
        if (submittedResult != null) {
            onFormSubmitted(submittedResult);
        }
    }

    @Override
    public FormView<DomainType, ResultType> getView() {
        return formView.get();
    }


    public void validateAndSubmit(DomainType formData) {
        // isValid returns true unless overridden, so by default every submission goes to
        // onValidationSuccess; the failure path passes an empty message.
        if (isValid(formData)) {
            onValidationSuccess(formData);
        } else {
            onValidationFailed("");
        }
    }

    public void goBack(BaseActivity activity) {
        onCancel();
    }

    public boolean isValid(DomainType domainType) {
        return true;
    }

    protected void onFormSubmitted(ResultType result) {
        FormView<DomainType, ResultType> view = formView.get();
        if (view != null && view.isVisible()) {
            view.onSubmitted(result);
            // Cleared after delivery so a later onResume does not submit the same result twice.
            submittedResult = null;
        } else {
            submittedResult = result;
        }
    }

    public abstract void onValidationSuccess(DomainType formData);

    public abstract void onValidationFailed(int errorRes, String errorMessage, DomainType formData);

    public abstract void onValidationFailed(String errorMessage);
}
