package actions;

/**
 * Delegate state of the app's shared callbacks; kind 26 is PresenterActivity's MVP delegate: the
 * activity (target) and the holder of its callbacks. Kind 2 (posted to the chat list when the chat
 * tab shows) scrolls the chat fragment's list to the row held in holder.
 */
public final class JoinGroupAction implements Runnable {
    public final int kind;
    public final boolean flag;
    public Object target;
    public Object holder;

    public JoinGroupAction(int kind, boolean flag) {
        this.kind = kind;
        this.flag = flag;
    }

    /** Kind 2's form: the row index, the kind and the chat fragment. */
    public JoinGroupAction(int index, int kind, androidx.fragment.app.Fragment fragment) {
        this(kind, false);
        this.target = fragment;
        this.holder = index;
    }

    @Override
    public void run() {
        if (kind == 2) {
            android.view.View root = ((androidx.fragment.app.Fragment) target).getView();
            android.widget.ListView list = root == null ? null : root.findViewById(android.R.id.list);
            if (list != null) {
                list.setSelection((Integer) holder);
            }
        }
    }
}
