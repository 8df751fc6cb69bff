/*
 * Lifecycle callbacks a presenter receives: initialize, resume, pause and destroy.
 */
package net.zalmevex.presentation.presenter;

public interface Presenter {

    void initialize();

    void onResume();

    void onPause();

    void onDestroy();
}
