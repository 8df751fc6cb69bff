/*
 * Single-method contract returning a circle identifier; CircleModel returns its own id.
 */
package net.zalmevex.android.model;

public interface Circleable {

    String getCircle();
}
