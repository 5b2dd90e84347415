/*
 * Breaks the message, looked up through Strings, into lines that fit the width and draws them
 * downwards from a 2-pixel inset. Both prefHeight and paint recompute the lines, so a new message
 * shows with no other step.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * A message wrapped to the width, shown as a dialog or placed in a screen (the lobby's hint).
 */
public class MessageDialog extends DialogPanel {

    private String message;
    public int color = 0x103958;
    private final BitmapFont font = ResourceLoader.getFont(1);

    public MessageDialog(String title, String message) {
        this.title = title;
        this.message = message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Back to no message and no result, for reuse.
     */
    public void reset() {
        message = "";
        result = -1;
    }

    public int prefHeight(int width) {
        // Room for at least two lines plus 4 pixels: a one-line message at font height 10 asks for
        // 24.
        return Math.max(2, lines(width).size()) * font.getHeight() + 4;
    }

    private Vector lines(int width) {
        Vector lines = new Vector();
        String[] words = Strings.split(Strings.get(message), ' ');
        String line = "";
        for (int i = 0; i < words.length; i++) {
            String longer = line.length() == 0 ? words[i] : line + " " + words[i];
            // A word moves down only when the line already holds one, so a single word wider than
            // the width still gets a line of its own.
            if (line.length() > 0 && font.stringWidth(longer) > width - 4) {
                lines.addElement(line);
                line = words[i];
            } else {
                line = longer;
            }
        }
        lines.addElement(line);
        return lines;
    }

    public void paint(Graphics g) {
        Vector lines = lines(bounds.w);
        for (int i = 0; i < lines.size(); i++)
            font.draw(g, (String) lines.elementAt(i), bounds.x + 2, bounds.y + 2 + i * font.getHeight(), color);
    }
}
