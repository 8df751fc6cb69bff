/*
 * Builds exponent and logarithm tables for a binary Galois field from a reduction polynomial and a
 * size. Nonzero elements are then multiplied by adding their logarithms modulo size - 1.
 */
package galois;

public final class GaloisField {
    public static final GaloisField QR_CODE_FIELD;
    public final int[] expTable;
    public final int generatorBase;
    public final int[] logTable;
    public final int primitive;
    public final int size;
    public final GenericGFPoly zero;

    static {
        new GaloisField(4201, 4096, 1);
        new GaloisField(1033, 1024, 1);
        new GaloisField(67, 64, 1);
        new GaloisField(19, 16, 1);
        QR_CODE_FIELD = new GaloisField(285, 256, 0);
        new GaloisField(301, 256, 1);
    }

    public GaloisField(int primitive, int size, int generatorBase) {
        this.primitive = primitive;
        this.size = size;
        this.generatorBase = generatorBase;
        this.expTable = new int[size];
        this.logTable = new int[size];
        int value = 1;
        for (int i = 0; i < this.size; i++) {
            this.expTable[i] = value;
            // Doubling multiplies by the generator. On overflow the polynomial is XORed in and the
            // result masked: with 285 and 256, 128 doubles to 256, and (256 ^ 285) & 255 = 29.
            value *= 2;
            if (value >= size) {
                value = (value ^ primitive) & (size - 1);
            }
        }
        // Stops at size - 2 so that logTable[1] stays 0 when expTable wraps back to 1. logTable[0]
        // is never written.
        for (int i = 0; i < this.size - 1; i++) {
            this.logTable[this.expTable[i]] = i;
        }
        this.zero = new GenericGFPoly(this, new int[]{0});
    }

    public final int multiply(int x, int y) {
        if (x == 0 || y == 0) {
            return 0;
        }
        int[] logTable = this.logTable;
        // Example: multiply(2, 4) adds logs 1 and 2, which gives expTable[3] = 8.
        return this.expTable[(logTable[x] + logTable[y]) % (this.size - 1)];
    }

    @Override
    public final String toString() {
        return "GF(0x" + Integer.toHexString(this.primitive) + ',' + this.size + ')';
    }
}
