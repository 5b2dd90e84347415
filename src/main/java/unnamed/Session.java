package unnamed;

/**
 * The soft key set of the dialogs that follow (status: -11 OK and Cancel, -14 Back), and the
 * lists forms are made of.
 */
public final class Session {

    static int status = -11;

    public static void setStatus(int status) {
        Session.status = status;
    }

    public static ListContainer createList() {
        return new ListContainer();
    }
}
