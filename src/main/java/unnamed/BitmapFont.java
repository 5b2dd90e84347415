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

    public int getHeight() {
        return font.getHeight();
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
