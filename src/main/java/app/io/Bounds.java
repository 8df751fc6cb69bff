/*
 * Plain mutable holder for four integer edge coordinates, with no behaviour.
 */
package app.io;

public final class Bounds {

    public int left, top, right, bottom;

}
