/*
 * Static string helpers: one turns bytes into a String, reading each byte as an unsigned Latin-1
 * code, and one lowercases ASCII letters only. The static block calls
 * AccessController.doPrivileged and, if that throws, String.format; both results are discarded.
 */
package app.collections;

import java.security.AccessController;

public abstract class Strings {

    public static final int CLASS_INIT;

    static {
        CLASS_INIT = 0;
        try {
            String match = (String) AccessController.doPrivileged(new Bf.a_2(2));
        } catch (Exception unused) {
            try {
                String.format("%n");
            } catch (Exception unused2) {
            }
        }
    }

    public static String fromBytesLatin1(byte[] bArr) {
        int length = bArr.length;
        char[] cArr = new char[length];
        for (int i = 0; i != length; i++) {
            // Masking with 255 makes negative bytes unsigned, so -23 becomes char 233.
            cArr[i] = (char) (bArr[i] & 255);
        }
        return new String(cArr);
    }

    public static String toLowerAscii(String string2) {
        char[] charArray = string2.toCharArray();
        boolean buffer = false;
        for (int i = 0; i != charArray.length; i++) {
            char c = charArray[i];
            if ('A' <= c && 'Z' >= c) {
                // 'Q' (81) becomes 81 - 65 + 97 = 113, which is 'q'; letters outside A-Z are left
                // as they are.
                charArray[i] = (char) ((c - 'A') + 97);
                buffer = true;
            }
        }
        // Returns the same instance when no letter changed.
        return buffer ? new String(charArray) : string2;
    }

}
