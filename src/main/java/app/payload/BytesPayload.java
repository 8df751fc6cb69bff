/*
 * Payload whose entire body is returned as a single byte array.
 */
package app.payload;

public abstract class BytesPayload extends Payload
{
    public abstract byte[] readBytes();
}
