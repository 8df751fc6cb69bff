package app.places;

/**
 * One holder whose role is fixed by kind (R8 merged class). Kind 8: the place campaign's check,
 * with its data store, Application and notifier. Other roles can add their constructors.
 */
public class ActionHolderC {
    public final int kind;
    public final Object store;
    public final Object application;
    public final Object notifier;
    public final boolean flag;

    public ActionHolderC(Object store, Object application, Object notifier, boolean flag, int kind) {
        this.store = store;
        this.application = application;
        this.notifier = notifier;
        this.flag = flag;
        this.kind = kind;
    }
}
