/*
 * Shows a read-only dialog with two sections that describe the current table. The first section
 * lists the table's name, id, owner, game type and party ids. The second lists the table's
 * parameters, with an extra sit-and-go part and its payouts. Each grid builder casts the passed
 * context to GameContext, so the context must be one. Rows are added to a Grid before their cells
 * are set, and row indexes are counted by hand. Command 8 is the only event handled, and it closes
 * the dialog.
 */
package unnamed;

public final class GamePropertiesForm extends DialogPanel {
    /**
     * Scrollable list holding the two sections, each laid out under its own header label.
     */
    private ListContainer props;
    private AppContext context;

    public GamePropertiesForm(int options, int captionKey, String caption, AppContext context) {
        super(    options,     captionKey,       caption);
        this.context = context;

        // Uses the same status value that is passed to showContent at the end of the constructor.
        Session.setStatus(-14);
        this.props = new ListContainer();
        this.props.setScrollable(true);
        this.props.setListener(this);

        Label comps;
        (comps = new Label("_gameprops")).setFont(ResourceLoader.getFont(0));
        this.props.layout(gameDetails(this.context), comps);

        Label comps1;
        (comps1 = new Label("_gamecnvts")).setFont(ResourceLoader.getFont(0));
        this.props.layout(gameConvert(this.context), comps1);

        showContent(props, null, 800, -14, false);
    }

    private Grid gameDetails(AppContext context) {
        // Two columns: keys go in column 0 (right-aligned by addRow's align 6 callers) and values
        // in column 1.
        Grid layout = new Grid(new int[] {-40, -60}, new int[0]);

        layout.setCompact(true);
        layout.spacing = 0;

        BitmapFont fontset = ResourceLoader.getFont(1);

        // The shift doubles the font height, so each row gets room for two lines of text.
        layout.setPreferredSize(fontset.getHeight() << 1);

        // y is the index of the row being filled; each block adds its row, fills columns 0 and 1
        // at y, then increments it.
        int y = 0;
        layout.addRow(-201);

        addRow(layout, y, 0, "_tablename", 6);
        addRow(layout, y, 1, ((GameContext)context).table.name, 3);
        ++y;

        layout.addRow(-201);

        addRow(layout, y, 0, "_tableid", 6);
        addRow(layout, y, 1, ((GameContext)context).table.id.toString(), 3);
        ++y;

        // The owner row is skipped for "admin", and y stays unchanged, so the later rows move up
        // by one and stay contiguous.
        if(!((GameContext)context).table.ownerName.equals("admin")) {
            layout.addRow(-201);

            addRow(layout, y, 0, "_owner", 6);
            addRow(layout, y, 1, ((GameContext)context).table.ownerName, 3);
            ++y;
        }

        GameDescriptor desc;
        desc = ((GameContext)context).table.params;
        layout.addRow(-201);
        addRow(layout, y, 0, "_gametype", 6);
        addRow(layout, y, 1, GameParams.getGameType(desc), 3);
        ++y;

        long party;
        party = ((GameContext)context).currentPartyId;
        layout.addRow(-201);
        addRow(layout, y, 0, "_curpid", 6);
        // A party id of -1 means no current party, and it is shown as an empty cell.
        if (party == -1L)
            addRow(layout, y, 1, "", 3);
        else
            addRow(layout, y, 1, String.valueOf(party), 3);
        ++y;

        GameContext ctx;
        // A null previous party id is turned into -1, so it takes the same empty-cell path as the
        // current party.
        long party2 = ((ctx = (GameContext)context).table.previousPartyId==null)? -1L : ctx.table.previousPartyId.longValue();
        layout.addRow(-201);
        addRow(layout, y, 0, "_prevparty", 6);
        if (party2 == -1L)
            addRow(layout, y, 1, "", 3);
        else
            addRow(layout, y, 1, String.valueOf(party2), 3);

        // y is not incremented after the last row, so "<= y" reaches every row: rows 0..4 when the
        // owner is "admin" (y = 4), otherwise rows 0..5.
        for (int row = 0; row <= y; row++) layout.setCellMargins(1, row, 3, 2, 3, 2);
        return layout;
    }

    /**
     * Shared cell builder: it puts a font-1 label with the given text and alignment at (col, row).
     * Cells in column 0 also get an extra margin call.
     */
    private static void addRow(Grid g, int row, int col, String key, int align) {
        Label field;
        (field = new Label(key)).setFont(ResourceLoader.getFont(1));
        field.setAlign(align);
        g.setCell(field, col, row);
        if(col == 0)
            g.setCellMargins(0, row, 5, 0, 0, 0);
        LayoutHelper.styleCell(g, col, row);
    }

