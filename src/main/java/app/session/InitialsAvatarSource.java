package app.session;

/**
 * The group details' member menu: its host (a common.CameraUpdate around the screen), the service
 * starter it hands on and a flag, kept for the member rows' remove-member confirm (ActionRunner kind 3).
 */
public final class InitialsAvatarSource {
    public final int kind;
    public final Object host;
    /** The host, under the name the remove-member kind (ActionRunner 3) reads. */
    public final Object holder;
    public final Object listener;
    public final boolean flag;

    public InitialsAvatarSource(int kind, Object host, Object listener, boolean flag) {
        this.kind = kind;
        this.host = host;
        this.holder = host;
        this.listener = listener;
        this.flag = flag;
    }
}
