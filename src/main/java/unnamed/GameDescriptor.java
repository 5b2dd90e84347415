/*
 * Holds a table's game parameters in one array and converts them to and from the wire text. parse
 * splits the text into GameParam objects with typed values and display strings. toString writes
 * each parameter back, reading its value through GameParams.getValue, so the output follows
 * whatever the value fields hold. Dates travel as millisecond counts both ways.
 */
package unnamed;

import java.util.Date;

/**
 * A table's game parameters. On the wire each is "name:type:value", joined by ';'.
 */
public class GameDescriptor {

    public GameParam[] params = new GameParam[0];

    public GameDescriptor() {
    }

    /**
     * The game type first, then the parameters of each category in the order given.
     */
    public GameDescriptor(GameParam gameType, GameParam[] a, GameParam[] b, GameParam[] c) {
        // The game type takes slot 0, then a, b and c follow in turn; e.g. lengths 2, 3 and 1 give
        // 7 slots, with b starting at 3 and c at 6.
        params = new GameParam[1 + a.length + b.length + c.length];
        params[0] = gameType;
        System.arraycopy(a, 0, params, 1, a.length);
        System.arraycopy(b, 0, params, 1 + a.length, b.length);
        System.arraycopy(c, 0, params, 1 + a.length + b.length, c.length);
    }

    public static GameDescriptor parse(String s) {
        GameDescriptor d = new GameDescriptor();
        // An empty string yields no parameters rather than one empty part.
        String[] parts = s.length() == 0 ? new String[0] : Strings.split(s, ';');
        d.params = new GameParam[parts.length];
        for (int i = 0; i < parts.length; i++) {
            String[] f = Strings.split(parts[i], ':');
            ParamValue v = new ParamValue();
            // Types 1 to 4 fill the string, integer, boolean or date field; any other type leaves
            // every value field unset.
            int type = Integer.parseInt(f[1]);
            if (type == 1)
                v.stringValue = f[2];
            else if (type == 2)
                v.integerValue = Integer.valueOf(f[2]);
            else if (type == 3)
                v.booleanValue = new Boolean(f[2].equals("true"));
            else if (type == 4)
                v.dateValue = new Date(Long.parseLong(f[2]));
            d.params[i] = new GameParam(f[0], v, type);
            // A server may add the display title and text: "name:type:value:title:text".
            d.params[i].title = f.length > 3 ? f[3] : "_" + f[0];
            d.params[i].text = f.length > 4 ? f[4] : f[2];
        }
        return d;
    }

    public String toString() {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < params.length; i++) {
            Object value = GameParams.getValue(this, params[i].name);
            // A date is written as its millisecond count, the form parse reads back with
            // Long.parseLong.
            if (value instanceof Date)
                value = new Long(((Date) value).getTime());
            sb.append(i > 0 ? ";" : "").append(params[i].name).append(':').append(params[i].type)
                    .append(':').append(value);
        }
        return sb.toString();
    }
}
