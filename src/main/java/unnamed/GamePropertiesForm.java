package unnamed;

/**
 * Read-only view of the current table: a details section and a conditions section. Only command 8
 * closes it.
 */
public final class GamePropertiesForm extends BaseForm {
    private Panel props;
    private AppContext context;

    public GamePropertiesForm(int options, int captionKey, String caption, AppContext context) {
        super(    options,     captionKey,       caption);
        this.context = context;

        Session.setStatus(-14);
        this.props = new Panel();
        this.props.setScrolling(true);
        this.props.add((ActionListener) this);

        Label comps;
        (comps = new Label("_gameprops")).setBackground(ResourceLoader.getColor(0));
        Panel panel1;
        (panel1 = this.props).layout(gameDetails(this.context), comps);

        Label comps1;
        (comps1 = new Label("_gamecnvts")).setBackground(ResourceLoader.getColor(0));
        Panel panel2 = this.props;
        TableLayout layout = gameConvert(this.context);
        panel2.layout(layout, comps1);

        showPanel(props, null, 800, -14, false);
    }

    private TableLayout gameDetails(AppContext context) {
        TableLayout layout = new TableLayout(new int[] {-40, -60}, new int[0]);

        layout.setPadding();
        layout.setSpacing(0);

        FontSet fontset = ResourceLoader.getColor(1);

        layout.setMargin(fontset.getHeight() << 1);

        // y is the next row. Each row calls nextRow, then places the label in column 0 with align
        // 6 and the value in column 1 with align 3.
        int y = 0;
        layout.nextRow();

        addRow(layout, y, 0, "_tablename", 6);
        addRow(layout, y, 1, ((GameContext)context).table.name, 3);
        ++y;

        layout.nextRow();

        addRow(layout, y, 0, "_tableid", 6);
        addRow(layout, y, 1, ((GameContext)context).table.id.toString(), 3);
        ++y;

        String owner = null;
        // The owner row is left out when the owner is "admin".
        if(!(owner = ((GameContext)context).table.owner).equals("admin")) {
            layout.nextRow();

            addRow(layout, y, 0, "_owner", 6);
            addRow(layout, y, 1, ((GameContext)context).table.owner, 3);
            ++y;
        }

        GameDescriptor desc;
        desc = ((GameContext)context).table.descriptor;
        layout.nextRow();
        addRow(layout, y, 0, "_gametype", 6);
        addRow(layout, y, 1, desc.gameType.value, 3);
        ++y;

        long party;
        party = ((GameContext)context).currentPartyId;
        layout.nextRow();
        addRow(layout, y, 0, "_curpid", 6);
        // -1 means no current party and is shown as an empty value.
        if (party == -1L)
            addRow(layout, y, 1, "", 3);
        else
            addRow(layout, y, 1, String.valueOf(party), 3);
        ++y;

        GameContext ctx;
        // A null previous party id is treated as -1 and shown as empty.
        long party2 = ((ctx = (GameContext)context).table.previousPartyId==null)? -1L : ctx.table.previousPartyId.longValue();
        layout.nextRow();
        addRow(layout, y, 0, "_prevparty", 6);
        if (party2 == -1L)
            addRow(layout, y, 1, "", 3);
        else
            addRow(layout, y, 1, String.valueOf(party2), 3);

        layout.setGaps(3, 2, 3, 2);
        return layout;
    }

    private static void addRow(TableLayout g, int row, int col, String key, int align) {
        TextField field;
        (field = new TextField(key)).setBackground(ResourceLoader.getColor(1));
        Widget field2 = field;
        field2.setAlign(align);
        g.place(field2, col, row);
        // Only the label column gets the extra cell gap.
        if(col == 0)
            g.setCellGaps(0, row, 5, 0, 0, 0);
        LayoutHelper.apply(g, col, row);
    }

