package unnamed;

/**
 * The lock that the table's animation thread and the UI thread take around the table's state and
 * its drawing.
 */
public final class Sync {

    private static final Object lock = new Object();

    public static Object getLock() {
        return lock;
    }

    /**
     * The screens built by id (ErrorDialog.show), each kept under its id until built again.
     */
    static final java.util.Hashtable screens = new java.util.Hashtable();

    /**
     * Keeps w as the screen of this id; owner is the id it was made for.
     */
    public static void register(Widget w, int id, int owner) {
        w.setId(id);
        screens.put(new Integer(id), w);
    }

    /**
     * The control that takes the keys of a form's list (see ListContainer).
     */
    static Widget focus;

    /**
     * A list hands the focus to its first item.
     */
    public static void setFocus(Widget w) {
        focus = w instanceof ListContainer ? ((ListContainer) w).first() : w;
    }
}
