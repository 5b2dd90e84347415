package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * One of the program's images (see ResourceLoader.getImage): frames stacked downwards, variants
 * side by side, each frameWidth by frameHeight.
 */
public final class Sprite {

    private final Image image;
    private final int frameWidth;
    private final int frameHeight;
    /**
     * The frame and variant draw(g, x, y) uses.
     */
    private int frame;
    private int variant;

    Sprite(Image image, int frameWidth, int frameHeight) {
        this.image = image;
        this.frameWidth = frameWidth;
        this.frameHeight = frameHeight;
    }

    public int getWidth() {
        return frameWidth;
    }

    public int getFrameHeight() {
        return frameHeight;
    }

    public int getHeight() {
        return frameHeight;
    }

    /**
     * Every frame has the same height.
     */
    public int getFrameHeight(int frame) {
        return frameHeight;
    }

    public void setFrame(int frame) {
        this.frame = frame;
    }

    public void setVariant(int variant) {
        this.variant = variant;
    }

    public void draw(Graphics g, int x, int y) {
        draw(g, frame, variant, x, y);
    }

    public void draw(Graphics g, int frame, int variant, int x, int y) {
        g.drawRegion(image, variant * frameWidth, frame * frameHeight, frameWidth, frameHeight,
                0, x, y, Graphics.TOP | Graphics.LEFT);
    }
}
