/*
 * Form view rendered from a String that reports a Parcelable on submission.
 */
package net.zalmevex.presentation.view.verification;

import android.os.Parcelable;

import net.zalmevex.presentation.view.FormView;

public interface ForwardVerificationView extends FormView<String, Parcelable> {

}
