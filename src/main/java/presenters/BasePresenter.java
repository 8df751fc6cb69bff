package presenters;

import java.lang.ref.WeakReference;
import presentation.fragment.ActivityView;

/** A presenter: holds its view weakly while the view is attached. */
public abstract class BasePresenter {
    public WeakReference viewRef;

    public BasePresenter() {
    }

    /** The kind R8 gave the merged presenter base; the presenters pass 5 and nothing reads it. */
    public BasePresenter(int kind) {
    }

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
