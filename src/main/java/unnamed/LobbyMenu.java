package unnamed;

/**
 * The lobby's screen (the table list under a Menu soft key) and the menu it opens: the table
 * filter, a new game and a quick game. A choice asks the server for its definitions; App opens
 * the form when they come.
 */
final class LobbyMenu extends DialogPanel {

    private static final String[] ITEMS = {"_tablesfilter", "_gamecreation", "_fstgm"};
    private static final String[] KINDS = {"filter", "create", "quick"};
    private final Grid menu;

    LobbyMenu(Widget lobby) {
        content = lobby;
        leftKey = "_menu";
        menu = null;
    }

    private LobbyMenu() {
        menu = new Grid(new int[]{-100}, new int[]{-201, -201, -201});
        menu.selectable = true;
        for (int i = 0; i < ITEMS.length; i++)
            menu.setCell(new Label(ITEMS[i]), 0, i);
        Session.setStatus(-11);
        setContent(menu, "_menu", 120);
        layoutContent();
        computeBounds();
    }

    public void handleEvent(int eventType, Widget widget, Widget child) {
        if (menu == null && eventType == 7) {
            ErrorDialog.showDialog(new LobbyMenu());
        } else if (menu != null && eventType == 8) {
            close(0);
        } else if (menu != null && (eventType == 7 || eventType == 10)) {
            close(1);
            Dialogs.requestParams(new Integer(11), KINDS[menu.selected]);
        }
    }
}
