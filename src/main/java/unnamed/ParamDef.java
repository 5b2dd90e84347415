package unnamed;

/**
 * A parameter's definition: name, type (as GameParam's), category (where a descriptor puts it),
 * title (none: no control), value and the choices with their labels.
 */
public final class ParamDef {

    public String name;
    public String title;
    public int type;
    public int category;
    public Boolean flag;
    public ParamValue value;
    public ParamValue[] values = new ParamValue[0];
    public String[] labels = new String[0];
    public ParamValue min;
    public ParamValue max;

    /**
     * "name,type,category,title,value,choices", the choices joined by '/', each "value" or
     * "value=label" (a string's label is its _key by default).
     */
    static ParamDef parse(String s) {
        String[] f = Strings.split(s, ',');
        ParamDef d = new ParamDef();
        d.name = f[0];
        d.type = Integer.parseInt(f[1]);
        d.category = Integer.parseInt(f[2]);
        d.title = f[3].length() == 0 ? null : f[3];
        d.value = value(f[4], d.type);
        String[] c = f[5].length() == 0 ? new String[0] : Strings.split(f[5], '/');
        d.values = new ParamValue[c.length];
        d.labels = new String[c.length];
        for (int i = 0; i < c.length; i++) {
            int eq = c[i].indexOf('=');
            d.values[i] = value(eq < 0 ? c[i] : c[i].substring(0, eq), d.type);
            d.labels[i] = eq >= 0 ? c[i].substring(eq + 1) : d.type == 1 ? "_" + c[i] : c[i];
        }
        return d;
    }

    private static ParamValue value(String s, int type) {
        return GameDescriptor.parse(":" + type + ":" + s).params[0].value;
    }
}
