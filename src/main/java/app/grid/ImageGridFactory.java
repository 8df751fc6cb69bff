package app.grid;

/** The member list's album row: the application and the grid's callback, read when the row binds. */
public final class ImageGridFactory {
    public final int kind;
    public final Object first;
    public final Object second;

    public ImageGridFactory(int kind, Object first, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }
}
