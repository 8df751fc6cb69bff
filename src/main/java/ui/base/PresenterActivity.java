/*
 * Base activity that ties a presenter to the lifecycle through a lazily built JoinGroupAction
 * delegate whose holder's host is this activity. In onCreate it takes the presenter from
 * getPresenter, or createPresenter as a fallback, stores it with setPresenter and attaches this
 * activity as the view; onDestroy detaches it. A subclass must either set the presenter before
 * super.onCreate runs or override createPresenter, or onCreate throws NullPointerException. The
 * other lifecycle overrides only call getDelegate after the superclass step.
 */
package ui.base;

import android.os.Bundle;

import actions.JoinGroupAction;

import app.activities.listeners.BaseActivity;

import presentation.fragment.ActivityView;

import mvp.MvpView;
import mvp.PresenterHost;

import support.PresenterHolder;

import presenters.BasePresenter;

public abstract class PresenterActivity extends BaseActivity implements MvpView, ActivityView, PresenterHost {
    public BasePresenter presenter;
    public JoinGroupAction delegate;

    @Override public final void setPresenter(BasePresenter presenter){this.presenter = presenter;}
    @Override public final boolean retainPresenter() {return false;}
    @Override public BasePresenter getPresenter() {return presenter;}
    /** The screens build their presenter before onCreate and return it from getPresenter. */
    @Override public BasePresenter createPresenter() {return getPresenter();}

    @Override public final void onContentChanged() {
        super.onContentChanged();
        getDelegate();
    }
    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        JoinGroupAction delegate = getMvpDelegate();
        // A retained non-configuration instance is never expected here.
        if (((PresenterActivity) delegate.target).getLastCustomNonConfigurationInstance() != null) {
            throw new ClassCastException();
        }
        // The holder is created on first use and points back at this activity, so the host calls
        // below reach this object's own presenter methods.
        if (delegate.holder == null) {
            PresenterHolder newHolder = new PresenterHolder();
            newHolder.host = (PresenterActivity) delegate.target;
            delegate.holder = newHolder;
        }
        PresenterHost host = (PresenterHost) ((PresenterHolder) delegate.holder).host;
        BasePresenter created = host.getPresenter();
        if (created == null) {
            created = host.createPresenter();
        }
        if (created == null) {
            throw new NullPointerException("Presenter is null! Do you return null in createPresenter()?");
        }
        host.setPresenter(created);
        // Same lazy creation as above; the holder built earlier in this method is reused.
        if (delegate.holder == null) {
            PresenterHolder newHolder = new PresenterHolder();
            newHolder.host = (PresenterActivity) delegate.target;
            delegate.holder = newHolder;
        }
        PresenterHolder holder = (PresenterHolder) delegate.holder;
        BasePresenter attached = ((PresenterHost) holder.host).getPresenter();
        if (attached == null) {
            throw new NullPointerException("Presenter returned from getPresenter() is null");
        }
        // getMvpView returns this activity, so the presenter is attached to the screen itself.
        attached.attachView(((PresenterHost) holder.host).getMvpView());
    }
    @Override public void onDestroy() {
        super.onDestroy();
        JoinGroupAction delegate = getMvpDelegate();
        if (delegate.holder == null) {
            PresenterHolder newHolder = new PresenterHolder();
            newHolder.host = (PresenterActivity) delegate.target;
            delegate.holder = newHolder;
        }
        PresenterHolder holder = (PresenterHolder) delegate.holder;
        BasePresenter attached = ((PresenterHost) holder.host).getPresenter();
        if (attached == null) {
            throw new NullPointerException("Presenter returned from getPresenter() is null");
        }
        // The presenter field is left set after detaching.
        attached.detachView(((PresenterHost) holder.host).retainPresenter());
    }
    @Override public final void onPause() {
        super.onPause();
        getDelegate();
    }
    @Override public final void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        getDelegate();
    }
    @Override public final void onRestart() {
        super.onRestart();
        getDelegate();
    }
    @Override public final void onResume() {
        super.onResume();
        getDelegate();
    }
    @Override public final Object onRetainCustomNonConfigurationInstance() {
        Object target = getMvpDelegate().target;
        return null;
    }
    @Override public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        getDelegate();
    }
    @Override public final void onStart() {
        super.onStart();
        getDelegate();
    }
    @Override public final void onStop() {
        super.onStop();
        getDelegate();
    }

    @Override public final ActivityView getMvpView() {return this;}

    /**
     * Built once and cached in delegate; onCreate, onDestroy and
     * onRetainCustomNonConfigurationInstance all reach the activity through its target field.
     */
    public final JoinGroupAction getMvpDelegate() {
        if (delegate == null) {
            JoinGroupAction action = new JoinGroupAction(26, false);
            action.target = this;
            delegate = action;
        }
        return delegate;
    }
}
