/*
 * Key made of another key plus an int seed, and equal to another only when both parts are equal.
 */
package app.key;

import app.load.Key;

import app.util.ContentFragment;

import java.nio.ByteBuffer;
import java.security.MessageDigest;

public final class CompositeKey implements Key {

    public final int seed;
    public final Key key;

    public CompositeKey(int seed, Key key) {
        this.seed = seed;
        this.key = key;
    }

    @Override
    public final void updateDigest(MessageDigest messageDigest) {
        this.key.updateDigest(messageDigest);
        // The seed follows the inner key's bytes as four big-endian bytes. For example, seed 1
        // adds 00 00 00 01, so keys that differ only in seed digest differently.
        messageDigest.update(ByteBuffer.allocate(4).putInt(this.seed).array());
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj instanceof CompositeKey) {
            CompositeKey compositeKey = (CompositeKey) obj;
            if (this.seed == compositeKey.seed && this.key.equals(compositeKey.key)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final int hashCode() {
        Key key = this.key;
        return ContentFragment.combineHash(this.seed, key);
    }
}
