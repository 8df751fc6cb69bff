package app.dispatch2;

/** The member list's header slot: the header row is a static layout, so the delegate holds nothing. */
public final class MarkerFactory {
}
