package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * Widgets stacked downwards at their preferred heights; one wanting -1 gets the height left.
 * Keys go to the children in order until one uses them.
 */
public class ListContainer extends Widget {

    private final Vector children = new Vector();

    public void add(Widget w) {
        children.addElement(w);
    }

    public void setBounds(int x, int y, int w, int h) {
        super.setBounds(x, y, w, h);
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
        for (int i = 0; i < children.size(); i++)
            child(i).paint(g);
    }

    public boolean keyPressed(int action) {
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

    private Widget child(int i) {
        return (Widget) children.elementAt(i);
    }
}
