/*
 * A labelled choice: LEFT steps back and RIGHT, FIRE or a tap step forward, wrapping around the
 * values, and each step sends event 9; paint shows the selected label, looked up with Strings.get,
 * between arrows at the right edge.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * A title and one of several choices, changed with LEFT and RIGHT (FIRE or a tap: the next one);
 * each change is event 9.
 */
public final class ChoiceInput extends Label {

    public final Object[] values;
    private final String[] labels;
    public int selected;

    public ChoiceInput(String title, Object[] values, String[] labels, int selected) {
        super(title);
        this.values = values;
        this.labels = labels;
        this.selected = selected;
        color = 0x103958;
    }

    public boolean keyPressed(int action) {
        int step = action == Canvas.LEFT ? -1 : action == Canvas.RIGHT || action == Canvas.FIRE ? 1 : 0;
        if (step == 0)
            return false;
        // Adding values.length keeps the sum non-negative before the modulo: with 3 values, LEFT
        // from 0 gives (0 - 1 + 3) % 3 = 2, the last.
        selected = (selected + step + values.length) % values.length;
        notifyListener(9, this);
        return true;
    }

    public boolean pointerPressed(int x, int y) {
        return keyPressed(Canvas.FIRE);
    }

    public void paint(Graphics g) {
        super.paint(g);
        String s = "< " + Strings.get(labels[selected]) + " >";
        ResourceLoader.getFont(1).draw(g, s, bounds.x + bounds.w - ResourceLoader.getFont(1).stringWidth(s),
                alignY(ResourceLoader.getFont(1).getHeight()), color);
    }
}
