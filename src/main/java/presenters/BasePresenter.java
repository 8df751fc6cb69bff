package presenters;

import java.lang.ref.WeakReference;
import presentation.fragment.ActivityView;

/** A presenter: holds its view weakly while the view is attached. */
public abstract class BasePresenter {
    public WeakReference viewRef;

    public void attachView(ActivityView view) {
        viewRef = new WeakReference(view);
    }

    public Object getView() {
        return viewRef == null ? null : viewRef.get();
    }

    public boolean isViewAttached() {
        return viewRef != null && viewRef.get() != null;
    }

    /** Drops the view; retainInstance tells a configuration change from the view's end. */
    public void detachView(boolean retainInstance) {
        if (viewRef != null) {
            viewRef.clear();
            viewRef = null;
        }
    }
}
