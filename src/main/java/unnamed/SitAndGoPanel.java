package unnamed;

import java.util.Vector;

/**
 * A mostly static panel that displays the details of a single Sit'n'go
 * tournament, and gives the player the option to join.
 */
public final class SitAndGoPanel extends DialogPanel implements PropertyListener {

    // The tournament details shown on this panel.
    private TableInfo info;

    // The label showing the player's total money.
    private Label totalLabel;

    // The total money currently shown.
    private long total;

    /**
     * Order matters here: totalLabel is created before setTotal writes to it, and setTotal runs
     * before layoutContent so the label already holds its text when the grid is laid out.
     */
    public SitAndGoPanel(TableInfo g) {
        // Store reference to information for the table.
        info = g;

        Session.setStatus(-11);

        // Listen for changes of the player's money.
        Account.addListener(this);

        // Build the container for the various tournament parameters.
        ListContainer parameterTable = new ListContainer();
        parameterTable.setAlign(5);
        parameterTable.setMargins(5, 5, 5, 0);

        // Build the parameter grid with four rows.
        BitmapFont font = ResourceLoader.getFont(1);
        // Grid rows are added one at a time. These four rows hold limit, buy-in, total money and
        // blind time, so addLabel and placeCell may only use row indexes 0 to 3.
        Grid table = createGrid(font.getHeight());
        table.addRow(-201);
        table.addRow(-201);
        table.addRow(-201);
        table.addRow(-201);

        // Fill the Sit'n'go details table with info on this panel.
        GameDescriptor gameDescriptor = info.params;
        GameParam limit = GameParams.findParam(gameDescriptor, "limit");
        addLabel(table, 0, 0, limit.title, 6);
        addLabel(table, 0, 1, limit.text, 10);

        GameParam buyin = GameParams.findParam(gameDescriptor, "buyinIndex");
        addLabel(table, 1, 0, buyin.title, 6);
        addLabel(table, 1, 1, buyin.text, 10);

        addLabel(table, 2, 0, "_totalmoney", 6);

        // The label starts with no text. setTotal fills it below, and onValueChanged updates it
        // later.
        totalLabel = Labels.create(null, // Text
                font, // Font
                10); // Anchor
        placeCell(table, totalLabel, 2, 1);

        addLabel(table, 3, 0, "_blindtimeshort", 6);
        addLabel(table, 3, 1,
                GameParams.findParam(gameDescriptor, "blindtime").text,
                10);

        // Add the parameter grid, the payouts title and the payouts grid.
        parameterTable.add(table);

        parameterTable.add(Labels.create("_payouts", // Text
                font, // Font
                3)); // Anchor

        // Row count follows the number of consecutive payout entries in the table parameters.
        Grid payoutTable = buildPayoutBoard(
                info.params);

        parameterTable.add(payoutTable);

        // The total shown matches the tournament currency: jag money for "jagmoney" games, chips
        // otherwise.
        setTotal(
                (isJagMoney()) ? Account.getJagMoney()
                        : Account.getChips());

        setContent(parameterTable,
                "_sitandgo " + info.ownerName,
                109);

        layoutContent();

        // Compute the bounds of the panel.
        computeBounds();

        // Adds 32 to the computed height, e.g. 200 becomes 232.
        setHeight(getHeight()
                + 32);

        // Places the bottom edge at y = 400, e.g. a height of 232 gives y = 168.
        setPosition(0, 400 - getHeight());
    }

    protected final void onNotify(int source) {
    }

    /**
     * Add text wrapped in a label to a specified cell in a given grid.
     */
    private static void addLabel(Grid grid, int row, int col,
                                 String title, int alignment) {
        Label label = new Label(title);
        label.setFont(ResourceLoader.getFont(1));
        label.setAlign(alignment);
        placeCell(grid, label, row, col);
    }

    /**
     * Add the given widget to a grid in a cell with a little padding.
     */
    private static void placeCell(Grid grid, Widget w,
                                  int row, int col) {
        // Grid takes (column, row) while this helper takes (row, column), so the arguments are
        // swapped here on purpose.
        grid.setCell(w, col, row);
        LayoutHelper
                .styleCell(grid, col, row);
        grid.setCellMargins(col, row, 3, 2, 3, 2);
    }