    /**
     * Builds an inner two-column grid of parameter rows and wraps it in a one-column outer table.
     * The outer table can gain sit-and-go rows below it.
     */
    private Grid gameConvert(AppContext context) {
        Grid table = null;

        BitmapFont font = ResourceLoader.getFont(1);

        Grid gridInfo = createGrid(font.getHeight());
        GameDescriptor gameInfo = ((GameContext)context).table.params;

        GameParam limitInfo;
        gridInfo.addRow(-201);

        // The limit parameter always fills row 0, and dummy holds the next free row index.
        limitInfo = GameParams.findParam(gameInfo, "limit");
        addGridRow(gridInfo, 0, 0, limitInfo.title,6);
        addGridRow(gridInfo, 0, 1, limitInfo.text,3);
        int dummy = 1;


        String party;
        // The optional extra value row goes in row 1. Its value cell is set before its label cell,
        // which does not matter because they are separate cells.
        if((party = GameParams.getExtraValue(gameInfo)) != null) {
            gridInfo.addRow(-201);
            addGridRow(gridInfo, 1, 1, party, 3);
            addGridRow(gridInfo, 1, 0, GameParams.getExtraLabel(gameInfo), 6);
            dummy += 1;
        }

        GameParam access;
        if((access = GameParams.findParam(gameInfo, "access")) != null) {
            gridInfo.addRow(-201);
            
            addGridRow(gridInfo, dummy, 0,   access.title, 6);
            addGridRow(gridInfo, dummy, 1,   access.text, 3);
            dummy += 1;
        }

        GameParam specAccess;
        if((specAccess = GameParams.findParam(gameInfo, "specaccess")) != null) {
            
            gridInfo.addRow(-201);
            addGridRow(gridInfo, dummy, 0,   specAccess.title, 6);
            addGridRow(gridInfo, dummy, 1,   specAccess.text, 3);
            dummy += 1;
        }

        GameParam chat;
        // The chat row is the last optional row, so dummy is not advanced after it.
        if((chat = GameParams.findParam(gameInfo, "gamechat")) != null) {
            gridInfo.addRow(-201);
            addGridRow(gridInfo, dummy, 0, chat.title, 6);
            addGridRow(gridInfo, dummy, 1, chat.text, 3);
        }

        // Outer row 0 holds the parameter grid. Sit-and-go adds its header in row 1 and its grid
        // in row 2, and payouts add rows 3 and 4.
        table = new Grid(new int[] {
            -100, 0 }, new int[0]);
        table.setPreferredSize(font.getHeight());
        setContent(table, null, 800);
        table.selectable = false;
        table.addRow(-201);
        table.setCell(gridInfo, 0, 0);

        if(GameParams.isSitAndGo(gameInfo)) {
            Grid grid2 = createGrid(font.getHeight());
            int k = 0;
            GameParam paraminfo3;
            // k counts rows in the sit-and-go grid, so buy-in and blind time stay contiguous when
            // either is absent.
            if((paraminfo3 = GameParams.findParam(gameInfo, "buyinIndex")) != null) {
                grid2.addRow(-201);
                addGridRow(grid2, k, 0,    paraminfo3.title, 6);
                addGridRow(grid2, k, 1,     paraminfo3.text, 3);
                k++;
            }
            GameParam paraminfo4;
            if((paraminfo4 = GameParams.findParam(gameInfo, "blindtime")) != null) {
                grid2.addRow(-201);
                // Blind time uses a fixed short key as its label rather than the parameter's own
                // title.
                addGridRow(grid2, k, 0,    "_blindtimeshort", 6);
                addGridRow(grid2, k, 1,     paraminfo4.text, 3);
            }

            Label comps = new Label("_sitandgo");
            comps.setFont(ResourceLoader.getFont(1));
            comps.setAlign(3);

            table.addRow(-201);
            table.setCell(comps, 0, 1);
            table.addRow(-201);
            table.setCell(grid2, 0, 2);

            // Payouts are shown only for sit-and-go tables that are not cash games; i1 starts at
            // 3, just after the rows 0–2 already used.
            if(!GameParams.isCashGame(gameInfo)) {
                Grid grid3;
                int i1;

                grid3 = SitAndGoPanel.buildPayoutBoard(gameInfo);
                i1 = 3;
                table.addRow(-201);
                table.setCell(Labels.create("_payouts", font, 3), 0, i1++);
                table.addRow(-201);
                table.setCell(grid3, 0, i1++);
            }
        }

        // Margins are applied to whatever rows exist: 1, 3 or 5 depending on the branches taken.
        for(int row = 0; row < table.getRowCount(); row++)
            table.setCellMargins(0, row, 3, 2, 3, 2);

        return table;
    }

    /**
     * Makes a compact, spacing-free grid with two equal -50 columns and a preferred size of twice
     * the given height.
     */
    private static Grid createGrid(int font) {
        int[] arri = new int[2];
        int[] arri1 = new int[0];
        for(int i = 0; i < arri.length; i++)
            arri[i] = -50;

        Grid grid = new Grid(arri, arri1);
        grid.setCompact(true);

        grid.spacing = 0; 
        grid.setPreferredSize(font << 1);
        return grid;
    }

    /**
     * Delegates unchanged to addRow.
     */
    private static void addGridRow(Grid g, int row, int col, String key, int align) {
        addRow(g, row, col, key, align);
    }

    /**
     * Only command 8 is handled, and it closes the dialog with result 0.
     */
    public final void handleEvent(int i, Widget comp1, Widget comp2) {
        switch(i) {
        case 8:
            close(0);
            break;
        }
    }

    protected final void onSignal(int flags) {
    }
}
