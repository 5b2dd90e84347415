package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * One of the program's fonts (see ResourceLoader.getFont), drawn with a device font.
 */
public final class BitmapFont {

    private final javax.microedition.lcdui.Font font;

    BitmapFont(int face, int style, int size) {
        font = javax.microedition.lcdui.Font.getFont(face, style, size);
    }

    /**
     * The plain small font of lists and menus.
     */
    public static BitmapFont getDefault() {
        return ResourceLoader.getFont(1);
    }

    public int getHeight() {
        return font.getHeight();
    }

    public int getLineHeight() {
        return font.getHeight();
    }

    public int getStringWidth(String s) {
        return font.stringWidth(s);
    }

    public int getTextWidth(StringBuffer text) {
        return font.stringWidth(text.toString());
    }

    /**
     * The font's own colour for drawText, -1 for none.
     */
    int color = -1;

    /**
     * Draws in the font's own colour, else in the colour already set on g.
     */
    public void drawText(Graphics g, int x, int y, StringBuffer text) {
        if (color != -1)
            g.setColor(color);
        g.setFont(font);
        g.drawString(text.toString(), x, y, Graphics.TOP | Graphics.LEFT);
    }

    public int stringWidth(String s) {
        return font.stringWidth(s);
    }

    public void draw(Graphics g, String s, int x, int y, int color) {
        g.setFont(font);
        g.setColor(color);
        g.drawString(s, x, y, Graphics.TOP | Graphics.LEFT);
    }
}
