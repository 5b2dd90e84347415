package unnamed;

public final class MathUtil {

    /**
     * Offset that centres size within total, e.g. 240 and 200 give 20.
     */
    public static int centerOffset(int total, int size) {
        return (total - size) / 2;
    }

    /**
     * Appends an amount of chips in whole units (the callers' 1).
     */
    public static void appendAmount(StringBuffer sb, long amount, int unit) {
        sb.append(amount / unit);
    }
}
