package unnamed;

public final class MathUtil {

    /**
     * Offset that centres size within total, e.g. 240 and 200 give 20.
     */
    public static int centerOffset(int total, int size) {
        return (total - size) / 2;
    }
}
