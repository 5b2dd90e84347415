/*
 * Wraps one control in a row inset 4 pixels at each side and 2 at top and bottom; keys and the
 * listener pass to the control, and a tap gives it the focus.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * One row of a form's list, holding a control; framed while the control has the focus (Sync).
 */
public class ListItem extends Widget {

    public final Widget control;

    public ListItem(Widget control) {
        this.control = control;
    }

    public int prefHeight(int width) {
        // Eight pixels of side inset and four of vertical, as in setBounds: a control 20 high at
        // width 92 makes the row 24 high at width 100.
        return control.prefHeight(width - 8) + 4;
    }

    public void setBounds(int x, int y, int w, int h) {
        super.setBounds(x, y, w, h);
        control.setBounds(x + 4, y + 2, w - 8, h - 4);
    }

    public void refreshLayout() {
        setBounds(bounds.x, bounds.y, bounds.w, bounds.h);
    }

    public void setListener(ActionListener listener) {
        super.setListener(listener);
        control.setListener(listener);
    }

    public void paint(Graphics g) {
        if (Sync.focus == control) {
            g.setColor(0x4488BB);
            g.drawRect(bounds.x + 1, bounds.y, bounds.w - 3, bounds.h - 1);
        }
        control.paint(g);
    }

    public boolean keyPressed(int action) {
        return control.keyPressed(action);
    }

    public boolean pointerPressed(int x, int y) {
        Sync.setFocus(control);
        control.pointerPressed(x, y);
        return true;
    }
}
