/*
 * Polynomial over a GaloisField, with coefficients stored highest degree first. It is normalised
 * so that the first coefficient is nonzero unless the polynomial is exactly {0}. Addition is
 * coefficient-wise XOR, which also serves as subtraction in a binary field. toString writes each
 * coefficient as a power of a generator a, read from the field's log table.
 */
package galois;

public final class GenericGFPoly {
    public final int[] coefficients;
    public final GaloisField field;

    public GenericGFPoly(GaloisField galoisField, int[] coefficients) {
        if (coefficients.length == 0) {
            throw new IllegalArgumentException();
        }
        int i;
        this.field = galoisField;
        int length = coefficients.length;
        // A single coefficient or a nonzero leading one keeps the caller's array itself, without a
        // copy. Otherwise leading zeros are dropped: {0, 0, 3, 1} becomes {3, 1}, and {0, 0}
        // becomes {0}.
        if (length <= 1 || coefficients[0] != 0) {
            this.coefficients = coefficients;
            return;
        }
        // Strip leading zero coefficients.
        for (i = 1; i < length && coefficients[i] == 0; i++) {
        }
        if (i == length) {
            this.coefficients = new int[]{0};
            return;
        }
        this.coefficients = new int[(length - i)];
        System.arraycopy(coefficients, i, this.coefficients, 0, this.coefficients.length);
    }

    public final int getDegree() {
        return this.coefficients.length - 1;
    }

    public final boolean isZero() {
        // Checking the first coefficient is enough, because the constructor leaves a leading zero
        // only in {0}.
        return this.coefficients[0] == 0;
    }

    public final GenericGFPoly addOrSubtract(GenericGFPoly other) {
        if (this.field.equals(other.field)) {
            if (isZero()) {
                return other;
            }
            if (other.isZero()) {
                return this;
            }
            int[] larger = this.coefficients;
            int[] smaller = other.coefficients;
            // The arrays are aligned at their low-degree ends: the longer one's extra high terms
            // are copied and the overlap is XORed. For example, {3, 4, 5} plus {1, 2} gives {3, 5,
            // 7}, while {1, 2} plus {1, 3} gives {0, 1}, which the constructor trims to {1}.
            if (larger.length <= smaller.length) {
                int[] swap = larger;
                larger = smaller;
                smaller = swap;
            }
            int[] sum = new int[larger.length];
            int lengthDiff = larger.length - smaller.length;
            System.arraycopy(larger, 0, sum, 0, lengthDiff);
            for (int i = lengthDiff; i < larger.length; i++) {
                sum[i] = smaller[i - lengthDiff] ^ larger[i];
            }
            return new GenericGFPoly(this.field, sum);
        }
        throw new IllegalArgumentException("GenericGFPolys do not have same GenericGF field");
    }

    @Override
    public final String toString() {
        if (isZero()) {
            return "0";
        }
        StringBuilder stringBuilder = new StringBuilder(getDegree() * 8);
        for (int degree = getDegree(); degree >= 0; degree--) {
            int coefficient = this.coefficients[(this.coefficients.length - 1) - degree];
            if (coefficient != 0) {
                if (coefficient < 0) {
                    stringBuilder.append(degree == getDegree() ? "-" : " - ");
                    coefficient = -coefficient;
                } else if (stringBuilder.length() > 0) {
                    stringBuilder.append(" + ");
                }
                // A coefficient of 1 is written only for the constant term. So {1, 2, 0} prints as
                // x^2 + ax, because logTable[2] is 1.
                if (degree == 0 || coefficient != 1) {
                    if (coefficient == 0) {
                        throw new IllegalArgumentException();
                    }
                    int alphaPower = this.field.logTable[coefficient];
                    if (alphaPower == 0) {
                        stringBuilder.append('1');
                    } else if (alphaPower == 1) {
                        stringBuilder.append('a');
                    } else {
                        stringBuilder.append("a^");
                        stringBuilder.append(alphaPower);
                    }
                }
                if (degree != 0) {
                    if (degree == 1) {
                        stringBuilder.append('x');
                    } else {
                        stringBuilder.append("x^");
                        stringBuilder.append(degree);
                    }
                }
            }
        }
        return stringBuilder.toString();
    }
}
