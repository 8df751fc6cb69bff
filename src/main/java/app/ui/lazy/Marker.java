/*
 * Stateless marker whose instances all equal one another and share hash 1, which keeps equals and
 * hashCode consistent.
 */
package app.ui.lazy;

public final class Marker {

    public Marker() {
    }

    @Override
    public boolean equals(Object other) {
        if (other instanceof Marker) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        return 1;
    }
}
