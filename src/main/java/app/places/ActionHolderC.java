package app.places;

/**
 * One holder whose role is fixed by kind (R8 merged class). Kind 8: the place campaign's check,
 * with its data store, Application and notifier. Kind 1: the create-place screen's colour palette.
 * Other roles can add their constructors.
 */
public class ActionHolderC {
    public final int kind;
    public final Object store;
    public final Object application;
    public final Object notifier;
    public final boolean flag;

    /** The create-place screen's colour palette: its inflater, the pick listener and the selected colour. */
    public Object inflater;
    public Object listener;
    public Object selectedColor;
    /** The create-place screen's back step: the view and the animation it plays. */
    public Object view;
    public Object animation;

    public ActionHolderC(android.content.Context activity, Object listener, Object selectedColor) {
        this(null, null, null, false, 1);
        this.inflater = android.view.LayoutInflater.from(activity);
        this.listener = listener;
        this.selectedColor = selectedColor;
    }

    /** The member list's request and count rows: the list's context and the row's click callback. */
    public Object context;
    public Object hostContext;
    public Object callback;

    public ActionHolderC(android.content.Context context, Object callback) {
        this(null, null, null, false, 2);
        this.context = context;
        this.inflater = android.view.LayoutInflater.from(context);
        this.callback = callback;
    }

    public ActionHolderC(android.content.Context hostContext, Object callback, byte variant) {
        this(null, null, null, false, 3);
        this.hostContext = hostContext;
        this.inflater = android.view.LayoutInflater.from(hostContext);
        this.callback = callback;
    }

    public ActionHolderC(Object store, Object application, Object notifier, boolean flag, int kind) {
        this.store = store;
        this.application = application;
        this.notifier = notifier;
        this.flag = flag;
        this.kind = kind;
    }
}
