package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * One entry of the table's menu (BaseMenuItems): its action, a _key shown as its text, and an
 * optional control drawn over the entry, such as a check box that the action toggles.
 */
public final class MenuEntry extends Widget {

    public final String action;
    public final Widget control;
    private final BitmapFont font;
    /**
     * False: the control takes no keys of its own; the entry's action changes it.
     */
    public boolean enabled = true;
    /** The text's colour (BaseMenuItems sets it light on the selected entry). */
    public int color = 0x103958;

    public MenuEntry(String action, BitmapFont font, byte align) {
        this(null, action, font);
        setAlign(align == 0 ? 6 : align);
    }

    public MenuEntry(Widget control, String action, BitmapFont font) {
        this.control = control;
        this.action = action;
        this.font = font;
        setAlign(6);
    }

    public int prefHeight(int width) {
        return font.getHeight() + 4;
    }

    public void setBounds(int x, int y, int w, int h) {
        super.setBounds(x, y, w, h);
        if (control != null)
            control.setBounds(x + 2, y, w - 4, h);
    }

    public void paint(Graphics g) {
        String s = Strings.get(action);
        font.draw(g, s, alignX(font.stringWidth(s)) + 2, alignY(font.getHeight()), color);
        if (control != null)
            control.paint(g);
    }
}
