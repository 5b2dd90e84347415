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

    public void draw(Graphics g, int frame, int variant, int x, int y) {
        g.drawRegion(image, variant * frameWidth, frame * frameHeight, frameWidth, frameHeight,
                0, x, y, Graphics.TOP | Graphics.LEFT);
    }
}
