/*
 * Drives the client's forms end to end on a test device. PARAMS lines given to App.receive open
 * the filter, create and quick forms, and key presses and soft keys work them. Each line the
 * client sends is read back from the connection and compared. A JOINED line opens a sit-and-go
 * panel, which follows ACCOUNT lines. connect runs once for the class, and clear runs before each
 * test to remove the opened dialogs and restore the filter and game type.
 */
package unnamed;

import static org.junit.Assert.*;

import java.io.BufferedReader;

import javax.microedition.lcdui.Canvas;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

public class FormsTest {

    /**
     * Specs are comma-separated fields joined by '|'. GAMETYPE offers chips or rating, with stake
     * and minrating choices whose -1 is labelled _any.
     */
    static final String GAMETYPE = "gametype,1,0,_gametype,chips,chips/rating"
            + "|stake,2,2,_stake,-1,-1=_any/10/50|minrating,2,2,_minrating,-1,-1=_any/1500";
    static final String TYPE = "gametype,1,0,_gametype,chips,chips";
    static final String MIN = "minplayers,2,2,_minplayers,-1,-1=_any/2/3/4/5/6";
    static final String MAX = "maxplayers,2,2,_maxplayers,-1,-1=_any/2/3/4/5/6";
    static final String ACCESS = "access,1,2,_access,public,public/protected||password,1,3,_password,,";
    /**
     * A table in TableInfo's tab-separated form: id 109, owner, name, not running, four seats with
     * only the first taken, then the params.
     */
    static final String SNG = "109\tolga\tS\tfalse\tolga,,,\tgametype:1:chips;stake:2:500;buyinIndex:2:2:_buyin:500+50;"
            + "limit:1:nolimit:_limit:No limit;blindtime:2:5:_blindtime:5 min;payouts0:2:60;payouts1:2:40";

    /**
     * Reads the lines the client sends over the test connection, one readLine for each request.
     */
    static BufferedReader in;
    /** The game type a fresh start offers (each test class runs in its own JVM). */
    static String startGameType;

    @BeforeClass
    public static void connect() throws Exception {
        TestDevice.setUp();
        new ErrorDialog();
        in = TestDevice.connect();
        Client.playerName = "zoe";
        // Kept so that clear can put back the game type a test may have changed.
        startGameType = App.lastGameType;
    }


    @Before
    public void clear() {
        // These are the dialog ids the tests open. Each is removed until none is left, so
        // duplicates go too.
        int[] ids = {0, 8, 101, 102, 109};
        for (int i = 0; i < ids.length; i++)
            while (ErrorDialog.findDialog(ids[i]) != null)
                ErrorDialog.remove(ErrorDialog.findDialog(ids[i]));
        App.gameTypeFilter = "chips";
        App.lastGameType = startGameType;
    }

    static DialogPanel open(String kind, int id, String... specs) {
        // Builds a PARAMS line of the given kind with one tab-separated field for each spec, feeds
        // it to the client and returns the dialog with that id.
        StringBuffer line = new StringBuffer("PARAMS\t11\t" + kind);
        for (int i = 0; i < specs.length; i++)
            line.append('\t').append(specs[i]);
        App.receive(Strings.split(line.toString(), '\t'));
        return ErrorDialog.findDialog(id);
    }

    /** The value of the focused choice after the keys. */
    static Object keys(DialogPanel form, int... actions) {
        // The focused widget must be a ChoiceInput after the keys, or the cast fails.
        for (int i = 0; i < actions.length; i++)
            form.keyPressed(actions[i]);
        return ((ChoiceInput) Sync.focus).values[((ChoiceInput) Sync.focus).selected];
    }

