package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * Widgets stacked downwards at their preferred heights; one wanting -1 gets the height left.
 * Keys go to the children in order until one uses them; in a list of ListItems they go to the
 * focused one (Sync), and UP and DOWN move the focus. The container's listener is its children's.
 */
public class ListContainer extends Widget {

    private final Vector children = new Vector();
    private int[] margins = new int[4];
    private boolean scrollable;
    private int scroll;

    public void add(Widget w) {
        children.addElement(w);
        if (listener != null)
            w.setListener(listener);
    }

    /**
     * A section: its title, then its content.
     */
    public void layout(Widget content, Widget title) {
        add(title);
        add(content);
    }

    public void setListener(ActionListener listener) {
        super.setListener(listener);
        for (int i = 0; i < children.size(); i++)
            child(i).setListener(listener);
    }

    public void setMargins(int left, int top, int right, int bottom) {
        margins = new int[]{left, top, right, bottom};
    }

    /**
     * A scrollable list moves its content to keep the focused item in sight.
     */
    public void setScrollable(boolean scrollable) {
        this.scrollable = scrollable;
    }

    /**
     * The items stay in the order they were added, the one order this list keeps.
     */
    public void setSorted(boolean sorted) {
    }

    public int prefHeight(int width) {
        int h = margins[1] + margins[3];
        for (int i = 0; i < children.size(); i++)
            h += Math.max(0, child(i).prefHeight(width - margins[0] - margins[2]));
        return h;
    }

    public void setBounds(int x, int y, int w, int h) {
        super.setBounds(x, y, w, h);
        x += margins[0];
        y += margins[1] - scroll;
        w -= margins[0] + margins[2];
        h -= margins[1] + margins[3];
        int rest = h;
        for (int i = 0; i < children.size(); i++) {
            int ph = child(i).prefHeight(w);
            if (ph > 0)
                rest -= ph;
        }
        for (int i = 0; i < children.size(); i++) {
            int ph = child(i).prefHeight(w);
            child(i).setBounds(x, y, w, ph < 0 ? rest : ph);
            y += child(i).bounds.h;
        }
    }

    public void paint(Graphics g) {
        GraphicsUtil.pushClip(g);
        g.clipRect(bounds.x, bounds.y, bounds.w, bounds.h);
        for (int i = 0; i < children.size(); i++)
            child(i).paint(g);
        GraphicsUtil.popClip(g);
    }

    /**
     * The first ListItem's control, the focus a list hands on.
     */
    Widget first() {
        for (int i = 0; i < children.size(); i++)
            if (child(i) instanceof ListItem)
                return ((ListItem) child(i)).control;
        return this;
    }

    public boolean keyPressed(int action) {
        int at = -1;
        for (int i = 0; i < children.size(); i++)
            if (child(i) instanceof ListItem && (at == -1 || ((ListItem) child(i)).control == Sync.focus))
                at = i;
        if (at >= 0) {
            if (child(at).keyPressed(action))
                return true;
            int step = action == Canvas.UP ? -1 : action == Canvas.DOWN ? 1 : 0;
            for (int i = at + step; step != 0 && i >= 0 && i < children.size(); i += step)
                if (child(i) instanceof ListItem) {
                    Sync.setFocus(((ListItem) child(i)).control);
                    scrollTo(child(i));
                    return true;
                }
            return false;
        }
        for (int i = 0; i < children.size(); i++)
            if (child(i).keyPressed(action))
                return true;
        return false;
    }

    public boolean pointerPressed(int x, int y) {
        for (int i = 0; i < children.size(); i++)
            if (child(i).bounds.contains(x, y))
                return child(i).pointerPressed(x, y);
        return false;
    }

    private void scrollTo(Widget w) {
        int below = w.bounds.y + w.bounds.h - bounds.y - bounds.h;
        if (scrollable && (below > 0 || w.bounds.y < bounds.y)) {
            scroll += below > 0 ? below : w.bounds.y - bounds.y;
            setBounds(bounds.x, bounds.y, bounds.w, bounds.h);
        }
    }

    private Widget child(int i) {
        return (Widget) children.elementAt(i);
    }
}
