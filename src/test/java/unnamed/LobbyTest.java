/*
 * Tests the lobby's table list, built from tab-separated table lines that TableInfo.read parses
 * into the rows of a TableListPanel. The panel keeps only rows whose gametype is chips and drops
 * some full or empty tables depending on two flags. It writes each row's cells and, for the
 * selected row, a hint that the anonymous MessageDialog stores in message. The tests follow that
 * list through selection, joining, server answers, updates and removals.
 */
package unnamed;

import static org.junit.Assert.*;

import java.io.BufferedReader;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;

import org.junit.BeforeClass;
import org.junit.Test;

public class LobbyTest {

    @BeforeClass
    public static void device() throws Exception {
        TestDevice.setUp();
    }

    static TableInfo table(String line) {
        // Parsing starts at index 0 because the line holds only the table's own fields, with no
        // command word in front.
        return TableInfo.read(Strings.split(line, '\t'), 0);
    }

    /**
     * Fields are id, owner, name, a flag, the comma-separated seats and the ';'-separated
     * name:type:value parameters; ANNA's six seat slots hold two names, which the list shows as
     * "2/6".
     */
    static final String ANNA = "101\tanna\tA\ttrue\tanna,bob,,,,\tgametype:1:chips;stake:2:50;movetime:2:30;minplayers:2:2";
    static final String HUGO = "104\thugo\tH\tfalse\t,,,,,\tgametype:1:chips;stake:2:10;movetime:2:45";
    static final String DORA = "103\tdora\tD\ttrue\tdora,emil\tgametype:1:chips;stake:2:100";
    static final String KAI = "106\tkai\tK\tfalse\tkai,,\tgametype:1:rating;minrating:2:1500";

    String message;
    /**
     * Overrides setMessage to keep the last hint text in message, so a test can read what the
     * panel would have shown.
     */
    MessageDialog hint = new MessageDialog(null, "") {
        public void setMessage(String text) {
            message = text;
        }
    };

    /**
     * Rows keep the order given here; the panel's own filter and sort decide what is shown. It is
     * sized and made visible before refreshHint, so message already holds the hint for row 0.
     */
    TableListPanel lobby(boolean skipEmpty, boolean skipFull, String... lines) {
        Vector rows = new Vector();
        for (int i = 0; i < lines.length; i++)
            rows.addElement(table(lines[i]));
        TableListPanel panel = new TableListPanel(rows, skipEmpty, skipFull, "gametype", "chips", hint, true);
        panel.table.setBounds(0, 0, 240, 300);
        panel.visible = true;
        panel.refreshHint();
        return panel;
    }

    static String text(TableListPanel panel, int col, int row) {
        return ((Label) panel.table.body.getCell(col, row)).text;
    }

    @Test
    public void listShowsMatchingTablesSortedWithTheirColumns() {
        // With the first flag set, full DORA is dropped while empty HUGO stays; rows follow the
        // stake, so hugo (10) comes before anna (50).
        TableListPanel panel = lobby(true, false, ANNA, DORA, KAI, HUGO);
        // dora's table is full, kai's is of another game type.
        assertEquals(2, panel.table.getRowCount());
        assertEquals("hugo", text(panel, 1, 0));
        assertEquals("anna", text(panel, 1, 1));
        assertEquals("50", text(panel, 2, 1));
        assertEquals("30s", text(panel, 3, 1));
        assertEquals("2/6", text(panel, 4, 1));
        assertEquals("_bet", ((Label) panel.table.header.getCell(2, 0)).text);

        // With the flags swapped, one of the three chips tables is left out.
        assertEquals(2, lobby(false, true, ANNA, HUGO, DORA).table.getRowCount());
    }

    @Test
    public void movingTheSelectionShowsTheHint() {
        TableListPanel panel = lobby(true, false, ANNA, HUGO);
        // Row 0 is hugo's empty table, so the first hint has no players.
        assertEquals("_empty", message);
        panel.table.keyPressed(Canvas.DOWN);
        assertEquals("_players: anna bob; _minplayers: 2", message);
    }

