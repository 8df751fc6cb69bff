package actions;

/**
 * Delegate state of the app's shared callbacks; kind 26 is PresenterActivity's MVP delegate: the
 * activity (target) and the holder of its callbacks.
 */
public final class JoinGroupAction {
    public final int kind;
    public final boolean flag;
    public Object target;
    public Object holder;

    public JoinGroupAction(int kind, boolean flag) {
        this.kind = kind;
        this.flag = flag;
    }
}
