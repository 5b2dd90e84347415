package unnamed;

/**
 * The definitions related to one choice of a parameter.
 */
public final class ParamGroup {

    public ParamDef[] values;
}
