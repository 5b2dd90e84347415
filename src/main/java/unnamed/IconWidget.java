/*
 * Draws one frame of a sprite, aligned in the widget's bounds; its preferred height is one frame's
 * height at any width.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * One frame of a Sprite.
 */
public class IconWidget extends Widget {

    private final Sprite sprite;
    /**
     * Starts at 0 until setFrame is called.
     */
    private int frame;

    public IconWidget(Sprite sprite) {
        this.sprite = sprite;
    }

    public void setFrame(int frame) {
        this.frame = frame;
    }

    public int prefHeight(int width) {
        return sprite.getFrameHeight();
    }

    public void paint(Graphics g) {
        sprite.draw(g, frame, 0, alignX(sprite.getWidth()), alignY(sprite.getFrameHeight()));
    }
}
