package math;

/** Steps past the end of a table: the last value plus one step for each index beyond it. */
public final class ColorMath {
    private ColorMath() {
    }

    public static int offsetStep(int index, int tableLength, int step, int lastValue) {
        return lastValue + (index - tableLength + 1) * step;
    }
}
