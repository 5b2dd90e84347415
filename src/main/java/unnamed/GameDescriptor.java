package unnamed;

import java.util.Date;

/**
 * A table's game parameters. On the wire each is "name:type:value", joined by ';'.
 */
public class GameDescriptor {

    public GameParam[] params = new GameParam[0];

    public static GameDescriptor parse(String s) {
        GameDescriptor d = new GameDescriptor();
        String[] parts = s.length() == 0 ? new String[0] : Strings.split(s, ';');
        d.params = new GameParam[parts.length];
        for (int i = 0; i < parts.length; i++) {
            String[] f = Strings.split(parts[i], ':');
            ParamValue v = new ParamValue();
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
        }
        return d;
    }

    public String toString() {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < params.length; i++) {
            Object value = GameParams.getValue(this, params[i].name);
            if (value instanceof Date)
                value = new Long(((Date) value).getTime());
            sb.append(i > 0 ? ";" : "").append(params[i].name).append(':').append(params[i].type)
                    .append(':').append(value);
        }
        return sb.toString();
    }
}