    /**
     * Builds a grid showing the payouts in order of placement.
     */
    public static Grid buildPayoutBoard(GameDescriptor g) {
        BitmapFont font = ResourceLoader.getFont(1);

        // Retrieve list of payouts.
        Integer payout;
        int index = 0;
        // Payouts are read from "payouts0", "payouts1", ... and stop at the first missing key. A
        // gap ends the list, and with no "payouts0" the board has no rows.
        payout = (Integer) GameParams.getValue(g, "payouts" + index);

        Vector payoutList = new Vector();

        while (payout != null) {
            payoutList.addElement(payout);
            ++index;
            payout = (Integer) GameParams.getValue(g, "payouts" + index);
        }

        // Convert payouts to int array.
        int[] payouts = new int[payoutList.size()];

        for (int i = 0; i < payoutList.size(); ++i) {
            // Every payout value must be an Integer, or this cast throws.
            payouts[i] = ((Integer) payoutList.elementAt(i)
            ).intValue();
        }

        // Construct a board with two columns and one row per payout.
        Grid board = createGrid(font.getHeight());

        // Row i is added before its cells are set, so setCell always targets an existing row.
        // Places are numbered from 1: index 0 gives "1 _place", and a payout of 50 gives "50%".
        for (int i = 0; i < payouts.length; ++i) {
            // Generate payout placement text.
            String place = (i + 1) + " _place";

            // Generate cell containing place.
            Label placeLabel = Labels
                    .create(place, font, 3);

            // Add row.
            board.addRow(-201);

            // Add cells to new row.
            board.setCell(placeLabel, 0, i);
            board.setCell(Labels.create(payouts[i]
                            + "%",
                    font, 3), 1, i);
            board.setCellMargins(0, i, 3, 2, 3, 2);
            board.setCellMargins(1, i, 3, 2, 3, 2);
        }

        LayoutHelper
                .styleGrid(board);

        return board;
    }

    private boolean isJagMoney() {
        // getGameType must not return null here, since equals is called on its result.
        return (GameParams.getGameType(info.params)
                .equals("jagmoney"));
    }

    private void setTotal(int total) {
        this.total = total;
        totalLabel.setLabel(String.valueOf(this.total));
    }

    /**
     * Refreshes the total.
     */
    public final void onValueChanged(String property,
                                     Object value) {
        // && binds tighter than ||. Only the property matching this tournament's currency updates
        // the total: "totaljm" for jagmoney games, "totalchips" for chips games. The value must be
        // an Integer.
        if (property == "totaljm"
                && isJagMoney()
                || property == "totalchips"
                && GameParams.getGameType(info.params)
                .equals("chips")) {
            setTotal(
                    ((Integer) value).intValue());
        }
    }

    public final void handleEvent(int eventType,
                                  Widget widget,
                                  Widget childWidget) {

        // Join keeps the panel open. Cancel leaves the tournament and closes with result 0.
        switch (eventType) {
            // Join
            case 7:
                Dialogs.joinSitAndGo(info.id,
                        new Integer(GameParams.getInt(info.params, "stake")
                                .intValue()));
                break;

            // Cancel
            case 8:
                Dialogs.leaveSitAndGo(info.id);
                Account.removeListener(this);
                close(0);
                break;
        }

    }

    /**
     * Builds a two-column grid, each column width -50, with no rows. Callers add rows with addRow.
     * Preferred size is twice the given height, e.g. 12 gives 24.
     */
    private static Grid createGrid(
            int fontHeight) {
        int[] columns = new int[2];
        int[] rows = new int[0];

        for (int i = 0; i < columns.length; ++i) {
            columns[i] = -50;
        }

        Grid grid =
                new Grid(columns,
                        rows);
        grid.setCompact(true);

        grid.spacing = 0;

        grid.setPreferredSize(fontHeight
                << 1);

        return grid;
    }

}
