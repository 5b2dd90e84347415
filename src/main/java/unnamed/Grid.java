/*
 * Lays widgets out in columns and rows. Each row is kept as an int triple {requested height, top
 * y, laid-out height}, next to an array of its cells and an array of per-cell margins; the three
 * vectors stay index-aligned. setBounds resolves column widths first, then row positions, and each
 * row pass places its cells. select scrolls the chosen row into view and lays out again. paint
 * clips to the grid and then to each cell, filling a column colour or the selection colour behind
 * the cells.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * Cells by column and row. A column width is pixels when positive, -n (n up to 100) n percent,
 * -201 the widest cell, -200 an even share of what is left; a row height is pixels or -201 the
 * tallest cell. A selectable grid moves a selected row with UP and DOWN (event 11) and fires it
 * with FIRE or a second tap (event 10); both pass the row's first cell.
 */
public class Grid extends Widget {

    /**
     * Column specs as given; colX and colW hold the positions and widths that layoutColumns
     * resolves from them.
     */
    private final int[] columns;
    final int[] colX;
    final int[] colW;
    /**
     * Rows above this grid whose text widths count for -201 columns (a table's header).
     */
    Grid titles;
    private final Vector rows = new Vector();
    private final Vector cells = new Vector();
    private final Vector margins = new Vector();
    int[] colors;
    public boolean selectable;
    public boolean scrollable;
    /**
     * Pixels between rows; a compact grid has none.
     */
    public int spacing;
    private int preferredHeight;
    public int selected = -1;
    private int scroll;

    public Grid(int[] columns, int[] rowHeights) {
        this.columns = columns;
        colX = new int[columns.length];
        colW = new int[columns.length];
        colors = new int[columns.length];
        for (int i = 0; i < rowHeights.length; i++)
            insertRow(i, rowHeights[i]);
    }

    public void insertRow(int row, int height) {
        // Row record: [0] requested height, [1] top y, [2] laid-out height; [1] and [2] stay 0
        // until layoutRows runs.
        rows.insertElementAt(new int[]{height, 0, 0}, row);
        cells.insertElementAt(new Widget[columns.length], row);
        margins.insertElementAt(new int[columns.length][4], row);
        // Keeps the selection on the same row when a row is inserted at or above it.
        if (row <= selected)
            selected++;
    }

    public void addRow(int height) {
        insertRow(rows.size(), height);
    }

    public void setCompact(boolean compact) {
        spacing = compact ? 0 : 2;
    }

    /**
     * The least height the grid asks for, rows or not.
     */
    public void setPreferredSize(int height) {
        preferredHeight = height;
    }

    public void removeRow(int row) {
        rows.removeElementAt(row);
        cells.removeElementAt(row);
        margins.removeElementAt(row);
        // Removing the selected row selects the row that slid into its index, or the new last row;
        // when no rows remain, select(-1) just clears the selection.
        if (row < selected)
            selected--;
        else if (row == selected)
            select(Math.min(row, rows.size() - 1));
    }

    public int getRowCount() {
        return rows.size();
    }

    public Widget getCell(int col, int row) {
        return ((Widget[]) cells.elementAt(row))[col];
    }

    public void setCell(Widget w, int col, int row) {
        ((Widget[]) cells.elementAt(row))[col] = w;
        layoutCell(col, row);
    }

    /**
     * Left, top, right and bottom insets of one cell; a row not there is skipped.
     */
    public void setCellMargins(int col, int row, int left, int top, int right, int bottom) {
        if (row < rows.size()) {
            ((int[][]) margins.elementAt(row))[col] = new int[]{left, top, right, bottom};
            layoutCell(col, row);
        }
    }

    public void layoutColumns() {
        // left starts at the full width and loses every fixed, percent and -201 column, so the
        // -200 columns split the rest; e.g. width 240 with specs 40, -25, -200, -200 gives 40, 60,
        // 70 and 70.
        int left = bounds.w;
        int shares = 0;
        for (int i = 0; i < columns.length; i++) {
            int c = columns[i];
            colW[i] = c > 0 ? c : c >= -100 ? bounds.w * -c / 100 : c == -201 ? widest(i) : 0;
            left -= colW[i];
            if (c == -200)
                shares++;
        }
        for (int i = 0, x = bounds.x; i < columns.length; i++) {
            if (columns[i] == -200)
                colW[i] = left / shares;
            colX[i] = x;
            x += colW[i];
        }
    }

    public void layoutRows() {
        int y = bounds.y;
        for (int r = 0; r < rows.size(); r++) {
            int[] row = (int[]) rows.elementAt(r);
            row[1] = y;
            // A -201 row starts at 0 and grows to the tallest cell's preferred height plus that
            // cell's top and bottom margins.
            row[2] = row[0] > 0 ? row[0] : 0;
            for (int c = 0; row[0] == -201 && c < columns.length; c++) {
                Widget w = getCell(c, r);
                if (w != null)
                    row[2] = Math.max(row[2], w.prefHeight(colW[c]) + margin(c, r)[1] + margin(c, r)[3]);
            }
            // spacing follows every row, the last included, matching how prefHeight adds it up.
            y += row[2] + spacing;
            for (int c = 0; c < columns.length; c++)
                layoutCell(c, r);
        }
        // On first layout a selectable grid selects row 0; select calls layoutRows again, but
        // selected is then 0, so this does not repeat.
        if (selectable && selected == -1 && rows.size() > 0)
            select(0);
    }

