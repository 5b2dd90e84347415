/*
 * Loads images and fonts on first request and keeps them in one shared table. Images are keyed by
 * an Integer id and fonts by "font" plus the id, so the two kinds do not share keys. getImage
 * reads the frame-size list and the PNG, then wraps them in a Sprite. open is the stream lookup
 * that Strings.read also uses.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Image;

/**
 * The program's images (/img/N.png, frame sizes in /img/frames.txt) and fonts, each made once.
 */
public final class ResourceLoader {

    private static final Hashtable cache = new Hashtable();

    public static Sprite getImage(int id) {
        Integer key = new Integer(id);
        Sprite sprite = (Sprite) cache.get(key);
        if (sprite == null) {
            try {
                // Each line of frames.txt is "id frameWidth frameHeight".
                String[] sizes = Strings.split(Strings.read("/img/frames.txt"), '\n');
                Image image = Image.createImage(open("/img/" + id + ".png"));
                for (int i = 0; i < sizes.length; i++) {
                    // Trimming drops a trailing carriage return. When several lines name the same
                    // id, the last one wins.
                    String[] f = Strings.split(sizes[i].trim(), ' ');
                    if (f[0].equals(String.valueOf(id)))
                        sprite = new Sprite(image, Integer.parseInt(f[1]), Integer.parseInt(f[2]));
                }
                cache.put(key, sprite);
            } catch (IOException e) {
                // A missing or unreadable file becomes an unchecked exception, so callers need no
                // throws clause.
                throw new RuntimeException("image " + id + ": " + e);
            }
        }
        return sprite;
    }

    /**
     * 0 headers, 1 list and form text, 5 table information, 6 small table text (white).
     */
    public static BitmapFont getFont(int id) {
        String key = "font" + id;
        BitmapFont font = (BitmapFont) cache.get(key);
        if (font == null) {
            // Ids 0 and 5 are bold, and only 5 is medium-sized. Every other id gets a plain small
            // font.
            int style = id == 0 || id == 5 ? Font.STYLE_BOLD : Font.STYLE_PLAIN;
            font = new BitmapFont(Font.FACE_PROPORTIONAL, style, id == 5 ? Font.SIZE_MEDIUM : Font.SIZE_SMALL);
            if (id == 6)
                font.color = 0xFFFFFF;
            cache.put(key, font);
        }
        return font;
    }

    static InputStream open(String name) throws IOException {
        InputStream in = ResourceLoader.class.getResourceAsStream(name);
        // getResourceAsStream returns null for a missing name instead of throwing. This turns that
        // null into the IOException that callers already handle.
        if (in == null)
            throw new IOException("missing resource " + name);
        return in;
    }
}
