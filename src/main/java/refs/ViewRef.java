package refs;

/** The fragment whose MVP callbacks a FragmentDelegate calls. */
public final class ViewRef {
    public Object target;
}
