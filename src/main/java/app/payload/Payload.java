/*
 * Base payload whose metadata defaults to unknown length, type and range (null) and identity
 * transfer encoding; subclasses override what they know.
 */
package app.payload;

import content.ByteRange;
import content.ContentType;
import content.TransferEncoding;
import content.TransferEncodings;

public abstract class Payload
{
    public Long contentLength()
    {
        return null;
    }

    public ContentType contentType()
    {
        return null;
    }

    public ByteRange range()
    {
        return null;
    }

    public TransferEncoding encoding()
    {
        return TransferEncodings.IDENTITY;
    }
}
