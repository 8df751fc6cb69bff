package app.places;

/** The place marker factory as the category list holds it. */
public interface MarkerFactory extends MapOptionsHandler {
}
