/*
 * A single shared Payload with no body, whose length is reported as zero and which prints as its
 * class name.
 */
package app.content;

import app.payload.Payload;

public final class EmptyContent extends Payload {

    public static final EmptyContent INSTANCE = new EmptyContent();

    /**
     * Will always be 0.
     */
    @Override
    public Long contentLength() {
        return 0L;
    }

    @Override
    public String toString() {
        return "EmptyContent";
    }

}
