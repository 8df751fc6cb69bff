/*
 * Static helpers: three chain primitive consumers after checking the second is non-null, two build
 * immutable values that reject nulls, one sets a field through Unsafe only while it is null, and
 * five do long arithmetic, floor division and modulus or overflow-checked add, subtract and
 * multiply.
 */
package j$.com.android.tools.r8;

import j$.util.Objects;
import j$.util.function.b_2;
import j$.util.function.e_2;
import j$.util.function.f_2;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.DoubleConsumer;
import java.util.function.IntConsumer;
import java.util.function.LongConsumer;

import sun.misc.Unsafe;

public abstract class a_2 {

    public static b_2 a(DoubleConsumer consumer, DoubleConsumer after) {
        Objects.requireNonNull(after);
        return new b_2(consumer, after);
    }

    public static e_2 b(IntConsumer consumer, IntConsumer after) {
        Objects.requireNonNull(after);
        return new e_2(consumer, after);
    }

    public static f_2 c(LongConsumer consumer, LongConsumer after) {
        Objects.requireNonNull(after);
        return new f_2(consumer, after);
    }

    // Adds, throwing on overflow.
    public static long d(long x, long y) {
        long result = x + y;
        // Overflow needs both operands to share a sign and the sum's sign to differ;
        // Long.MAX_VALUE plus 1 gives a negative result with x positive, so it throws.
        if (((y ^ x) < 0) | ((x ^ result) >= 0)) {
            return result;
        }
        throw new ArithmeticException();
    }

    public static AbstractMap.SimpleImmutableEntry e(String key, String value) {
        return new AbstractMap.SimpleImmutableEntry<>(Objects.requireNonNull(key), Objects.requireNonNull(value));
    }

    public static List f(Object[] elements) {
        ArrayList list = new ArrayList(elements.length);
        for (Object element : elements) {
            list.add(Objects.requireNonNull(element));
        }
        return Collections.unmodifiableList(list);
    }

    // Sets the field to the value only while it is still null.
    public static boolean g(Unsafe unsafe, Object obj, long offset, Object value) {
        // The loop retries while the swap fails but the field still reads null, so it returns
        // false only when another value is already stored.
        while (!unsafe.compareAndSwapObject(obj, offset, (Object) null, value)) {
            if (unsafe.getObject(obj, offset) != null) {
                return false;
            }
        }
        return true;
    }

    // Floor modulus.
    public static long h(long x, long y) {
        long remainder = x % y;
        if (remainder == 0) {
            return 0;
        }
        long sign = 1;
        if (((x ^ y) >> 63) != 0) {
            sign = -1;
        }
        // Differing signs move a nonzero remainder into y's range: h(-7, 3) has remainder -1 and
        // returns 2.
        return sign > 0 ? remainder : remainder + y;
    }

    // Floor division.
    public static long i(long x, long y) {
        long quotient = x / y;
        long remainder = x - (y * quotient);
        long sign = 1;
        if ((x ^ y) >> 63 != 0) {
            sign = -1;
        }
        // For i(-7, 3) Java gives -2 with remainder -1; the signs differ, so the result is -3.
        return (remainder == 0 || sign > 0) ? quotient : quotient - 1;
    }

    // Multiplies, throwing on overflow.
    public static long j(long x, long y) {
        // Summed leading zeros above 65 mean the product fits in 64 bits; at 64 or 65 it is
        // checked by dividing back, and a negative x times Long.MIN_VALUE is refused outright.
        int leadingZeros = Long.numberOfLeadingZeros(x) + Long.numberOfLeadingZeros(~x) + Long.numberOfLeadingZeros(y) + Long.numberOfLeadingZeros(~y);
        if (leadingZeros > 65) {
            return x * y;
        }
        if (leadingZeros >= 64 && ((y != Long.MIN_VALUE) | (x >= 0))) {
            long result = x * y;
            if (x == 0 || result / x == y) {
                return result;
            }
        }
        throw new ArithmeticException();
    }

    // Subtracts, throwing on overflow.
    public static long k(long x, long y) {
        long result = x - y;
        // Subtraction can only overflow when the operands differ in sign and the result's sign
        // differs from x.
        if (((x ^ y) >= 0) | ((x ^ result) >= 0)) {
            return result;
        }
        throw new ArithmeticException();
    }
}
