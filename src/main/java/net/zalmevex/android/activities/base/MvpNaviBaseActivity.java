/*
 * Activity base that joins BaseActivity's lifecycle to an MVP delegate and holds the presenter
 * that the delegate works with. The delegate is created lazily on first use and passed this
 * activity as its MvpCallback. onCreate passes through to the delegate after BaseActivity's setup,
 * and onDestroy detaches the presenter after BaseActivity has disposed its subscriptions. The
 * other lifecycle overrides are final; they keep BaseActivity's behaviour through super and only
 * make sure the delegate exists.
 */
package net.zalmevex.android.activities.base;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.internal.ads.ll1;

import delegate.MvpDelegate;

import mvp.CallbackHolder;
import mvp.MvpCallback;
import mvp.PresenterCallback;

import mvpview.MvpView;

import net.zalmevex.android.activities.BaseActivity;

import presenter.MvpPresenter;

public abstract class MvpNaviBaseActivity<V extends MvpView, P extends MvpPresenter> extends BaseActivity implements MvpCallback, MvpView {

    public MvpPresenter presenter;

    public MvpDelegate mvpDelegate;

    /**
     * Lazy creation means any lifecycle callback can be the first to build the delegate, and every
     * later call returns the same instance.
     */
    public final MvpDelegate getMvpDelegate() {
        if (mvpDelegate == null) {
            mvpDelegate = new MvpDelegate((MvpCallback) this);
        }
        return mvpDelegate;
    }

    @Override
    public final MvpPresenter getPresenter() {
        return presenter;
    }

    @Override
    public final MvpView getMvpView() {
        return this;
    }

    @Override
    public final void setPresenter(MvpPresenter presenter) {
        this.presenter = presenter;
    }

    @Override public final void onContentChanged() {
        super.onContentChanged();
        // the delegate is only created here, it has no work for this callback
        getMvpDelegate();
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after BaseActivity.onCreate, so the theme and any notification ids are already set
        // when the delegate starts.
        getMvpDelegate().onCreate();
    }

    @Override public void onDestroy() {
        super.onDestroy();
        final MvpDelegate delegate = getMvpDelegate();
        // Builds the holder on first use, with the delegate's activity as callback. The presenter
        // is then read back through that callback.
        if ((CallbackHolder) delegate.callbackHolder == null) {
            final AppCompatActivity activity = (AppCompatActivity) delegate.activity;
            final CallbackHolder holder = new CallbackHolder();
            holder.callback = activity;
            delegate.callbackHolder = holder;
        }
        final Object callback = ((CallbackHolder) delegate.callbackHolder).callback;
        final MvpPresenter currentPresenter = ((PresenterCallback) callback).getPresenter();
        if (currentPresenter != null) {
            // The flag comes from shouldSkipMvp, which is final and false here. If there is no
            // presenter, nothing is detached and only the message below is passed on.
            currentPresenter.detachView(((PresenterCallback) callback).shouldSkipMvp());
            return;
        }
        ll1.w("Presenter returned from getPresenter() is null");
    }

    @Override public final void onPause() {
        super.onPause();
        getMvpDelegate();
    }

    @Override public final void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        getMvpDelegate();
    }

    @Override public final void onRestart() {
        super.onRestart();
        getMvpDelegate();
    }

    @Override public final void onResume() {
        super.onResume();
        getMvpDelegate();
    }

    @Override public final Object onRetainCustomNonConfigurationInstance() {
        // The delegate's retained object replaces the superclass result and survives configuration
        // changes in its place.
        return getMvpDelegate().retainInstance();
    }

    @Override public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        getMvpDelegate();
    }

    @Override public final void onStart() {
        super.onStart();
        getMvpDelegate();
    }

    @Override public final void onStop() {
        super.onStop();
        getMvpDelegate();
    }

    @Override
    public final boolean shouldSkipMvp() {
        return false;
    }
}
