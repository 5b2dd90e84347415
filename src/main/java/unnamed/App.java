package unnamed;

import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * The program's start, and the facade the other classes call. The settings "user" (the player's
 * name) and "server" (host:port of the game server) are system properties.
 */
public class App extends MIDlet {

    public static Logger logger = Logger.get();
    /**
     * Tables whose join the user cancelled; their late answers are not shown.
     */
    public static Vector canceledTables = new Vector();
    public static int filterVersion;
    public static String gameTypeFilter = "chips";
    /**
     * The game type of the last game form confirmed (chips until one is).
     */
    public static String lastGameType = "chips";
    /**
     * The ids (Integer) of the tables where the user is seated and awaited, to come up to
     * (TableComeUpDialogListener); null when there are none left.
     */
    public static Vector pendingTableIds;

    static TableListPanel lobby;
    private static MessageDialog hint;
    /**
     * The lobby's screen (ErrorDialog.createScreen 115), and the table the user has joined.
     */
    static Widget lobbyScreen;
    private static GameTable table;

    protected void startApp() {
        if (lobby != null)
            return;
        Display display = Display.getDisplay(this);
        display.setCurrent(new ErrorDialog());
        Effects.display = display;
        Client.playerName = setting("user", "guest");
        hint = new MessageDialog(null, "");
        hint.color = 0xFFFFFF;
        showTables(null);
        try {
            Dialogs.connect(setting("server", "localhost:7070"), display);
            Dialogs.requestTables(new Integer(11), getTablesFilter(), new Boolean(true), new Integer(filterVersion));
            Dialogs.requestWaiting();
        } catch (IOException e) {
            logger.error("server: " + e);
            MessageDialog error = new MessageDialog("_error", "_noserver");
            error.leftKey = "_ok";
            ErrorDialog.showDialog(error);
        }
    }

    protected void pauseApp() {
    }

    protected void destroyApp(boolean unconditional) {
    }

    private static String setting(String name, String otherwise) {
        String value = System.getProperty(name);
        return value == null || value.length() == 0 ? otherwise : value;
    }

    /**
     * Where the user is: the lobby, or the joined table (a GameContext).
     */
    public static AppContext get() {
        return table == null ? new AppContext() : new GameContext(table.tableInfo);
    }

    public static GameTable getTable() {
        return table;
    }

    /**
     * The joined table with this id (its hash), or null.
     */
    public static GameTable getTable(int hash) {
        return table != null && table.tableInfo.id.intValue() == hash ? table : null;
    }

    /**
     * Back to the screen the current one was shown from, else the lobby.
     */
    public static void goBack() {
        ErrorDialog.showScreen(ErrorDialog.lastScreen != null ? ErrorDialog.lastScreen : lobbyScreen);
    }

    public static void returnToTable() {
        table.tableView.showTable(table);
    }

    public static boolean isMoneyGame() {
        return "jagmoney".equals(gameTypeFilter) || "chips".equals(gameTypeFilter);
    }

    /**
     * The tables asked for: those of the game type chosen, and the stored filter's parameters
     * (GameParamsPanel) but those left at any (-1).
     */
    public static GameDescriptor getTablesFilter() {
        ParamValue type = new ParamValue();
        type.stringValue = gameTypeFilter;
        Vector params = new Vector();
        params.addElement(new GameParam("gametype", type, 1));
        ParamList stored = new ParamList();
        byte[] data = Storage.load(Config.storeName, "1.0.0", getFilterStoreKey());
        try {
            if (data != null)
                stored.read(data);
        } catch (IOException e) {
            logger.error("filter: " + e);
        }
        for (int i = 0; i < stored.params.length; i++)
            if (stored.params[i].type != 2 || stored.params[i].value.integerValue.intValue() != -1)
                params.addElement(stored.params[i]);
        GameDescriptor filter = new GameDescriptor();
        filter.params = new GameParam[params.size()];
        params.copyInto(filter.params);
        return filter;
    }

    /**
     * The record of the stored filter: one for each game type.
     */
    public static String getFilterStoreKey() {
        return "filter." + gameTypeFilter;
    }

    /**
     * Shows the lobby: the table list and, under it, the hint on the selected table.
     */
    static void showTables(Vector rows) {
        lobby = new TableListPanel(rows, true, false, "gametype", gameTypeFilter, hint, true);
        ListContainer screen = new ListContainer();
        screen.add(lobby.table);
        screen.add(hint);
        lobbyScreen = new LobbyMenu(screen);
        ErrorDialog.showScreen(lobbyScreen);
        lobby.visible = true;
        lobby.refreshHint();
    }