    @Test
    public void filterIsStoredAskedForAndReadBackAndCancelDropsChanges() throws Exception {
        DialogPanel filter = open("filter", 102, GAMETYPE, MIN);
        // RIGHT turns the game type to rating, and DOWN then RIGHT sets minrating to 1500. The
        // left soft key stores the filter and asks for matching tables.
        assertEquals("rating", keys(filter, Canvas.RIGHT));
        assertEquals(new Integer(1500), keys(filter, Canvas.DOWN, Canvas.RIGHT));
        filter.onSoftKey(0);
        assertNull(ErrorDialog.findDialog(102));
        assertEquals("rating", App.gameTypeFilter);
        assertEquals("TABLES\t11\tgametype:1:rating;minrating:2:1500\ttrue\t0", in.readLine());

        filter = open("filter", 102, GAMETYPE, MIN);
        // Reopening shows the stored 1500. The RIGHT change is dropped by the right soft key, so
        // the third opening still shows 1500.
        assertEquals(new Integer(1500), keys(filter, Canvas.DOWN));
        keys(filter, Canvas.RIGHT);
        filter.onSoftKey(1);
        assertNull(ErrorDialog.findDialog(102));
        assertEquals(new Integer(1500), keys(open("filter", 102, GAMETYPE, MIN), Canvas.DOWN));
    }

    @Test
    public void createAsksForThePasswordThenSendsTheGame() throws Exception {
        DialogPanel form = open("create", 101, TYPE, ACCESS);
        // Protected access with no password is refused with an error dialog, id 0.
        assertEquals("protected", keys(form, Canvas.DOWN, Canvas.RIGHT));
        form.onSoftKey(0);
        assertEquals("_errpassword", message(ErrorDialog.findDialog(0)));
        ErrorDialog.remove(ErrorDialog.findDialog(0));

        form.keyPressed(Canvas.DOWN);
        TextInput password = (TextInput) Sync.focus;
        // Does what TextInput's OK command does: commits the typed text and tells the form with
        // event 9.
        password.field.setString("pw");
        password.field.commit();
        password.notifyListener(9, password);
        form.onSoftKey(0);
        assertEquals("CREATE\t11\tzoe\tgametype:1:chips;access:1:protected;password:1:pw", in.readLine());
        // The CREATED reply closes dialog 8 and the form.
        App.receive(Strings.split("CREATED\t11\t120\tzoe\tT\tfalse\t,,\t", '\t'));
        assertNull(ErrorDialog.findDialog(8));
        assertNull(ErrorDialog.findDialog(101));
    }

    @Test
    public void aFirstChangeInTheGameTypesGroupIsSent() throws Exception {
        // Of the two stake specs only the first, changed from 50 to 100, appears in the line sent.
        DialogPanel form = open("create", 101, "gametype,1,0,_gametype,chips,chips/jagmoney|stake,2,2,_stake,50,10/50/100|stake,2,2,_stake,5,5/10");
        assertEquals(new Integer(100), keys(form, Canvas.DOWN, Canvas.RIGHT));
        form.onSoftKey(0);
        assertEquals("CREATE\t11\tzoe\tgametype:1:chips;stake:2:100", in.readLine());
    }

    static String message(DialogPanel d) throws Exception {
        // message is private in MessageDialog, so it is read by reflection.
        java.lang.reflect.Field f = MessageDialog.class.getDeclaredField("message");
        f.setAccessible(true);
        return (String) f.get(d);
    }

    @Test
    public void quickGameClosesWithItsDialogAndDismissesWhenCancelled() throws Exception {
        DialogPanel form = open("quick", 101, TYPE);
        form.onSoftKey(0);
        assertEquals("QUICK\t11\tzoe\tgametype:1:chips", in.readLine());
        // Cancelling dialog 8 sends DISMISS and closes the form as well.
        ErrorDialog.findDialog(8).onSoftKey(1);
        assertEquals("DISMISS\t11", in.readLine());
        assertNull(ErrorDialog.findDialog(101));

        open("quick", 101, TYPE).onSoftKey(0);
        in.readLine();
        // Without a cancel, the CREATED reply closes both dialogs.
        App.receive(Strings.split("CREATED\t11\t121\tzoe\tQ\tfalse\t,,\t", '\t'));
        assertNull(ErrorDialog.findDialog(101));
        assertNull(ErrorDialog.findDialog(8));
    }

