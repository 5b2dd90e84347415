/*
 * Keeps a filtered, sorted list of TableInfo rows and mirrors it in a TableLayout, one body row
 * per entry at the same index. The constructor filters and sorts the given rows and builds the
 * table; onTableUpdated and onTableRemoved then insert, replace or remove rows in both the vector
 * and the table together. Every cell carries its table's id, so selection and activation events
 * map back to a row through findRow, and the hint dialog shows the selected row's description
 * while visible is true.
 */
package unnamed;

import java.util.Vector;

/**
 * Not a component.
 */
public final class TableListPanel
        implements ActionListener {

    private MessageDialog hint;
    private TableListModel model;
    private boolean skipEmpty;
    private boolean skipFull;
    private String filterKey;
    Object filterValue;

    public boolean visible = false;

    /**
     * Must stay index-aligned with the table's body rows; every add or removal changes both.
     */
    private Vector rows;
    /**
     * Id of the selected table, -1 until a selection event arrives.
     */
    private int selectedHash = -1;

    public TableLayout table;
    public boolean active;

    /**
     * Only rows passing matches are kept, and they are sorted before the table is built so row
     * indices follow the sorted order.
     */
    public TableListPanel(Vector rows,
                          boolean skipFull,
                          boolean skipEmpty,
                          String filterKey,
                          Object filterValue,
                          MessageDialog hintLabel,
                          boolean aActive) {

        this.skipFull = skipFull;
        this.skipEmpty = skipEmpty;
        this.filterKey = filterKey;
        this.filterValue = filterValue;
        hint = hintLabel;
        // Runs before the rows vector exists, so starting inactive removes nothing here.
        setActive(aActive);

        this.rows = new Vector();

        if (rows != null) {
            for (int i = 0; i < rows.size(); i++) {

                TableInfo info = (TableInfo) rows.elementAt(i);
                if (matches(info)) {

                    this.rows.addElement(info);
                }
            }
        }

        // Sort the rows.
        TableSorter.sort(this.rows, null);

        model = new LobbyTableListModel(this);

        buildTable();
    }

    /**
     * Drops tables with zero free seats when skipFull is set, and tables with every seat free
     * when skipEmpty is set. If filterKey is set, the table's value for that key must equal
     * filterValue.
     */
    private boolean matches(TableInfo info) {
        // Full tables are dropped only with skipFull, empty ones only with skipEmpty; with no
        // filter key any remaining table passes.
        if (skipFull && info.freeSeats.intValue() == 0)
            return false;
        if (skipEmpty
                && info.freeSeats.intValue()
                == info.seatCount.intValue())
            return false;
        if (filterKey == null) {

            return true;
        } else {

            Object value =
                    GameParams.getValue(info.params,
                            filterKey);

            // When getValue gives nothing, the value is read from the parameter's typed field by
            // its type code 1 to 4; any other type or no parameter leaves it null and the table
            // fails the filter.
            if (value == null) {

                GameParam param =
                        GameParams.findParam(
                                info.params,
                                filterKey);
                if (param != null) {
                    switch (param.type) {
                        case 1:
                            value = param.value.stringValue;
                            break;
                        case 2:
                            value = param.value.integerValue;
                            break;
                        case 3:
                            value = param.value.booleanValue;
                            break;
                        case 4:
                            value = param.value.dateValue;
                            break;
                    }
                } else {

                    value = null;
                }

                if (value == null) {
                    return false;
                }
            }

            if (filterKey != null) {

                if (!value.equals(filterValue)) {
                    return false;
                }
            }
        }

        return true;
    }

    /**
     * Builds the header and one row per sorted entry, giving each column the model's margins in
     * header and body, and applies layout once all cells are set.
     */
    private TableLayout buildTable() {
        int[] columns = model.getColumnWidths();
        int[] rows = TableListModel
                .filledArray(this.rows.size());

        table = new TableLayout(columns, rows);
        table.enableHeader();
        table.enableSelection();
        table.setPreferredSize(
                (Client.getScreenWidth() << 1) / 3);
        table.enableScrolling();
        table.setBackgroundColor(
                0x103958);
        table.body.selectable = true;

        table.setListener(this);

        int columnCount = table.getColumnCount();
        int rowCount = table.getRowCount();

        for (int i = 0; i < columnCount; i++) {

            int leftMargin = model.getLeftMargin(i);
            int rightMargin = model.rightMargins[i];

            table.setHeader(
                    model.createColumn(i), i);
            table.header.setCellMargins(i,
                    0,
                    leftMargin,
                    0,
                    rightMargin,
                    0);
            table.body.setCellMargins(i,
                    0,
                    leftMargin,
                    0,
                    rightMargin,
                    0);
            table.setHeaderColor(i, 0xB3C8DE);

            for (int j = 0; j < rowCount; j++) {
                // Cells are filled column by column; row j always shows entry j of the rows
                // vector.
                Widget widget =
                        createCell(i,
                                (TableInfo)
                                        this.rows.elementAt(j));
                table.setCell(widget, i, j);

                table.setCellMargins(i,
                        j,
                        leftMargin,
                        0,
                        rightMargin,
                        0);
            }
        }

        LayoutHelper.styleTable(table);
        table.setScrollable(true);
        table.layoutColumns();
        table.layoutRows();

        return table;
    }

    /**
     * Removes the entry and its table row at the same index; emptying the list clears the hint.
     */
    private void removeRow(int idx) {
        Logger.getInstance().debug(
                "==================> removing table "
                        + idx);
        rows.removeElementAt(idx);
        table.removeRow(idx);

        if (rows.size() == 0)
            updateHint(-1);
    }

    public final void onTableRemoved(TableInfo info) {
        int idx = rows.indexOf(info);
        if (idx != -1) {
            removeRow(idx);
        }
    }

    /**
     * An unknown table that passes the filter is inserted at its sorted position; a known one is
     * redrawn in place if it still passes, otherwise removed.
     */
    public final void onTableUpdated(TableInfo info) {
        int idx = rows.indexOf(info);
        if (idx == -1) {
            if (matches(info)) {

                rows.addElement(info);

                // The sort reports where the new table ended up, and that index is used for the
                // body row and its cells.
                int senseIndex =
                        TableSorter.sort(rows,
                                info);

                // The body row goes where the sorter put the table, and its cells with it.
                table.body.insertRow(senseIndex,
                        -201);

                Logger.getInstance().debug(
                        "==================> added row "
                                + senseIndex);

                for (int i = 0;
                     i < table.getColumnCount();
                     i++) {

                    table.setCell(createCell(i, info),
                            i,
                            senseIndex);
                    table.setCellMargins(i,
                            senseIndex,
                            model.getLeftMargin(i),
                            0,
                            model.rightMargins[i],
                            0);
                }
                LayoutHelper.styleRow(table,
                        senseIndex);
            }
        } else if (matches(info)) {

            // The row index is kept; updated values are not re-sorted, only the cells are replaced
            // and the hint refreshed.
            rows.setElementAt(info, idx);
            for (int i = 0;
                 i < table.getColumnCount();
                 i++) {

                table.setCell(createCell(i, info),
                        i,
                        idx);
                table.setCellMargins(i,
                        idx,
                        model.getLeftMargin(i),
                        0,
                        model.rightMargins[i],
                        0);
            }
            refreshHint();
        } else {

            removeRow(idx);
        }
    }

    /**
     * Event 11 is a selection, event 10 an activation; both read the table id from the cell's
     * widget id set in createCell.
     */
    public final void handleEvent(int eventType,
                                  Widget widget,
                                  Widget childWidget) {

        TableInfo info;

        switch (eventType) {
            case 11:
                int id = childWidget.getId();

                // The hint is rebuilt only when the selection moves to a different table.
                if (id != selectedHash) {

                    selectedHash = id;

                    updateHint(selectedHash);
                }
                break;

            case 10:
                id = childWidget.getId();
                info = findRow(id);
                if (info != null) {

                    // The listener holds the id so that a dialog result of 0 for this join records
                    // the table as canceled.
                    TableCancelListener tcl =
                            new TableCancelListener(
                                    id);

                    Dialogs.joinTable(info.id,
                            "",
                            Client.playerName,
                            true,
                            tcl);
                }
                break;
        }

    }

    /**
     * Linear search by table id; an unknown id is logged and returns null.
     */
    private TableInfo findRow(int hashCode) {
        for (int i = 0; i < rows.size(); i++) {
            TableInfo t =
                    (TableInfo) rows.elementAt(i);
            if (t.id.intValue() == hashCode)
                return t;
        }

        Logger.getInstance().error(
                "Can't find table info with hashCode "
                        + hashCode);

        return null;
    }

    /**
     * Does nothing while hidden; an empty list clears the message, and an id with no matching row
     * leaves the message unchanged.
     */
    private void updateHint(int hashCode) {
        if (!visible)
            return;

        if (rows.isEmpty()) {
            hint.setMessage("");
            return;
        }

        Logger.getInstance().debug(
                "Updating hint from table hash code "
                        + hashCode);

        TableInfo info;

        info = findRow(hashCode);

        if (info != null) {
            String currentLabel = model.describe(info);

            Logger.getInstance().debug(
                    "set label: " + currentLabel);

            hint.setMessage(currentLabel);
        }
    }

    public final void refreshHint() {
        updateHint(selectedHash);
    }

    /**
     * Tags every cell with the table id so events from any column resolve to the same row.
     */
    private Widget createCell(int column,
                              TableInfo info) {
        Widget widget = model.createCell(info, column);
        widget.setId(info.id.intValue());
        return widget;
    }

    /**
     * Deactivating empties the list row by row through removeRow, keeping vector and table in
     * step.
     */
    public final void setActive(boolean aActive) {
        active = aActive;

        if (!active && rows != null) {

            while (rows.size() > 0) {

                removeRow(0);
            }
        }
    }

}
