/*
 * Draws one line of text in a bitmap font, looking the text up through Strings each time it is
 * measured or painted, so setLabel shows on the next paint.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * One line of text; _key words are shown through Strings.
 */
public class Label extends Widget {

    public String text;
    public int color;
    private BitmapFont font = ResourceLoader.getFont(1);

    public Label(String text) {
        this.text = text;
    }

    public Label(byte align) {
        this.align = align;
    }

    public void setLabel(String text) {
        this.text = text;
    }

    public void setFont(BitmapFont font) {
        this.font = font;
    }

    int textWidth() {
        return font.stringWidth(Strings.get(text));
    }

    public int prefHeight(int width) {
        // Two pixels more than the font height, at any width.
        return font.getHeight() + 2;
    }

    public void paint(Graphics g) {
        String s = Strings.get(text);
        font.draw(g, s, alignX(font.stringWidth(s)), alignY(font.getHeight()), color);
    }
}
