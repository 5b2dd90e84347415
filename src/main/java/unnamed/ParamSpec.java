package unnamed;

/**
 * One parameter a form offers, as the server defines it: its definition and, for a definition with
 * choices, one group of related definitions per choice (shown while that choice is made).
 */
public final class ParamSpec {

    public ParamDef def;
    public ParamGroup[] groups;

    /**
     * "definition|group|group...", each group its definitions joined by '&' (see ParamDef.parse).
     */
    public static ParamSpec parse(String s) {
        String[] parts = Strings.split(s, '|');
        ParamSpec spec = new ParamSpec();
        spec.def = ParamDef.parse(parts[0]);
        spec.groups = new ParamGroup[parts.length - 1];
        for (int i = 1; i < parts.length; i++) {
            String[] defs = parts[i].length() == 0 ? new String[0] : Strings.split(parts[i], '&');
            spec.groups[i - 1] = new ParamGroup();
            spec.groups[i - 1].values = new ParamDef[defs.length];
            for (int j = 0; j < defs.length; j++)
                spec.groups[i - 1].values[j] = ParamDef.parse(defs[j]);
        }
        return spec;
    }
}
