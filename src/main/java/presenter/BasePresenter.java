package presenter;

import java.lang.ref.WeakReference;
import presentation.fragment.ActivityView;

/**
 * The presenter base (presenters.BasePresenter) as the create-place presenter extends it: the
 * view is held in viewReference and let go in release(boolean).
 */
public abstract class BasePresenter extends presenters.BasePresenter {
    public Object viewReference;

    protected BasePresenter(int kind) {
        super(kind);
    }

    @Override
    public void attachView(ActivityView view) {
        super.attachView(view);
        viewReference = viewRef;
    }

    @Override
    public Object getView() {
        return viewReference == null ? null : ((WeakReference) viewReference).get();
    }

    @Override
    public boolean isViewAttached() {
        return getView() != null;
    }

    @Override
    public final void detachView(boolean retainInstance) {
        release(retainInstance);
    }

    public void release(boolean retainInstance) {
        super.detachView(retainInstance);
        viewReference = null;
    }
}
