package delegates;

/** A fragment's MVP delegate state: its view reference and whether the presenter is attached. */
public final class FragmentDelegate {
    public final Object fragment;
    public Object viewRef;
    public boolean attached;

    public FragmentDelegate(Object fragment) {
        this.fragment = fragment;
    }

    /** A fragment started without an attached presenter is a wiring fault. */
    public void onStart() {
        if (!attached) {
            throw new IllegalStateException(fragment.getClass().getName() + " started before its view was created: its presenter has no view");
        }
    }
}
