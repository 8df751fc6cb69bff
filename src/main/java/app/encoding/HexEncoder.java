/*
 * Writes two table digits for each of the first length bytes of data, high nibble first, and
 * returns them as a new array. Any exception raised along the way is rethrown as an
 * EncoderException.
 */
package app.encoding;

import java.io.ByteArrayOutputStream;

import org.bouncycastle.util.encoders.EncoderException;

import places.PlaceCategoryAdapterDelegate;

public abstract class HexEncoder {
    public static final PlaceCategoryAdapterDelegate hexEncoder = new PlaceCategoryAdapterDelegate(10);

    public static byte[] encode(int length, byte[] data) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        try {
            PlaceCategoryAdapterDelegate encoder = hexEncoder;
            encoder.getClass();
            for (int i = 0; i < length; i++) {
                // Masking maps negative bytes into 0 to 255; e.g. 0xAB gives index 10, then 11.
                int b = data[i] & 0xFF;
                output.write(((byte[]) encoder.digits)[b >>> 4]);
                output.write(((byte[]) encoder.digits)[b & 0xF]);
            }
            return output.toByteArray();
        } catch (Exception e) {
            EncoderException exc = new EncoderException("exception encoding Hex string: " + e.getMessage());
            exc.a = e;
            throw exc;
        }
    }
}
