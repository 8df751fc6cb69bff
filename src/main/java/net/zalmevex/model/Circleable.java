/*
 * Requires one getter that returns a circle id string.
 */
package net.zalmevex.model;

public interface Circleable {
	public String getCircleId();
}