    @Test
    public void joinShowsACancellablePleaseWaitAndDropsTheLateAnswer() throws Exception {
        new ErrorDialog();
        BufferedReader in = TestDevice.connect();
        TableListPanel panel = lobby(true, false, ANNA);
        App.lobby = panel;
        Client.playerName = "zoe";

        panel.table.keyPressed(Canvas.FIRE);
        // The join line carries the table id, an empty field and the player's name.
        assertEquals("JOIN\t101\t\tzoe", in.readLine());
        DialogPanel wait = ErrorDialog.findDialog(8);
        // Soft key 1 on the wait dialog (id 8) cancels and puts 101 into App.canceledTables.
        wait.onSoftKey(1);
        assertEquals(new Integer(101), App.canceledTables.lastElement());
        // The late JOINED for a cancelled id takes the id off that list and opens no dialog.
        App.receive(Strings.split("JOINED\t" + ANNA, '\t'));
        assertTrue(App.canceledTables.isEmpty());
        assertNull(ErrorDialog.findDialog(0));

        panel.table.keyPressed(Canvas.FIRE);
        // A refusal replaces the wait dialog with an error dialog.
        App.receive(Strings.split("REFUSED\t101\t_wrongpassword", '\t'));
        assertEquals("_error", ErrorDialog.findDialog(0).title);
        assertNull(ErrorDialog.findDialog(8));
    }

    @Test
    public void updatesRedrawInsertInOrderAndRemove() {
        TableListPanel panel = lobby(true, false, ANNA, HUGO);
        // Row 1 (anna) is selected, so the hint follows anna's updates.
        panel.table.keyPressed(Canvas.DOWN);

        panel.onTableUpdated(table(ANNA.replaceFirst("anna,bob,", "anna,bob,otto")));
        assertEquals("3/6", text(panel, 4, 1));
        assertEquals("_players: anna bob otto; _minplayers: 2", message);

        // Pia's stake of 30 places her between 10 and 50, so anna moves to row 2.
        panel.onTableUpdated(table("109\tpia\tP\tfalse\tpia,,\tgametype:1:chips;stake:2:30"));
        assertEquals("pia", text(panel, 1, 1));
        assertEquals("anna", text(panel, 1, 2));
        assertEquals(3, panel.table.getRowCount());

        // KAI's rating game fails the gametype filter, so its update adds no row.
        panel.onTableUpdated(table(KAI));
        assertEquals(3, panel.table.getRowCount());

        // Six names fill anna's six slots and her row goes; the removed table only needs its id
        // set.
        panel.onTableUpdated(table(ANNA.replaceFirst("anna,bob,,,,", "anna,bob,c,d,e,f")));
        TableInfo gone = new TableInfo();
        gone.id = new Integer(104);
        panel.onTableRemoved(gone);
        assertEquals(1, panel.table.getRowCount());
        assertEquals("pia", text(panel, 1, 0));
    }

    @Test
    public void describeNamesTheSeatedPlayers() {
        TableListModel model = new TableListModel(null);
        // Of the seats ",anna,,bob", seat 2 gets a PlayerInfo with no name set, and the text still
        // lists only anna and bob.
        TableInfo info = table("1\to\tT\tfalse\t,anna,,bob\tstake:2:5");
        info.seats[2].player = new PlayerInfo();
        assertEquals("_players: anna bob", model.describe(info));
        assertEquals("_empty; _minplayers: 3", model.describe(table("2\to\tT\tfalse\t,,\tminplayers:2:3")));
    }

    @Test
    public void matchesRejectsAMissingFilterParameter() {
        // The first line has no gametype parameter, so it is rejected even with both flags off.
        TableListPanel panel = lobby(false, false, "5\to\tT\tfalse\ta,\tstake:2:5", ANNA);
        assertEquals(1, panel.table.getRowCount());
    }
}
