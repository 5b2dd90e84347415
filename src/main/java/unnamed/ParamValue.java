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

    public ParamValue() {
    }

    /**
     * A string, or another value (Integer, Boolean or Date) in its field.
     */
    public ParamValue(String stringValue, Object value) {
        this.stringValue = stringValue;
        if (value instanceof Integer)
            integerValue = (Integer) value;
        else if (value instanceof Boolean)
            booleanValue = (Boolean) value;
        else if (value instanceof Date)
            dateValue = (Date) value;
    }
}