    @Test
    public void sitAndGoShowsTheTableTotalAndJoinsAndLeaves() throws Exception {
        // The total label follows the second ACCOUNT field: 900 with 5000 leaves it at 5000, and
        // 4500 changes it.
        App.receive(Strings.split("ACCOUNT\t1000\t5000", '\t'));
        App.receive(Strings.split("JOINED\t" + SNG, '\t'));
        DialogPanel panel = ErrorDialog.findDialog(109);
        java.lang.reflect.Field total = SitAndGoPanel.class.getDeclaredField("totalLabel");
        total.setAccessible(true);
        assertEquals("5000", ((Label) total.get(panel)).text);
        App.receive(Strings.split("ACCOUNT\t900\t5000", '\t'));
        assertEquals("5000", ((Label) total.get(panel)).text);
        App.receive(Strings.split("ACCOUNT\t900\t4500", '\t'));
        assertEquals("4500", ((Label) total.get(panel)).text);

        panel.onSoftKey(0);
        // Joining sends the 500 stake and keeps the panel open. Leaving sends SNGLEAVE and closes
        // it.
        assertEquals("SNGJOIN\t109\t500\tzoe", in.readLine());
        assertSame(panel, ErrorDialog.findDialog(109));
        panel.onSoftKey(1);
        assertEquals("SNGLEAVE\t109\tzoe", in.readLine());
        assertNull(ErrorDialog.findDialog(109));
    }

    @Test
    public void minAndMaxPlayersFollowEachOtherInBothForms() {
        String[] kinds = {"filter", "create"};
        // 102 - i gives the filter's id 102 and the create form's 101.
        for (int i = 0; i < 2; i++) {
            // min 4 raises max (any) to 4, then max 3 lowers min to 3
            DialogPanel form = open(kinds[i], 102 - i, TYPE, MIN, MAX);
            // DOWN reaches min, and three RIGHTs step from _any through 2 and 3 to 4.
            keys(form, Canvas.DOWN, Canvas.RIGHT, Canvas.RIGHT, Canvas.RIGHT);
            assertEquals(new Integer(4), keys(form, Canvas.DOWN));
            assertEquals(new Integer(3), keys(form, Canvas.LEFT));
            assertEquals(new Integer(3), keys(form, Canvas.UP));
            form.onSoftKey(1);
            // min 2 leaves a max below 2 (any) alone in the filter, not in the game form
            form = open(kinds[i], 102 - i, TYPE, MIN, MAX);
            assertEquals(new Integer(i == 0 ? -1 : 2), keys(form, Canvas.DOWN, Canvas.RIGHT, Canvas.DOWN));
            form.onSoftKey(1);
        }
    }

    @Test
    public void descriptorRoutesByCategoryAndLeavesOutSentinels() throws Exception {
        open("create", 101, "gametype,1,0,_gametype,ordinary,ordinary", "a,2,1,_a,1,1", "b,2,2,_b,2,2",
                "c,2,3,_c,3,3", "z,2,0,_z,4,4", "s,2,2,_s,-2147483648,-2147483648=_none", "h,1,3,,x,")
                .onSoftKey(0);
        // In the expected line b (third field 2) comes before a (1), then c and h (3). z (0) and
        // s, left at Integer.MIN_VALUE, are not sent.
        assertEquals("CREATE\t11\tzoe\tgametype:1:ordinary;b:2:2;a:2:1;c:2:3;h:1:x", in.readLine());
    }

    @Test
    public void payoutBoardStopsAtTheFirstMissingPlace() {
        // Places 0 and 1 make two rows, and the missing place 2 stops the board before payouts3.
        // With no place 0 the board is empty.
        assertEquals(2, SitAndGoPanel.buildPayoutBoard(GameDescriptor.parse("payouts0:2:50;payouts1:2:30;payouts3:2:20")).getRowCount());
        assertEquals(0, SitAndGoPanel.buildPayoutBoard(GameDescriptor.parse("payouts1:2:50")).getRowCount());
    }
}
