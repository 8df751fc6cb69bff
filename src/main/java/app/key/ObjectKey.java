/*
 * Key wrapping one non-null object. The digest uses the object's toString bytes in Key.CHARSET,
 * while equals and hashCode delegate to the object itself.
 */
package app.key;

import app.load.Key;

import app.util.EventTextFormatter;

import java.security.MessageDigest;

public final class ObjectKey implements Key {

    public final Object object;

    public ObjectKey(Object obj) {
        // Rejecting null here lets every other method use object without a check.
        EventTextFormatter.checkNotNull(obj, "Argument must not be null");
        this.object = obj;
    }

    @Override
    public final void updateDigest(MessageDigest messageDigest) {
        messageDigest.update(this.object.toString().getBytes(Key.CHARSET));
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj instanceof ObjectKey) {
            return this.object.equals(((ObjectKey) obj).object);
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return this.object.hashCode();
    }

    @Override
    public final String toString() {
        return "ObjectKey{object=" + this.object + '}';
    }
}
