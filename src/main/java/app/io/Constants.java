/*
 * Holds one shared default SearchState, created when this class is initialised.
 */
package app.io;

public abstract class Constants {

    public static final SearchState defaults = new SearchState();

}
