package app.io.bytes;

/**
 * A labelled source of bytes.
 */
public interface ByteStream {

    /**
     * Gets the label of this byte stream.
     *
     * @return the label.
     */
    public String getLabel();

    /**
     * Returns the length of this stream.
     *
     * @return the length.
     */
    public int getLength();

    /**
     * Reads bytes from this stream into the byte array.
     *
     * @param byteCount number of bytes to read.
     * @param bytes target byte array.
     */
    public void readBytes(int byteCount, byte[] bytes);

    /**
     * Writes the given bytes to this stream.
     *
     * @param bytes the bytes to write.
     * @return a count reported by the stream.
     */
    public int writeBytes(byte[] bytes);
}
