package app.layer;

/**
 * Both constructors pass 0 to SearchState, so the level never varies.
 */
public class ZeroLayer extends SearchState {

    // The argument is not used; the base level is always 0.
    public ZeroLayer(int filterLevel) {
        super(0);
    }

    public ZeroLayer() {
        super(0);
    }
}
