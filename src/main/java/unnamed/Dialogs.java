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
 * the UI thread.
 */
public final class Dialogs implements Runnable {

    private static OutputStream out;
    private static InputStreamReader in;
    private static Display display;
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

    public static void joinTable(Integer id, String password, String playerName, boolean showWait,
                                 ActionListener listener) {
        if (showWait)
            showPleaseWait("_joining", listener);
        send("JOIN\t" + id + "\t" + password + "\t" + playerName);
    }
}
