/*
 * Wraps a byte array as a payload whose length is fixed at construction, and defaults a null
 * content type to ContentTypes.DEFAULT.
 */
package network.http;

import app.payload.BytesPayload;
import content.ContentType;
import content.ContentTypes;

public final class ByteArrayContent extends BytesPayload {
    public final Object bytes;
    public final ContentType contentType;
    public final long contentLength;

    public ByteArrayContent(ContentType contentType, Object bytes) {
        this.bytes = bytes;
        if (contentType == null) {
            contentType = ContentTypes.DEFAULT;
        }
        this.contentType = contentType;
        // bytes must be a byte[]: any other type fails the cast here with ClassCastException, and
        // null fails with NullPointerException.
        this.contentLength = ((byte[]) bytes).length;
    }

    @Override
    public final Long contentLength() {
        return this.contentLength;
    }

    @Override
    public final ContentType contentType() {
        return this.contentType;
    }

    @Override
    public final byte[] readBytes() {
        return (byte[]) this.bytes;
    }
}
