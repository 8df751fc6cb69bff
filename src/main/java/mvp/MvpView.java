package mvp;

import presentation.fragment.ActivityView;
import presenters.BasePresenter;

/**
 * A presenter's view, with the callbacks its MVP delegate calls: the presenter is reused when set,
 * else created, and attached to the view.
 */
public interface MvpView {
    BasePresenter getPresenter();

    BasePresenter createPresenter();

    void setPresenter(BasePresenter presenter);

    /** Whether the presenter outlives this view's configuration change (fragments). */
    default boolean isRetainedOnConfigChange() {
        return false;
    }

    /** The view the presenter attaches to (fragments). */
    default ActivityView asView() {
        return (ActivityView) this;
    }
}