    private TableLayout gameConvert(AppContext context) {
        TableLayout table = null;

        FontSet font = ResourceLoader.getColor(1);

        Grid gridInfo = createGrid(font.getHeight());
        GameDescriptor gameInfo = ((GameContext)context).table.descriptor;

        GameParam limitInfo;
        gridInfo.setMinSize(-201);

        // limit is read without a null check, so the descriptor must carry it. The rows after it
        // are optional and are skipped when absent.
        limitInfo = ParamSupport.find(gameInfo, "limit");
        addGridRow(gridInfo, 0, 0, limitInfo.label,6);
        addGridRow(gridInfo, 0, 1, limitInfo.value,3);
        // dummy is the next free row. The extra party row is fixed at row 1 because limit takes
        // row 0.
        int dummy = 1;


        String party;
        if((party = Party.getExtraValue(gameInfo)) != null) {
            gridInfo.setMinSize(-201);
            addGridRow(gridInfo, 1, 1, party, 3);
            addGridRow(gridInfo, 1, 0, Party.getExtraLabel(gameInfo), 6);
            dummy += 1;
        }

        GameParam access;
        if((access = ParamSupport.optional(gameInfo, "access")) != null) {
            gridInfo.setMinSize(-201);
            
            addGridRow(gridInfo, dummy, 0,   access.label, 6);
            addGridRow(gridInfo, dummy, 1,   access.value, 3);
            dummy += 1;
        }

        GameParam specAccess;
        if((specAccess = ParamSupport.optional(gameInfo, "specaccess")) != null) {
            
            gridInfo.setMinSize(-201);
            addGridRow(gridInfo, dummy, 0,   specAccess.label, 6);
            addGridRow(gridInfo, dummy, 1,   specAccess.value, 3);
            dummy += 1;
        }

        GameParam chat;
        if((chat = ParamSupport.optional(gameInfo, "gamechat")) != null) {
            gridInfo.setMinSize(-201);
            addGridRow(gridInfo, dummy, 0, chat.label, 6);
            addGridRow(gridInfo, dummy, 1, chat.value, 3);
        }

        table = new TableLayout(new int[] {
            -201, -201 }, new int[0], true);
        table.setMargin(font.getHeight());
        setContent(table);
        table.inner.setVisible(true);
        table.nextRow();
        table.place(gridInfo, 0, 0);

        // Sit-and-go tables add a title in row 1 and their grid in row 2. Payouts take rows 3 and
        // 4 unless it is a cash game.
        if(Party.isSitAndGo(gameInfo)) {
            Grid grid2 = createGrid(font.getHeight());
            int k = 0;
            GameParam paraminfo3;
            if((paraminfo3 = ParamSupport.find(gameInfo, "buyinIndex")) != null) {
                grid2.setMinSize(-201);
                addGridRow(grid2, k, 0,    paraminfo3.label, 6);
                addGridRow(grid2, k, 1,     paraminfo3.value, 3);
                k++;
            }
            GameParam paraminfo4;
            if((paraminfo4 = ParamSupport.find(gameInfo, "blindtime")) != null) {
                grid2.setMinSize(-201);
                addGridRow(grid2, k, 0,    "_blindtimeshort", 6);
                addGridRow(grid2, k, 1,     paraminfo4.value, 3);
            }

            Label comps = new Label("_sitandgo".toString());
            Widget comps1 = comps;
            comps.setBackground(ResourceLoader.getColor(1));
            Label label2 = (Label)comps1;
            comps1.setAlign(3);

            table.nextRow();
            table.place(label2, 0, 1);
            table.nextRow();
            table.place(grid2, 0, 2);

            if(!ParamSupport.isCashGame(gameInfo)) {
                Grid grid3;
                int i1;

                grid3 = PayoutTables.build(gameInfo);
                i1 = 3;
                table.nextRow();
                table.place(PayoutRows.build("_payouts", font, 3), 0, i1++);
                table.nextRow();
                table.place(grid3, 0, i1++);
            }
        }

        // Gaps are set after all rows are placed so they cover every row, whichever sections were
        // added.
        for(int row = 0; row < table.rowCount(); row++)
            table.setCellGaps(0, row, 3, 2, 3, 2);

        return table;
    }

    /**
     * Two columns of -50 each, with a margin of twice the font height.
     */
    private static Grid createGrid(int font) {
        int[] arri = new int[2];
        int[] arri1 = new int[0];
        for(int i = 0; i < arri.length; i++)
            arri[i] = -50;

        Grid grid = new Grid(arri, arri1);
        grid.setSpacing(true);

        grid.gap = 0; 
        grid.setMargin(font << 1);
        return grid;
    }

    private static void addGridRow(Grid g, int row, int col, String key, int align) {
        Label label;
        (label = new Label(key)).setBackground(ResourceLoader.getColor(1));
        Widget label2 = label;
        label2.setAlign(align);
        g.place(label2, col, row);
        if(col == 0)
            g.setCellGaps(0, row, 5, 0, 0, 0);
        LayoutHelper.applyGrid(g, col, row);
    }

    public final void onAction(int i, Widget comp1, Widget comp2) {
        switch(i) {
        case 8: // '\b'
            close(0);
            break;
        }
    }

    protected final void onSignal(int flags) {
    }
}