    public void setBounds(int x, int y, int w, int h) {
        super.setBounds(x, y, w, h);
        layoutColumns();
        layoutRows();
    }

    public int prefHeight(int width) {
        int h = 0;
        for (int r = 0; r < rows.size(); r++)
            h += ((int[]) rows.elementAt(r))[2] + spacing;
        // Row heights come from the last layoutRows, so before any layout rows count as 0 and
        // preferredHeight acts as the floor.
        return Math.max(h, preferredHeight);
    }

    private int widest(int col) {
        // Header widths count too, so the header and body columns resolve to the same -201 width;
        // each label gets 4 extra pixels.
        int w = titles != null ? titles.widest(col) : 0;
        for (int r = 0; r < rows.size(); r++) {
            Widget cell = getCell(col, r);
            if (cell instanceof Label)
                w = Math.max(w, ((Label) cell).textWidth() + 4);
        }
        return w;
    }

    private int[] margin(int col, int row) {
        int[] m = ((int[][]) margins.elementAt(row))[col];
        // A cell without margins gets zero insets.
        return m != null ? m : new int[4];
    }

    private void layoutCell(int col, int row) {
        Widget w = getCell(col, row);
        if (w != null) {
            int[] m = margin(col, row);
            int[] r = (int[]) rows.elementAt(row);
            // The cell fills its column and row less its margins, shifted up by the scroll offset.
            w.setBounds(colX[col] + m[0], r[1] + m[1] - scroll, colW[col] - m[0] - m[2], r[2] - m[1] - m[3]);
        }
    }

    private void select(int row) {
        selected = row;
        if (row < 0)
            return;
        int[] r = (int[]) rows.elementAt(row);
        // First scroll so the row's bottom meets the grid's bottom, then so its top meets the
        // grid's top; the second check wins for a row taller than the grid. E.g. grid y 0, h 100,
        // row top 90, height 30, scroll 0: 120 > 100 sets scroll to 20.
        if (scrollable && r[1] - scroll + r[2] > bounds.y + bounds.h)
            scroll = r[1] + r[2] - bounds.y - bounds.h;
        if (scrollable && r[1] - scroll < bounds.y)
            scroll = r[1] - bounds.y;
        layoutRows();
        // Event 11 passes the row's first cell, which may be null.
        notifyListener(11, getCell(0, row));
    }

    public void paint(Graphics g) {
        GraphicsUtil.pushClip(g);
        g.clipRect(bounds.x, bounds.y, bounds.w, bounds.h);
        for (int r = 0; r < rows.size(); r++) {
            int[] row = (int[]) rows.elementAt(r);
            for (int c = 0; c < columns.length; c++) {
                // A column colour of 0 means no fill; the selected row is always filled.
                if (colors[c] != 0 || r == selected) {
                    g.setColor(r == selected ? 0x2F6FA0 : colors[c]);
                    g.fillRect(colX[c], row[1] - scroll, colW[c], row[2]);
                }
                Widget w = getCell(c, r);
                if (w != null) {
                    GraphicsUtil.pushClip(g);
                    // Each cell is clipped to its own bounds inside the grid clip, and the clip is
                    // popped after painting so the next cell starts from the grid clip again.
                    g.clipRect(w.bounds.x, w.bounds.y, w.bounds.w, w.bounds.h);
                    w.paint(g);
                    GraphicsUtil.popClip(g);
                }
            }
        }
        GraphicsUtil.popClip(g);
    }

    public boolean keyPressed(int action) {
        if (!selectable || rows.size() == 0)
            return false;
        // UP on the first row or DOWN on the last falls through to return false, leaving the key
        // to the caller.
        if (action == Canvas.UP && selected > 0)
            select(selected - 1);
        else if (action == Canvas.DOWN && selected < rows.size() - 1)
            select(selected + 1);
        else if (action == Canvas.FIRE)
            notifyListener(10, getCell(0, selected));
        else
            return false;
        return true;
    }

    public boolean pointerPressed(int x, int y) {
        for (int r = 0; selectable && r < rows.size(); r++) {
            int[] row = (int[]) rows.elementAt(r);
            // Rows are hit by y alone, in scrolled coordinates; x is not checked. A first tap
            // selects the row, a second tap on it fires event 10.
            if (y >= row[1] - scroll && y < row[1] - scroll + row[2]) {
                if (r == selected)
                    notifyListener(10, getCell(0, r));
                else
                    select(r);
                return true;
            }
        }
        return false;
    }
}