    /**
     * Routes one message from the server (see Dialogs).
     */
    static void receive(String[] f) {
        String type = f[0];
        if (type.equals("LIST")) {
            // A list for an older filter is dropped.
            if (Integer.parseInt(f[2]) != filterVersion)
                return;
            Vector rows = new Vector();
            for (int at = 3; at < f.length; at += TableInfo.FIELDS)
                rows.addElement(TableInfo.read(f, at));
            closePleaseWait();
            showTables(rows);
        } else if (type.equals("TABLE")) {
            lobby.onTableUpdated(TableInfo.read(f, 1));
        } else if (type.equals("REMOVED")) {
            TableInfo info = new TableInfo();
            info.id = Integer.valueOf(f[1]);
            lobby.onTableRemoved(info);
        } else if (type.equals("JOINED") || type.equals("REFUSED")) {
            if (canceledTables.removeElement(Integer.valueOf(f[1])))
                return;
            closePleaseWait();
            TableInfo info;
            if (type.equals("REFUSED")) {
                MessageDialog refusal = new MessageDialog("_error", f[2]);
                refusal.leftKey = "_ok";
                refusal.setListener(new ReloadDialogListener());
                ErrorDialog.showDialog(refusal);
            } else if (GameParams.isSitAndGo((info = TableInfo.read(f, 1)).params) && !isSeated(info)) {
                // a Sit'n'go offers its panel; one the user has a seat at opens as a table
                ErrorDialog.showDialog(new SitAndGoPanel(info));
            } else {
                // The table opens to the user as a spectator; the spectators' names follow it.
                if (table != null)
                    table.enabled = false;
                table = new Scene(info);
                Vector spectators = new Vector();
                String[] names = Strings.split(f.length > 1 + TableInfo.FIELDS ? f[1 + TableInfo.FIELDS] : "", ',');
                for (int i = 0; i < names.length; i++) {
                    if (names[i].length() > 0) {
                        PlayerInfo spectator = new PlayerInfo();
                        spectator.name = names[i];
                        spectators.addElement(spectator);
                    }
                }
                table.setSpectators(spectators);
                table.tableView.showTable(table);
            }
        } else if (type.equals("PARAMS")) {
            // Definitions for the filter, a new game or a quick game (see LobbyMenu).
            closePleaseWait();
            ParamSpec[] specs = new ParamSpec[f.length - 3];
            for (int i = 3; i < f.length; i++)
                specs[i - 3] = ParamSpec.parse(f[i]);
            if (f[2].equals("update"))
                lastGameType = GameParams.getGameType(table.tableInfo.params);
            if (f[2].equals("filter"))
                new GameParamsPanel(Client.getScreenWidth() - 20, 0, "_tablesfilter", specs);
            else
                new GameSetupForm(specs, 2, f[2].equals("quick") ? 3 : f[2].equals("update") ? 2 : 1);
        } else if (type.equals("CREATED")) {
            closePleaseWait();
            DialogPanel form = ErrorDialog.findDialog(101);
            if (form != null)
                form.close(1);
        } else if (type.equals("ACCOUNT")) {
            Account.setTotals(Integer.parseInt(f[1]), Integer.parseInt(f[2]));
        } else if (type.equals("EVENT")) {
            GameTable t = getTable(Integer.parseInt(f[1]));
            if (t != null)
                t.queueEvent(TableEvent.read(f));
            // the table's profile changed (3): the update form, if open, is done
            if (t != null && f[2].equals("3"))
                ErrorDialog.closeDialog(101, true);
        } else if (type.equals("CHAT") && getTable(Integer.parseInt(f[1])) != null) {
            table.tableView.showMessage(f[2] + ": " + f[3]);
        } else if (type.equals("WAITING") && f.length > 1) {
            // Tables that wait for the user: come up to them when the dialog is confirmed.
            pendingTableIds = new Vector();
            for (int i = 1; i < f.length; i++)
                pendingTableIds.addElement(Integer.valueOf(f[i]));
            ErrorDialog.showScreen(ErrorDialog.createScreen(108), true, lobbyScreen, true);
            ErrorDialog.showDialog("_info", "_comeupmsg", null, null, new TableComeUpDialogListener(), -1, -1, 0, 0);
        } else if (type.equals("NOSEAT")) {
            // The seat asked for is taken: another one, or another table.
            MessageDialog taken = new MessageDialog("_info", "_placetaken");
            taken.leftKey = "_anotherseat";
            taken.rightKey = "_anothertable";
            taken.setListener(new PlaceDialogListener(getTable(Integer.parseInt(f[1]))));
            ErrorDialog.showDialog(taken);
        } else if (type.equals("CLOSED") && getTable(Integer.parseInt(f[1])) != null) {
            table.enabled = false;
            table = null;
            ErrorDialog.showScreen(lobbyScreen);
        }
        ErrorDialog.refresh();
    }

    private static boolean isSeated(TableInfo info) {
        for (int i = 0; i < info.seats.length; i++)
            if (info.seats[i].player != null && info.seats[i].player.name.equals(Client.playerName))
                return true;
        return false;
    }

    private static void closePleaseWait() {
        DialogPanel wait = ErrorDialog.findDialog(8);
        if (wait != null)
            wait.close(1);
    }
}
