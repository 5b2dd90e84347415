package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * A stack of clip rectangles: pushClip saves the current clip, popClip restores it.
 */
public final class GraphicsUtil {

    private static final Vector clips = new Vector();

    public static void pushClip(Graphics g) {
        clips.addElement(new int[]{g.getClipX(), g.getClipY(), g.getClipWidth(), g.getClipHeight()});
    }

    /**
     * Whether r meets the current clip.
     */
    public static boolean isVisible(Graphics g, Rect r) {
        return r != null && r.x < g.getClipX() + g.getClipWidth() && g.getClipX() < r.x + r.w
                && r.y < g.getClipY() + g.getClipHeight() && g.getClipY() < r.y + r.h;
    }

    public static void popClip(Graphics g) {
        int[] c = (int[]) clips.lastElement();
        clips.removeElementAt(clips.size() - 1);
        g.setClip(c[0], c[1], c[2], c[3]);
    }
}
