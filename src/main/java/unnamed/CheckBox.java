/*
 * A labelled check box: FIRE or a tap flips its state and sends event 9 to the listener, and paint
 * draws the title with a square at the right edge, filled while checked.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * A title with a box that FIRE or a tap ticks and clears (event 9).
 */
public final class CheckBox extends Label {

    private boolean checked;

    public CheckBox(String title) {
        super(title);
        color = 0x103958;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    /**
     * Any key but FIRE returns false, leaving it unhandled.
     */
    public boolean keyPressed(int action) {
        if (action != Canvas.FIRE)
            return false;
        checked = !checked;
        notifyListener(9, this);
        return true;
    }

    public boolean pointerPressed(int x, int y) {
        return keyPressed(Canvas.FIRE);
    }

    public void paint(Graphics g) {
        super.paint(g);
        // The box is 4 px less than the list font's height, 2 px in from the right edge; a 16 px
        // font gives a 12 px box.
        int s = ResourceLoader.getFont(1).getHeight() - 4;
        int x = bounds.x + bounds.w - s - 2;
        int y = alignY(s);
        g.setColor(color);
        g.drawRect(x, y, s, s);
        if (checked)
            g.fillRect(x + 2, y + 2, s - 3, s - 3);
    }
}
