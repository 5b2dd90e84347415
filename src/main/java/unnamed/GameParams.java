package unnamed;

/**
 * Getters over a GameDescriptor; each returns null when the parameter is missing.
 */
public final class GameParams {

    public static GameParam findParam(GameDescriptor d, String name) {
        for (int i = 0; d != null && i < d.params.length; i++)
            if (d.params[i].name.equals(name))
                return d.params[i];
        return null;
    }

    /**
     * The value as the object its type holds.
     */
    public static Object getValue(GameDescriptor d, String name) {
        GameParam p = findParam(d, name);
        if (p == null)
            return null;
        switch (p.type) {
            case 1:
                return p.value.stringValue;
            case 2:
                return p.value.integerValue;
            case 3:
                return p.value.booleanValue;
            case 4:
                return p.value.dateValue;
        }
        return null;
    }

    public static String getString(GameDescriptor d, String name) {
        Object v = getValue(d, name);
        return v instanceof String ? (String) v : null;
    }

    public static Integer getInt(GameDescriptor d, String name) {
        Object v = getValue(d, name);
        return v instanceof Integer ? (Integer) v : null;
    }

    /**
     * A Sit'n'go tournament: a table with a buy-in level.
     */
    public static boolean isSitAndGo(GameDescriptor d) {
        return findParam(d, "buyinIndex") != null;
    }

    /**
     * A table playing for money (jag money or chips) outside a tournament.
     */
    public static boolean isCashGame(GameDescriptor d) {
        return getCurrencyCode(d) != null && !isSitAndGo(d);
    }

    /**
     * The extra condition of a table: the stake it plays for, else the least rating it asks
     * (null for neither), and its title.
     */
    public static String getExtraValue(GameDescriptor d) {
        GameParam p = extra(d);
        return p == null ? null : p.text;
    }

    public static String getExtraLabel(GameDescriptor d) {
        return extra(d).title;
    }

    private static GameParam extra(GameDescriptor d) {
        GameParam p = findParam(d, "stake");
        return p != null ? p : findParam(d, "minrating");
    }

    /**
     * The money a table plays for: its game type when that is jagmoney or chips, else null.
     */
    public static String getCurrencyCode(GameDescriptor d) {
        String type = getGameType(d);
        return "jagmoney".equals(type) || "chips".equals(type) ? type : null;
    }

    /**
     * jagmoney, chips, rating or ordinary.
     */
    public static String getGameType(GameDescriptor d) {
        return getString(d, "gametype");
    }

    /**
     * The time for a move, e.g. 30 gives "30s".
     */
    public static String getTimeText(GameDescriptor d) {
        Integer time = getInt(d, "movetime");
        return time == null ? "-" : time + "s";
    }
}
