/*
 * Translates texts by replacing every _key token with its value from a resource file, which is
 * loaded once into a table on first use. read and split are the helpers for that file;
 * ResourceLoader also uses them for its frame list.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Hashtable;
import java.util.Vector;

/**
 * The program's texts: every _key word of a text is replaced from /strings.txt ("_key=text").
 */
public final class Strings {

    private static Hashtable texts;

    public static String get(String text) {
        if (text == null)
            return "";
        // A failed read is only logged and the table stays empty, so every key is kept as written
        // and the file is not read again.
        if (texts == null) {
            texts = new Hashtable();
            try {
                String[] lines = split(read("/strings.txt"), '\n');
                for (int i = 0; i < lines.length; i++) {
                    int eq = lines[i].indexOf('=');
                    // The check eq > 0 skips lines without '=' and lines that begin with it. Only
                    // the value is trimmed, so a key keeps any spaces before the '='.
                    if (eq > 0)
                        texts.put(lines[i].substring(0, eq), lines[i].substring(eq + 1).trim());
                }
            } catch (IOException e) {
                Logger.get().error("strings: " + e);
            }
        }
        StringBuffer out = new StringBuffer();
        int i = 0;
        while (i < text.length()) {
            char c = text.charAt(i);
            // An underscore inside a word, as in a_b, is copied unchanged. Only an underscore at
            // the start or after a non-word character opens a key.
            if (c != '_' || (i > 0 && isWordChar(text.charAt(i - 1)))) {
                out.append(c);
                i++;
                continue;
            }
            int end = i + 1;
            while (end < text.length() && isWordChar(text.charAt(end)))
                end++;
            String key = text.substring(i, end);
            String value = (String) texts.get(key);
            // An unknown key is kept as it is, underscore included, so _nokey stays _nokey.
            out.append(value != null ? value : key);
            i = end;
        }
        return out.toString();
    }

    private static boolean isWordChar(char c) {
        return Character.isDigit(c) || Character.isLowerCase(c) || Character.isUpperCase(c) || c == '_';
    }

    public static String read(String name) throws IOException {
        InputStream in = ResourceLoader.open(name);
        InputStreamReader reader = new InputStreamReader(in, "UTF-8");
        StringBuffer sb = new StringBuffer();
        int c;
        while ((c = reader.read()) != -1)
            sb.append((char) c);
        reader.close();
        return sb.toString();
    }

    /**
     * The parts of s between separators; empty parts are kept.
     */
    public static String[] split(String s, char separator) {
        Vector parts = new Vector();
        int start = 0;
        int end;
        while ((end = s.indexOf(separator, start)) != -1) {
            parts.addElement(s.substring(start, end));
            start = end + 1;
        }
        // The last part is added even when it is empty, so "a,b," gives three parts and "" gives
        // one.
        parts.addElement(s.substring(start));
        String[] rv = new String[parts.size()];
        parts.copyInto(rv);
        return rv;
    }
}
