/*
 * Remembers one table's hash and, when a closed dialog reports result 0, adds that hash to
 * App.canceledTables.
 */
package unnamed;

final class TableCancelListener
        implements ActionListener {

    private final int tableHash;

    TableCancelListener(int tableHash) {
        this.tableHash = tableHash;
    }

    public final void handleEvent(int eventType,
                                  Widget widget,
                                  Widget childWidget) {
        int retVal;

        switch (eventType) {
            case 2:
                // Event 2 carries the closed dialog as childWidget, whose result decides whether
                // the table is recorded as canceled.
                retVal =
                        ((DialogPanel) childWidget).result;

                Logger.getInstance().debug("RET VAL == "
                        + retVal);

                if (retVal == 0) {

                    Logger.getInstance().debug(
                            "COME UP CANCELED for table "
                                    + tableHash);

                    App.canceledTables.addElement(
                            new Integer(tableHash));
                }
                break;
        }
    }

}
