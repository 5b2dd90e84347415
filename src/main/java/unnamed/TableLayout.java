/*
 * Lays out and paints a body Grid of rows under an optional one-row header Grid built from the
 * same column spec, and sends keys and taps to the body. setBounds runs layoutColumns and then
 * layoutRows. layoutColumns sizes the header, places the body under it, lets the body work out its
 * columns and copies them into the header so the titles line up. Only the body and this widget get
 * the listener; the header never does.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * A Grid of rows (body) under a one-row Grid of column titles (header) with the same columns.
 */
public class TableLayout extends Widget {

    public final Grid header;
    public final Grid body;
    private boolean headerShown;
    private int backgroundColor;
    private int preferredWidth;
    /**
     * The colour of the body's text, given to each Label set in it (-1: the Label's own).
     */
    int textColor = -1;

    public TableLayout(int[] columns, int[] rows) {
        header = new Grid(columns, new int[]{-201});
        body = new Grid(columns, rows);
        body.titles = header;
    }

    public void enableHeader() {
        headerShown = true;
    }

    public void enableSelection() {
        body.selectable = true;
    }

    public void enableScrolling() {
        setScrollable(true);
    }

    public void setScrollable(boolean scrollable) {
        body.scrollable = scrollable;
    }

    /**
     * Width used until the table is given bounds.
     */
    public void setPreferredSize(int width) {
        preferredWidth = width;
    }

    public void setBackgroundColor(int color) {
        backgroundColor = color;
    }

    public void setHeaderColor(int col, int color) {
        header.colors[col] = color;
    }

    /**
     * The body gets the same listener, so its events go to the caller directly rather than through
     * this widget.
     */
    public void setListener(ActionListener listener) {
        super.setListener(listener);
        body.setListener(listener);
    }

    public int getColumnCount() {
        return header.colors.length;
    }

    public int getRowCount() {
        return body.getRowCount();
    }

    public void setHeader(Widget w, int col) {
        // A null title is ignored and leaves the column's title as it was.
        if (w != null)
            header.setCell(w, col, 0);
    }

    public void setCell(Widget w, int col, int row) {
        // Only Labels are recoloured, and only once textColor is set; other widgets keep their own
        // colour.
        if (w instanceof Label && textColor != -1)
            ((Label) w).color = textColor;
        body.setCell(w, col, row);
    }

    public void setCellMargins(int col, int row, int left, int top, int right, int bottom) {
        body.setCellMargins(col, row, left, top, right, bottom);
    }

    public void removeRow(int row) {
        // Removing a row moves the ones below it, so the rows are laid out again at once.
        body.removeRow(row);
        body.layoutRows();
    }

    public void layoutColumns() {
        // Until bounds have a width the preferred one is used: bounds.w 0 with preferredWidth 200
        // lays out 200 wide.
        int w = bounds.w > 0 ? bounds.w : preferredWidth;
        header.bounds.set(bounds.x, bounds.y, w, 0);
        header.layoutRows();
        // A hidden header takes no height, so the body starts at the table's top and gets its full
        // height.
        int top = headerShown ? header.prefHeight(w) : 0;
        header.bounds.h = top;
        body.bounds.set(bounds.x, bounds.y + top, w, bounds.h - top);
        body.layoutColumns();
        // The titles stand over the body's columns.
        System.arraycopy(body.colX, 0, header.colX, 0, body.colX.length);
        System.arraycopy(body.colW, 0, header.colW, 0, body.colW.length);
        // The header's rows are laid out again, now with the body's column positions and widths.
        header.layoutRows();
    }

    public void layoutRows() {
        body.layoutRows();
    }

    public void setBounds(int x, int y, int w, int h) {
        super.setBounds(x, y, w, h);
        // Columns come first because layoutColumns places the body whose rows are laid out next.
        layoutColumns();
        layoutRows();
    }

    public int prefHeight(int width) {
        // -1 asks for whatever height is left (see Widget.prefHeight).
        return -1;
    }

    public void paint(Graphics g) {
        g.setColor(backgroundColor);
        g.fillRect(bounds.x, bounds.y, bounds.w, bounds.h);
        if (headerShown)
            header.paint(g);
        body.paint(g);
    }

    public boolean keyPressed(int action) {
        return body.keyPressed(action);
    }

    public boolean pointerPressed(int x, int y) {
        // Taps outside the body are not handled, including taps on the header.
        return body.bounds.contains(x, y) && body.pointerPressed(x, y);
    }
}
