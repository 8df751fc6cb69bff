package app.groups;

/**
 * A row delegate of the member list: the partner row's context and its click callback (the callback
 * runs when the row is tapped).
 */
public final class JoinGroupAction {
    public final Object context;
    public final Object callback;
    /** The row's inflater (the partner row is inflated through it). */
    public final Object inflater;

    public JoinGroupAction(android.content.Context context, Object callback) {
        this.context = context;
        this.callback = callback;
        this.inflater = android.view.LayoutInflater.from(context);
    }
}
