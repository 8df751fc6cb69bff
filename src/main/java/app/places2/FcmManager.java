package app.places2;

/**
 * The places list's row binder (R8 gave it this name): the category icons, the image loader, the
 * inflater and context, and the listeners of a row's click and menu.
 */
public final class FcmManager {
    public Object iconResolver;
    public Object store;
    public Object inflater;
    public Object context;
    public Object itemListener;
    public Object overflowListener;
}
