package avatar;

/** A campaign check's holder (R8 merged class; kind 13: the invite campaign): its data store and notifier. */
public class InitialsAvatarSource {
    public final int kind;
    public final Object store;
    public final Object notifier;

    public InitialsAvatarSource(int kind, Object store, Object notifier) {
        this.kind = kind;
        this.store = store;
        this.notifier = notifier;
    }
}
