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

    public static Logger2 logger = Logger2.get();
    /**
     * Tables whose join the user cancelled; their late answers are not shown.
     */
    public static Vector canceledTables = new Vector();
    public static int filterVersion;
    public static String gameTypeFilter = "chips";

    static TableListPanel lobby;
    private static MessageDialog hint;

    protected void startApp() {
        if (lobby != null)
            return;
        Display display = Display.getDisplay(this);
        display.setCurrent(new ErrorDialog());
        Client.playerName = setting("user", "guest");
        hint = new MessageDialog(null, "");
        hint.color = 0xFFFFFF;
        showTables(null);
        try {
            Dialogs.connect(setting("server", "localhost:7070"), display);
            Dialogs.requestTables(new Integer(11), getTablesFilter(), new Boolean(true), new Integer(filterVersion));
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

    public static boolean isMoneyGame() {
        return "jagmoney".equals(gameTypeFilter) || "chips".equals(gameTypeFilter);
    }

    /**
     * The tables asked for: those of the game type chosen.
     */
    public static GameDescriptor getTablesFilter() {
        ParamValue type = new ParamValue();
        type.stringValue = gameTypeFilter;
        GameDescriptor filter = new GameDescriptor();
        filter.params = new GameParam[]{new GameParam("gametype", type, 1)};
        return filter;
    }

    /**
     * Shows the lobby: the table list and, under it, the hint on the selected table.
     */
    static void showTables(Vector rows) {
        lobby = new TableListPanel(rows, true, false, "gametype", gameTypeFilter, hint, true);
        ListContainer screen = new ListContainer();
        screen.add(lobby.table);
        screen.add(hint);
        ErrorDialog.showScreen(screen);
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
            if (type.equals("REFUSED")) {
                MessageDialog refusal = new MessageDialog("_error", f[2]);
                refusal.leftKey = "_ok";
                ErrorDialog.showDialog(refusal);
            } else {
                // The table's screen opens here once GameTable is built.
                logger.log("joined table " + TableInfo.read(f, 1).name);
            }
        }
        ErrorDialog.refresh();
    }

    private static void closePleaseWait() {
        DialogPanel wait = ErrorDialog.findDialog(8);
        if (wait != null)
            wait.close(1);
    }
}
