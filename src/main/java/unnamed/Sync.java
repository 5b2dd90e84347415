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
