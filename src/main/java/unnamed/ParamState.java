package unnamed;

/**
 * What a form holds for one parameter: its value (String, Integer or Boolean as the type says, or
 * the definition's ParamValue for a parameter without a control) and where it goes.
 */
public final class ParamState {

    public String name;
    public int type;
    public int category;
    public boolean flag;
    public Object value;
    /**
     * The parameter whose choice shows this one, or null.
     */
    public String relatedTo;
}
