package mvp;

import java.lang.ref.WeakReference;
import presentation.fragment.ActivityView;

/**
 * The presenter base (presenters.BasePresenter) as the place settings presenter extends it: the
 * view is held in view and let go in onDetach(boolean).
 */
public abstract class BasePresenter extends presenters.BasePresenter {
    public Object view;

    protected BasePresenter(int kind) {
        super(kind);
    }

    @Override
    public void attachView(ActivityView activityView) {
        super.attachView(activityView);
        view = viewRef;
    }

    @Override
    public Object getView() {
        return view == null ? null : ((WeakReference) view).get();
    }

    @Override
    public boolean isViewAttached() {
        return getView() != null;
    }

    @Override
    public final void detachView(boolean retainInstance) {
        onDetach(retainInstance);
    }

    public void onDetach(boolean retainInstance) {
        super.detachView(retainInstance);
        view = null;
    }
}
