/*
 * Base fragment that ties a presenter to the fragment lifecycle through a delegate created on
 * first use. Most lifecycle callbacks only make sure the delegate exists, and onStart also calls
 * its h(). onViewCreated finds or creates the presenter, stores it and gives it this fragment as
 * its view. onDestroyView passes k() to the presenter's j, and k() is true only when a retained
 * fragment is going through a configuration change.
 */
package app.zalmevex.map;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import app.base.BaseFragment;

public abstract class PresenterFragment<V extends t9.b_2, P extends E4.a_2> extends BaseFragment implements u9.b_2, t9.b_2 {

	public Q4.t_2 presenterDelegate;
	public E4.a_2 presenter;

	/**
	 * onViewCreated calls this with the presenter it found or created, and l() returns that
	 * presenter afterwards.
	 */
	@Override
	public final void d(E4.a_2 presenter) {
		this.presenter = presenter;
	}

	/**
	 * For example, a retained fragment whose activity is rotating gives true, while a null
	 * activity or a fragment that is not retained gives false.
	 */
	@Override
	public final boolean k() {
		Activity activity = getActivity();
		final boolean changingConfigurations = activity != null && activity.isChangingConfigurations();
		return getRetainInstance() && changingConfigurations;
	}

	@Override
	public final E4.a_2 l() {
		return presenter;
	}

	@Override
	public final void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// the delegate has no work for this callback; only make sure it exists
		getDelegate();
	}

	@Override
	public final void onAttach(Activity activity) {
		super.onAttach(activity);
		getDelegate();
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getDelegate();
	}

	@Override
	public final void onDestroy() {
		super.onDestroy();
		getDelegate();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		final Q4.t_2 delegate = getDelegate();
		// delegate.d is built on first use, wrapping delegate.c as the fragment, so it can still
		// be null here when onViewCreated did not set it.
		if (delegate.d == null) {
			final Fragment fragment = (Fragment) delegate.c;
			final f1.b_2 internalDelegate = new f1.b_2();
			internalDelegate.a = fragment;
			delegate.d = internalDelegate;
		}
		final f1.b_2 internalDelegate = (f1.b_2) delegate.d;
		final E4.a_2 currentPresenter = ((u9.b_2) internalDelegate.a).l();
		if (currentPresenter == null) {
			throw new NullPointerException("Presenter returned from getPresenter() is null");
		}
		currentPresenter.j(((u9.b_2) internalDelegate.a).k());
	}

	@Override
	public final void onDetach() {
		super.onDetach();
		getDelegate();
	}

	@Override
	public final void onPause() {
		super.onPause();
		getDelegate();
	}

	@Override
	public final void onResume() {
		super.onResume();
		getDelegate();
	}

	@Override
	public final void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		getDelegate();
	}

	@Override
	public final void onStart() {
		super.onStart();
		getDelegate().h();
	}

	@Override
	public final void onStop() {
		super.onStop();
		getDelegate();
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		final Q4.t_2 delegate = getDelegate();
		if (delegate.d == null) {
			final Fragment fragment = (Fragment) delegate.c;
			final f1.b_2 internalDelegate = new f1.b_2();
			internalDelegate.a = fragment;
			delegate.d = internalDelegate;
		}
		final Object callback = ((f1.b_2) delegate.d).a;
		E4.a_2 createdPresenter = ((u9.b_2) callback).l();
		// A presenter stored earlier is reused; h() is asked to create one only when none exists,
		// and a null from both throws.
		if (createdPresenter == null) {
			createdPresenter = ((u9.b_2) callback).h();
		}
		if (createdPresenter == null) {
			throw new NullPointerException("Presenter is null! Do you return null in createPresenter()?");
		}
		((u9.b_2) callback).d(createdPresenter);
		if (delegate.d == null) {
			final Fragment fragment = (Fragment) delegate.c;
			final f1.b_2 internalDelegate = new f1.b_2();
			internalDelegate.a = fragment;
			delegate.d = internalDelegate;
		}
		final f1.b_2 internalDelegate = (f1.b_2) delegate.d;
		final E4.a_2 attachedPresenter = ((u9.b_2) internalDelegate.a).l();
		if (attachedPresenter == null) {
			throw new NullPointerException("Presenter returned from getPresenter() is null");
		}
		attachedPresenter.h(((u9.b_2) internalDelegate.a).p());
		// delegate.b is set only after the presenter has received the view.
		delegate.b = true;
	}

	/**
	 * The delegate is created on the first call and then reused, so every lifecycle callback
	 * shares one delegate built around this fragment.
	 */
	public final Q4.t_2 getDelegate() {
		if (presenterDelegate == null) {
			presenterDelegate = new Q4.t_2(this);
		}
		return presenterDelegate;
	}

	@Override
	public final t9.b_2 p() {
		return this;
	}
}
