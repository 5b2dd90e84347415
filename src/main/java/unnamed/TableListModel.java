/*
 * Supplies column widths, header labels, per-row cell widgets and a hint text for the table list
 * shown by TableListPanel. Icon columns use frames of one shared image whose width sets the width
 * of columns 0 and 5; the other columns are labels filled from TableInfo and its GameParams.
 */
package unnamed;

public class TableListModel {

    /**
     * Panel this model belongs to; held but not read in this class.
     */
    TableListPanel owner;

    int[] rightMargins;
    private Sprite iconImage;
    /**
     * Six entries each, one per column; indexing beyond column 5 is outside these arrays.
     */
    protected int[] leftMargins;
    public int width;

    public TableListModel(TableListPanel owner) {
        this.owner = owner;
        iconImage = ResourceLoader.getImage(23);

        // Columns 0 and 5 hold one icon frame each, so their width is taken from the image width.
        width = iconImage.getWidth();

        leftMargins = new int[]{0, 0, 0, 0, 0, 0};
        rightMargins = new int[]{0, 0, 0, 0, 0, 0};
    }

    public int[] getColumnWidths() {
        return new int[]{width, -20, -200, -200, -201, width};
    }

    public final int getLeftMargin(int i) {
        return leftMargins[i];
    }

    /**
     * Builds the row spec for the table: one entry per row, each set to -201, e.g. length 3 gives
     * {-201, -201, -201}.
     */
    public static int[] filledArray(int length) {

        int[] rv = new int[length];
        for (int i = 0;
             i < rv.length;
             i++) {

            rv[i] = -201;
        }
        return rv;
    }

    public static Label newLabel(BitmapFont f, String s) {
        Label rv = new Label(s);
        rv.setFont(f);
        return rv;
    }

    /**
     * Header widgets for columns 1 to 4; columns 0 and 5 get null, so the icon columns have no
     * header text.
     */
    public Widget createColumn(int col) {
        BitmapFont f =
                ResourceLoader.getFont(0);

        Label label = null;

        switch (col) {
            case 1:
                label = newLabel(f, "_owner");
                break;
            case 2:
                label = newLabel(f, (App.isMoneyGame()
                        ? "_bet" : "_rating"));
                break;
            case 3:
                label = newLabel(f, "_time");
                break;
            case 4:
                label = newLabel(f, "_players");
                break;
        }

        return label;
    }

    /**
     * Lists the names of seated players with non-empty names separated by single spaces, or _empty
     * when none qualify, then appends minplayers if set. Example: names a, null and b with
     * minplayers 2 give "_players: a b; _minplayers: 2".
     */
    public String describe(TableInfo info) {
        StringBuffer serverMsg = new StringBuffer();

        StringBuffer playerStr = new StringBuffer();
        int count = 0;
        for (int i = 0;
             i < info.seats.length;
             i++) {
            if ((info.seats[i].player == null)
                    || (info.seats[i].player.name == null)
                    || (info.seats[i].player.name.length()
                    <= 0)) {
                continue;
            }

            playerStr.append(
                    info.seats[i].player.name);
            playerStr.append(
                    " ");
            count++;
        }

        if (count == 0) {
            serverMsg.append("_empty");
        } else {
            serverMsg.append("_players: ");
            serverMsg.append(
                    playerStr.toString().trim());
        }

        Integer mu = GameParams.getInt(info.params, "minplayers");
        if (mu != null) {
            serverMsg.append("; _minplayers: "
                    + mu);
        }

        return serverMsg.toString();
    }

    /**
     * Each call returns a new widget: icons for columns 0 and 5, a label for the rest.
     */
    public Widget createCell(
            TableInfo info,
            int col) {

        Label label;

        String text = "";
        label = new Label((byte) 0);
        label.setFont(
                ResourceLoader.getFont(1));
        label.setAlign(6);

        switch (col) {
            case 1:
                label.setLabel(info.ownerName);
                return label;

            case 0:
                IconWidget icon = new IconWidget(iconImage);
                icon.setAlign(6);
                icon.setFrame(0);
                // Frame 0 is the default; protected tables use frame 2 and invited ones frame 1,
                // and any other access value keeps frame 0.
                String access = GameParams.getString(
                        info.params,
                        "access");
                if (access != null) {
                    if (access.equals(
                            "protected")) {

                        icon.setFrame(2);

                    } else if (access.equals("invited")) {
                        icon.setFrame(1);
                    }
                }
                return icon;

            // Rating tables show minrating, money and chip tables show stake, ordinary tables show
            // a dash; an unlisted type leaves the text empty, and a missing number shows ERROR.
            case 2:
                String type =
                        GameParams.getGameType(info.params);
                Integer stake;

                if (type.equals("rating")) {
                    stake = GameParams.getInt(
                            info.params,
                            "minrating");
                    if (stake != null) {
                        text = String.valueOf(stake.intValue());
                    } else {
                        text = "ERROR";
                    }
                } else if (type.equals("jagmoney")
                        || type.equals("chips")) {
                    stake = GameParams.getInt(
                            info.params,
                            "stake");
                    if (stake != null) {
                        text = String.valueOf(stake.intValue());
                    } else {
                        text = "ERROR";
                    }
                } else if (type.equals("ordinary")) {
                    text = "-";
                }

                label.setLabel(text);
                break;

            case 3:
                label.setLabel(GameParams.getTimeText(info.params));
                break;
            case 4:
                // Occupied seats over total seats, e.g. 6 seats with 2 free shows "4/6".
                label.setLabel((info.seatCount.intValue() - info.freeSeats.intValue())
                        + "/" + info.seatCount);
                break;

            case 5:
                icon = new IconWidget(iconImage);
                icon.setAlign(6);

                // Running tables show frame 3, the rest frame 4.
                if (info.running) {
                    icon.setFrame(3);
                } else {
                    icon.setFrame(4);
                }
                return icon;
        }

        return label;
    }

}
