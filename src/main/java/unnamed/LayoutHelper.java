package unnamed;

/**
 * Colours of a table's text: dark titles on the header colour, light text on the body.
 */
public final class LayoutHelper {

    public static void styleTable(TableLayout table) {
        for (int c = 0; c < table.getColumnCount(); c++) {
            Widget w = table.header.getCell(c, 0);
            if (w instanceof Label)
                ((Label) w).color = 0x103958;
        }
        table.textColor = 0xFFFFFF;
        for (int r = 0; r < table.getRowCount(); r++)
            styleRow(table, r);
    }

    /**
     * Dark text for a cell of a grid in a dialog.
     */
    public static void styleCell(Grid grid, int col, int row) {
        Widget w = grid.getCell(col, row);
        if (w instanceof Label)
            ((Label) w).color = 0x103958;
    }

    public static void styleGrid(Grid grid) {
        for (int r = 0; r < grid.getRowCount(); r++)
            for (int c = 0; c < grid.colors.length; c++)
                styleCell(grid, c, r);
        grid.layoutRows();
    }

    /**
     * Also lays the rows out again, as after a row was inserted. Cells set later in the body take
     * its colour as they are set (TableLayout.setCell).
     */
    public static void styleRow(TableLayout table, int row) {
        for (int c = 0; c < table.getColumnCount(); c++) {
            Widget w = table.body.getCell(c, row);
            if (w instanceof Label)
                ((Label) w).color = table.textColor;
        }
        table.layoutRows();
    }
}
