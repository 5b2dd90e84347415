package unnamed;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Controls built from definitions, each with its ParamState in a form's map, and their values read
 * and written back.
 */
public final class ParamUtil {

    /**
     * The index of the choice made in the last control built with choices: it picks the group.
     */
    public static int selectedIndex;

    /**
     * A ChoiceInput for a definition with choices, else a CheckBox (boolean) or a TextInput; null
     * for a definition without title. The control starts from the definition's value; store and
     * version name the record store storeAll writes to.
     */
    public static Widget buildWidget(ParamDef def, Hashtable map, String store, String version,
                                     boolean forUpdate, String relatedTo) {
        if (def.title == null)
            return null;
        ParamState state = new ParamState();
        state.name = def.name;
        state.type = def.type;
        state.category = def.category;
        state.flag = def.flag != null && def.flag.booleanValue();
        state.relatedTo = relatedTo;
        state.value = valueOf(def.value, def.type);
        Widget w;
        if (def.values.length > 0) {
            Object[] values = new Object[def.values.length];
            selectedIndex = 0;
            for (int i = 0; i < values.length; i++) {
                values[i] = valueOf(def.values[i], def.type);
                if (values[i].equals(state.value))
                    selectedIndex = i;
            }
            w = new ChoiceInput(def.title, values, def.labels, selectedIndex);
            state.value = values[selectedIndex];
        } else if (def.type == 3) {
            w = new CheckBox(def.title);
            ((CheckBox) w).setChecked(Boolean.TRUE.equals(state.value));
        } else {
            w = new TextInput(def.title, state.value == null ? "" : state.value.toString(),
                    def.name.startsWith("password"));
        }
        map.put(w, state);
        return w;
    }

    public static Widget findWidget(String name, Hashtable map) {
        for (Enumeration e = map.keys(); name != null && e.hasMoreElements(); ) {
            Widget w = (Widget) e.nextElement();
            if (((ParamState) map.get(w)).name.equals(name))
                return w;
        }
        return null;
    }

    public static Object getParamValue(ChoiceInput choice, ParamState state) {
        return choice.values[choice.selected];
    }

    /**
     * Selects the choice holding value, and keeps it as the state's value.
     */
    public static void setParamValue(Object value, ChoiceInput choice, ParamState state) {
        for (int i = 0; i < choice.values.length; i++)
            if (choice.values[i].equals(value))
                choice.selected = i;
        state.value = getParamValue(choice, state);
    }

    public static ParamValue toValue(ParamState state) {
        if (state.value instanceof ParamValue)
            return (ParamValue) state.value;
        ParamValue v = new ParamValue();
        if (state.value instanceof String)
            v.stringValue = (String) state.value;
        else if (state.value instanceof Integer)
            v.integerValue = (Integer) state.value;
        else if (state.value instanceof Boolean)
            v.booleanValue = (Boolean) state.value;
        return v;
    }

    /**
     * The value as the object its type holds (see GameParams.getValue).
     */
    public static Object valueOf(ParamValue v, int type) {
        if (v == null)
            return null;
        GameDescriptor d = new GameDescriptor();
        d.params = new GameParam[]{new GameParam("", v, type)};
        return GameParams.getValue(d, "");
    }

    /**
     * A bound of a definition as the object of its type.
     */
    public static Object boundValue(ParamValue bound, int type) {
        return valueOf(bound, type);
    }

    /**
     * Keeps every value of the map in the record store, each under its parameter's name.
     */
    public static void storeAll(Hashtable map, String store, String version) {
        for (Enumeration e = map.elements(); e.hasMoreElements(); ) {
            ParamState s = (ParamState) e.nextElement();
            Storage.save(store, version, s.name, new GameParam(s.name, toValue(s), s.type).toBytes());
        }
    }
}
