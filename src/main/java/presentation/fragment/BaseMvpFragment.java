/*
 * Base MVP fragment that binds a presenter to the fragment through a lazily created
 * FragmentDelegate. Whichever lifecycle callback runs first creates the delegate, and most
 * callbacks do nothing more. onViewCreated takes the presenter already set or one from
 * createPresenter, stores it with setPresenter, calls attachView with asView() and marks the
 * delegate attached. onDestroyView calls detachView with the retained-on-config-change flag, and
 * onStart forwards to the delegate. The delegate's viewRef points at the fragment the delegate
 * holds and is built the first time it is needed.
 */
package presentation.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import delegates.FragmentDelegate;
import mvp.MvpView;
import presenters.BasePresenter;
import refs.ViewRef;

public abstract class BaseMvpFragment<V extends ActivityView, P extends BasePresenter> extends Fragment implements MvpView, ActivityView {
    /**
     * Created lazily by getDelegate.
     */
    public FragmentDelegate delegate;
    public BasePresenter presenter;

    @Override
    public final void setPresenter(BasePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final boolean isRetainedOnConfigChange() {
        Activity activity = getActivity();
        // True only for a retained instance whose host activity exists and is changing
        // configuration; with no attached activity the result is false.
        return getRetainInstance() && activity != null && activity.isChangingConfigurations();
    }

    @Override
    public final BasePresenter getPresenter() {
        return this.presenter;
    }

    public final FragmentDelegate getDelegate() {
        // The first caller creates the delegate and later calls return the same one, so whichever
        // lifecycle callback runs first builds it.
        if (this.delegate == null) {
            this.delegate = new FragmentDelegate(this);
        }
        return this.delegate;
    }

    @Override
    public final void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        // Like most callbacks here, this only makes sure the delegate exists.
        getDelegate();
    }

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        getDelegate();
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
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
        FragmentDelegate fragmentDelegate = getDelegate();
        // The view reference is created lazily around the delegate's fragment.
        if (fragmentDelegate.viewRef == null) {
            Fragment fragment = (Fragment) fragmentDelegate.fragment;
            ViewRef ref = new ViewRef();
            ref.target = fragment;
            fragmentDelegate.viewRef = ref;
        }
        ViewRef viewRef = (ViewRef) fragmentDelegate.viewRef;
        // The presenter is read through the view ref's target; if it is null, for example when
        // onViewCreated never set one, this throws with a message.
        BasePresenter current = ((MvpView) viewRef.target).getPresenter();
        if (current == null) {
            throw new NullPointerException("Presenter returned from getPresenter() is null");
        }
        // Passes whether this teardown belongs to a retained instance during a configuration
        // change.
        current.detachView(((MvpView) viewRef.target).isRetainedOnConfigChange());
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
    public final void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        getDelegate();
    }

    @Override
    public final void onStart() {
        super.onStart();
        // Apart from the view callbacks, this is the only lifecycle callback that forwards to the
        // delegate.
        getDelegate().onStart();
    }

    @Override
    public final void onStop() {
        super.onStop();
        getDelegate();
    }

    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        FragmentDelegate fragmentDelegate = getDelegate();
        // Ensures the view ref exists before its target is read.
        if (fragmentDelegate.viewRef == null) {
            Fragment fragment = (Fragment) fragmentDelegate.fragment;
            ViewRef ref = new ViewRef();
            ref.target = fragment;
            fragmentDelegate.viewRef = ref;
        }
        Object target = ((ViewRef) fragmentDelegate.viewRef).target;
        // Reuse an existing presenter, otherwise create a new one.
        BasePresenter created = ((MvpView) target).getPresenter();
        if (created == null) {
            created = ((MvpView) target).createPresenter();
        }
        // Reached only when no presenter was set and createPresenter also returned null.
        if (created == null) {
            throw new NullPointerException("Presenter is null! Do you return null in createPresenter()?");
        }
        ((MvpView) target).setPresenter(created);
        if (fragmentDelegate.viewRef == null) {
            Fragment fragment = (Fragment) fragmentDelegate.fragment;
            ViewRef ref = new ViewRef();
            ref.target = fragment;
            fragmentDelegate.viewRef = ref;
        }
        ViewRef viewRef = (ViewRef) fragmentDelegate.viewRef;
        // The presenter is read back through getPresenter after it has been stored on the target.
        BasePresenter presenterToAttach = ((MvpView) viewRef.target).getPresenter();
        if (presenterToAttach == null) {
            throw new NullPointerException("Presenter returned from getPresenter() is null");
        }
        presenterToAttach.attachView(((MvpView) viewRef.target).asView());
        // Set only after attachView returns; if attachView throws, the flag stays unchanged.
        fragmentDelegate.attached = true;
    }

    @Override
    public final ActivityView asView() {
        // The fragment serves as its own view.
        return this;
    }
}
