package net.zalmevex.presentation.presenter.verification;

import net.zalmevex.activities.BaseActivity;

/**
 * Exposes the entered number and the host activity to code outside the entering presenter.
 */
public interface EnterNumberPresenter {

	/**
	 *
	 * @return the phone number in E164 format that was entered by the user
	 */
	String getPhoneNumber();

	BaseActivity getActivity();

}
