/*
 * Holds a rectangle by its top-left corner and size, and tests points against it.
 */
package unnamed;

/**
 * A widget's bounds in screen pixels.
 */
public final class Rect {

    public int x, y, w, h;

    public Rect() {
    }

    public Rect(int x, int y, int w, int h) {
        set(x, y, w, h);
    }

    public void set(int x, int y, int w, int h) {
        this.x = x;
        this.y = y;
        this.w = w;
        this.h = h;
    }

    /**
     * The test is half-open: with x 10 and w 5, px 10 to 14 is inside and 15 is not.
     */
    public boolean contains(int px, int py) {
        return px >= x && py >= y && px < x + w && py < y + h;
    }
}
