package mvp;

import presentation.fragment.ActivityView;

/** An activity's MVP delegate callbacks: the view to attach and whether the presenter is kept. */
public interface PresenterHost extends MvpView {
    ActivityView getMvpView();

    boolean retainPresenter();
}
