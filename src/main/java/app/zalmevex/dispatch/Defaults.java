/*
 * Holds one static default, built once when the class first loads.
 */
package app.zalmevex.dispatch;

public abstract class Defaults {

    public static final y0.a_2 DEFAULT_CONFIG = new y0.a_2(-1014854942, TextButtonContent.INSTANCE, false);

}
