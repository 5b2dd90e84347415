package unnamed;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.StreamConnection;
import javax.microedition.lcdui.Display;

/**
 * The client's requests to the game server, and the reader of what it sends. A message is one
 * line of tab-separated fields, the first naming it. Requests: TABLES owner filter subscribe
 * version, JOIN id password player. Answers: LIST owner version table..., JOINED table,
 * REFUSED id reason. Events: TABLE table (added or changed), REMOVED id. A table is the fields of
 * TableInfo.read. Lines are read on the connection's own thread and passed to App.receive on
 * the UI thread. At a joined table (JOINED table spectators): requests SIT, BUYIN, LEAVE, MOVE
 * (below); answers NOSEAT id, CLOSED id; events EVENT id type fields (see TableEvent). The
 * table's menu adds INVITE, CHAT, PARAM and UPDATE, and WAITING for the tables awaiting the user.
 */
public final class Dialogs implements Runnable {

    private static OutputStream out;
    private static InputStreamReader in;
    static Display display;
    private final String[] message;

    private Dialogs(String[] message) {
        this.message = message;
    }

    static void connect(String server, Display display) throws IOException {
        StreamConnection c = (StreamConnection) Connector.open("socket://" + server);
        in = new InputStreamReader(c.openInputStream(), "UTF-8");
        out = c.openOutputStream();
        Dialogs.display = display;
        new Thread(new Dialogs(null)).start();
    }

    public void run() {
        if (message != null) {
            App.receive(message);
            return;
        }
        try {
            StringBuffer line = new StringBuffer();
            int c;
            while ((c = in.read()) != -1) {
                if (c != '\n') {
                    line.append((char) c);
                } else {
                    display.callSerially(new Dialogs(Strings.split(line.toString(), '\t')));
                    line.setLength(0);
                }
            }
        } catch (IOException e) {
            App.logger.error("connection: " + e);
        }
    }

    private static synchronized void send(String line) {
        try {
            out.write((line + "\n").getBytes("UTF-8"));
            out.flush();
        } catch (IOException e) {
            App.logger.error("send: " + e);
        }
    }

    /**
     * The please-wait dialog (id 8), cancellable when a listener is given.
     */
    private static void showPleaseWait(String message, ActionListener listener) {
        MessageDialog wait = new MessageDialog("_pleasewait", message);
        wait.setId(8);
        if (listener != null)
            wait.rightKey = "_cancel";
        wait.setListener(listener);
        ErrorDialog.showDialog(wait);
    }

    public static void requestTables(Integer owner, GameDescriptor filter, Boolean subscribe, Integer version) {
        showPleaseWait("_loading", null);
        send("TABLES\t" + owner + "\t" + filter + "\t" + subscribe + "\t" + version);
    }

    /**
     * SIT id place: the server seats the user (table event -1) or answers NOSEAT id.
     */
    public static void showSitDown(Integer id, Integer place) {
        send("SIT\t" + id + "\t" + place);
    }

    /**
     * BUYIN id place accepted sitDown: the user's answer to the buy-in asked for at the open
     * table (errorTitle is not sent).
     */
    public static void showBuyInResult(Integer place, Boolean accepted, String errorTitle, boolean sitDown) {
        send("BUYIN\t" + App.getTable().tableInfo.id + "\t" + place + "\t" + accepted + "\t" + sitDown);
    }

    /**
     * LEAVE id: the user stands up from the seat, or leaves the table (answered by CLOSED id).
     */
    public static void closeTable(Integer id) {
        send("LEAVE\t" + id);
    }

    /**
     * WAITING player: answered by WAITING id... with the tables where the player is seated and
     * awaited (none: no ids).
     */
    public static void requestWaiting() {
        send("WAITING\t" + Client.playerName);
    }

    /**
     * INVITE id player: the player is asked to the table (table events 22 accepted, 23 declined).
     */
    public static void invite(Integer id, String player) {
        send("INVITE\t" + id + "\t" + player);
    }

    /**
     * CHAT id text: a message to the table's players, sent to each as CHAT id player text.
     */
    public static void chat(Integer id, String text) {
        send("CHAT\t" + id + "\t" + text);
    }

    /**
     * MOVE owner data: move data (or a built ServerMessage) for the table named by dialogOwner,
     * in hex; PARAM owner name value: a boolean parameter of the user's at that table.
     */
    public static void show(Object dialogOwner, Object message) {
        if (message instanceof GameParam) {
            GameParam p = (GameParam) message;
            send("PARAM\t" + dialogOwner + "\t" + p.name + "\t" + p.value.booleanValue);
            return;
        }
        byte[] data = (byte[]) message;
        StringBuffer hex = new StringBuffer();
        for (int i = 0; i < data.length; i++)
            hex.append(Integer.toHexString((data[i] & 0xFF) | 0x100).substring(1));
        send("MOVE\t" + dialogOwner + "\t" + hex);
    }

    /**
     * PARAMS owner kind: the definitions of the filter, of a new game or of a quick game (kind
     * filter, create or quick), answered by PARAMS owner kind spec... (ParamSpec.parse).
     */
    public static void requestParams(Integer owner, String kind) {
        showPleaseWait("_loading", null);
        send("PARAMS\t" + owner + "\t" + kind);
    }

    /**
     * CREATE owner player descriptor, answered by CREATED owner table.
     */
    public static void showCreate(Integer owner, GameDescriptor descriptor) {
        showPleaseWait("_creating", null);
        send("CREATE\t" + owner + "\t" + Client.playerName + "\t" + descriptor);
    }

    /**
     * QUICK owner player params: a new table from them, answered by CREATED owner table unless
     * dismissed first.
     */
    public static void showQuickCreate(Integer owner, GameParam[] params, ActionListener listener) {
        showPleaseWait("_creating", listener);
        GameDescriptor d = new GameDescriptor();
        d.params = params;
        send("QUICK\t" + owner + "\t" + Client.playerName + "\t" + d);
    }

    /**
     * DISMISS owner: the server drops what it still has pending for owner.
     */
    public static void dismiss(Integer owner) {
        send("DISMISS\t" + owner);
    }

    /**
     * UPDATE id descriptor: new parameters for the user's table.
     */
    public static void update(Integer id, GameDescriptor descriptor) {
        send("UPDATE\t" + id + "\t" + descriptor);
    }

    /**
     * SNGJOIN id stake player and SNGLEAVE id player: the user's place in a Sit'n'go, answered by
     * ACCOUNT jagmoney chips (or REFUSED id reason).
     */
    public static void joinSitAndGo(Integer id, Integer stake) {
        send("SNGJOIN\t" + id + "\t" + stake + "\t" + Client.playerName);
    }

    public static void leaveSitAndGo(Integer id) {
        send("SNGLEAVE\t" + id + "\t" + Client.playerName);
    }

    /**
     * JOIN id password player: with no player given, the user.
     */
    public static void joinTable(Integer id, String password, String playerName, boolean showWait,
                                 ActionListener listener) {
        if (showWait)
            showPleaseWait("_joining", listener);
        send("JOIN\t" + id + "\t" + password + "\t" + (playerName == null ? Client.playerName : playerName));
    }
}
