package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Base of the toolkit drawn on the one lcdui Canvas (ErrorDialog): bounds, an id, an alignment
 * (Graphics anchor bits), a listener, painting and key and pointer handling.
 */
public abstract class Widget {

    public final Rect bounds = new Rect();
    protected ActionListener listener;
    protected int align;
    private int id;

    public abstract void paint(Graphics g);

    /**
     * Height wanted at the given width; -1 takes what is left (see ListContainer).
     */
    public int prefHeight(int width) {
        return 0;
    }

    public void setBounds(int x, int y, int w, int h) {
        bounds.set(x, y, w, h);
    }

    /**
     * A Canvas game action (UP, DOWN, FIRE, ...); true when the widget used it.
     */
    public boolean keyPressed(int action) {
        return false;
    }

    public boolean pointerPressed(int x, int y) {
        return false;
    }

    /**
     * 0 is the left soft key, 1 the right one.
     */
    protected void onSoftKey(int key) {
    }

    public void setListener(ActionListener listener) {
        this.listener = listener;
    }

    protected void notifyListener(int eventType, Widget child) {
        if (listener != null)
            listener.handleEvent(eventType, this, child);
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setAlign(int align) {
        this.align = align;
    }

    /**
     * Left edge of content w wide placed in the bounds by the alignment.
     */
    protected int alignX(int w) {
        if ((align & Graphics.HCENTER) != 0)
            return bounds.x + MathUtil.centerOffset(bounds.w, w);
        return (align & Graphics.RIGHT) != 0 ? bounds.x + bounds.w - w : bounds.x;
    }

    protected int alignY(int h) {
        if ((align & Graphics.VCENTER) != 0)
            return bounds.y + MathUtil.centerOffset(bounds.h, h);
        return (align & Graphics.BOTTOM) != 0 ? bounds.y + bounds.h - h : bounds.y;
    }
}
