package net.zalmevex.presentation.view;

import android.app.Activity;
import android.support.annotation.IdRes;
import android.support.annotation.Nullable;

/**
 * DomainModel is the data renderForm draws. ResultType is what onSubmitted receives.
 */
public interface FormView<DomainModel, ResultType> extends LoadingView {

    /**
     * Used to render form with existed data;
     *
     * @param data data to render form.
     */
    void renderForm(@Nullable DomainModel data);


    /**
     * Show some error.
     *
     * @param id The id of the view the error belongs to.
     * @param message   A string representing a message to be shown.
     */
    void showError(@IdRes int id, String message);

    /**
     * Show onSubmitted state.
     *
     * @param result indicates success result (if needed).
     */
    void onSubmitted(@Nullable ResultType result);

    /**
     * Needed where an Activity, not just a Context, is required.
     */
    Activity getActivity();

}
