package unnamed;

import java.util.Date;

/**
 * A parameter's value; the field used follows GameParam.type (1 string, 2 integer, 3 boolean,
 * 4 date).
 */
public class ParamValue {

    public String stringValue;
    public Integer integerValue;
    public Boolean booleanValue;
    public Date dateValue;
}
