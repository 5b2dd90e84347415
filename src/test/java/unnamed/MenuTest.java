/*
 * Tests the in-table game menu, GameMenuItems, whose numbered menus 0 to 3 depend on whether the
 * user is seated, owns the table, plays for money or plays a tournament. Tables are joined through
 * TableTest's helpers, which route server lines through App.receive and process table events by
 * hand. What the program sends is checked with sent(), which pushes a marker chat line so that
 * "nothing sent" can be asserted as well. Entries are chosen by action name in the menu's Grid and
 * acted on through handleEvent or onMenuAction. Several tests also check the dialogs this opens
 * and closes, through their numeric ids.
 */
package unnamed;

import static org.junit.Assert.*;
import static unnamed.TableTest.event;
import static unnamed.TableTest.in;

import java.util.Vector;

import org.junit.BeforeClass;
import org.junit.Test;

public class MenuTest {

    /**
     * Same field layout as the lobby lines; the last seat of four holds bot. SNG has admin as
     * owner and adds buy-in, blind time and two payout parameters.
     */
    static final String CASH = "104\thugo\tNew table\tfalse\t,,,bot\tgametype:1:chips;stake:2:10;limit:1:nolimit:_limit:No limit;access:1:public";
    static final String SNG = "109\tadmin\tSit'n'go\ttrue\tzoe,,,bot\tgametype:1:chips;stake:2:500;buyinIndex:2:2:_buyin:500+50;"
            + "limit:1:nolimit:_limit:No limit;blindtime:2:5:_blindtime:5 min;payouts0:2:70;payouts1:2:30";
    static final String RATED = "106\tkai\tRated\tfalse\t,,,bot\tgametype:1:rating;minrating:2:1500";

    @BeforeClass
    public static void setUp() throws Exception {
        TableTest.setUp();
    }

    /** The table joined as the program joins it, its loop stopped; seated at place 0 if asked. */
    static Scene join(String table, String spectators, boolean seated) throws Exception {
        Scene scene = TableTest.join(table, spectators);
        // The seat event with p=0 puts the user at place 0.
        if (seated)
            event(scene, "-1\tp=0\to=false");
        return scene;
    }

    /** The next line the program sent, after a mark sent now (so nothing sent before is missed). */
    static String sent() throws Exception {
        // Sending a marker and reading up to it separates one earlier line from none at all; when
        // nothing else was sent, the marker itself is returned.
        Dialogs.chat(new Integer(0), "mark");
        String line = in.readLine();
        if (!line.equals("CHAT\t0\tmark"))
            assertEquals("CHAT\t0\tmark", in.readLine());
        return line;
    }

    static String actions(Vector items) {
        StringBuffer s = new StringBuffer();
        for (int i = 0; i < items.size(); i++)
            s.append(((MenuEntry) items.elementAt(i)).action).append(' ');
        return s.toString().trim();
    }

    /**
     * The row whose action equals the name becomes selected; with no match the selection stays and
     * that row's entry is returned.
     */
    static MenuEntry entry(GameMenuItems menu, String action) {
        Grid list = (Grid) menu.content;
        for (int i = 0; i < list.getRowCount(); i++)
            if (((MenuEntry) list.getCell(0, i)).action.equals(action))
                list.selected = i;
        return (MenuEntry) list.getCell(0, list.selected);
    }

    static void choose(GameMenuItems menu, String action) {
        entry(menu, action);
        // Event code 10 on the menu's content acts on the selected entry.
        menu.handleEvent(10, menu.content, null);
    }

    static Object field(Object o, Class c, String name) throws Exception {
        // Reads a private field by reflection, such as a MessageDialog's message or a
        // ListContainer's children.
        java.lang.reflect.Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    @Test
    public void theLeftKeyOpensTheMenuWhosePlayersListFollowsTheSpectators() throws Exception {
        Scene scene = join(CASH, "ann", false);
        scene.tableView.step();
        assertEquals("_menu", scene.tableView.leftKey);
        scene.tableView.onSoftKey(0);
        GameMenuItems menu = (GameMenuItems) ErrorDialog.findDialog(121);
        // A spectator at a cash table gets the same menu 0 as a player, minus the buy-in entry.
        assertEquals("_invtplrs _sendmsg _plrsingame", actions(menu.menuItems(0, null)));
        choose(menu, "_plrsingame");
        MessageDialog players = (MessageDialog) ErrorDialog.findDialog(0);
        assertNull(ErrorDialog.findDialog(121));
        // The players dialog lists the seated players, then the marker "_spectators", then each
        // spectator.
        assertEquals("bot _spectators ann", field(players, MessageDialog.class, "message"));
        event(scene, "5\tn=max");
        // While it is open the dialog follows new spectators; once closed, a leaving spectator no
        // longer changes it.
        assertEquals("bot _spectators ann max", field(players, MessageDialog.class, "message"));
        players.close(1);
        event(scene, "6\tn=ann");
        assertEquals("bot _spectators ann max", field(players, MessageDialog.class, "message"));
        // leaving (a game without money) as a spectator goes through leaveTable, which asks to
        // close the table
        scene = join(RATED, "", false);
        scene.tableView.step();
        scene.tableView.onSoftKey(0);
        choose((GameMenuItems) ErrorDialog.findDialog(121), "_leavetable");
        assertEquals("LEAVE\t106", sent());
    }

    @Test
    public void menusFollowTheSeatTheOwnerAndTheGame() throws Exception {
        Scene scene = join(CASH, "", false);
        GameMenuItems menu = new GameMenuItems();
        // Before the seat event, menus 2 and 3 are empty for a spectator.
        assertEquals("", actions(menu.menuItems(2, null)));
        assertEquals("", actions(menu.menuItems(3, null)));
        event(scene, "-1\tp=0\to=false");
        assertEquals("_invtplrs _sendmsg _plrsingame _addjmbuyin", actions(menu.menuItems(0, null)));
        assertEquals("_sitout _gameprops", actions(menu.menuItems(2, null)));
        event(scene, "4\tt=zoe");
        // The owner event names zoe, which adds the profile update entry; menu 1 stays empty
        // either way.
        assertEquals("_sitout _gameprops _updtprof", actions(menu.menuItems(2, null)));
        assertEquals(0, menu.menuItems(1, null).size());

        // a game without money: no buy-in; leaving is in menu 3
        join(RATED, "", true);
        assertEquals("_invtplrs _sendmsg _plrsingame", actions(menu.menuItems(0, null)));
        assertEquals("_leavetable", actions(menu.menuItems(3, null)));

        // a tournament: a spectator has auto-muck alone, a player auto-muck and auto-blind first
        scene = join(SNG, "", false);
        // SNG is a tournament, where the seated player's menu 2 gets auto-muck and auto-blind
        // ahead of the other entries.
        assertTrue(scene.isTournament());
        assertEquals("_automuck", actions(menu.menuItems(2, null)));
        event(scene, "-1\tp=0\to=false");
        assertEquals("_automuck _autoblind _sitout _gameprops", actions(menu.menuItems(2, null)));
        assertEquals("_leavetable", actions(menu.menuItems(3, null)));
    }

    @Test
    public void checkBoxesToggleByTheEntrysOwnActionName() throws Exception {
        Scene scene = join(SNG, "", true);
        scene.autoBlind = true;
        GameMenuItems menu = new GameMenuItems();
        menu.open();
        // Opening the menu sets each check box from the scene's state, so autoBlind=true shows as
        // checked.
        CheckBox blind = (CheckBox) entry(menu, "_autoblind").control;
        assertTrue(blind.isChecked());
        choose(menu, "_autoblind");
        assertFalse(blind.isChecked());
        // Toggling a check box leaves the menu open (still dialog 121) and sends the new value as
        // a PARAM line.
        assertSame(menu, ErrorDialog.findDialog(121));
        assertEquals("PARAM\t109\tautoBlind\tfalse", sent());
        choose(menu, "_automuck");
        assertEquals("PARAM\t109\tautoMuck\ttrue", sent());
        // the server's answer (30) is what the next menu shows
        event(scene, "30\tp=-1\tx=autoMuck:3:true");
        menu.open();
        assertTrue(((CheckBox) entry(menu, "_automuck").control).isChecked());
        // an equal name that is not the entry's own is no check-box action
        menu.onMenuAction(new String("_autoblind"), null);
        assertFalse(blind.isChecked());
        assertEquals("CHAT\t0\tmark", sent());
    }

    @Test
    public void sitOutIsAskedOnlyWhereTheTableAllowsIt() throws Exception {
        Scene scene = join(CASH, "", false);
        GameMenuItems menu = new GameMenuItems();
        // As a spectator sit-out sends nothing; seated, it sends the move for type 1007; after the
        // event with o=true and e=true it sends nothing again.
        menu.onMenuAction("_sitout", null);
        assertEquals("CHAT\t0\tmark", sent());
        event(scene, "-1\tp=0\to=false");
        menu.onMenuAction("_sitout", null);
        assertEquals("MOVE\t104\t" + TableTest.hex(1007, 0), sent());
        event(scene, "-10\tp=0\to=true\te=true");
        menu.onMenuAction("_sitout", null);
        assertEquals("CHAT\t0\tmark", sent());
    }

    @Test
    public void gamePropertiesShowTheTableAndItsConditions() throws Exception {
        Scene scene = join(CASH, "", true);
        // Two hands, with h=7 and h=8 and an end event between them, give 8 as the current and 7
        // as the previous party.
        event(scene, "13\tp=0\tg=1\td=42\th=7");
        event(scene, "14");
        event(scene, "13\tp=0\tg=1\td=43\th=8");
        new GameMenuItems().onMenuAction("_gameprops", null);
        GamePropertiesForm form = (GamePropertiesForm) ErrorDialog.findDialog(800);
        String text = texts(form.content);
        assertTrue(text, text.startsWith("_gameprops _tablename New table _tableid 104 _owner hugo _gametype chips _curpid 8 _prevparty 7 "
                + "_gamecnvts _limit No limit _stake 10 _access public"));
        // The form is at least eleven lines of font 1 high.
        assertTrue(form.bounds.h >= 11 * ResourceLoader.getFont(1).getHeight());
        form.onSoftKey(1);
        assertNull(ErrorDialog.findDialog(800));

        // a Sit'n'go of admin's: no owner; its buy-in, blind time and payouts
        join(SNG, "", true);
        new GameMenuItems().onMenuAction("_gameprops", null);
        text = texts(ErrorDialog.findDialog(800).content);
        // Without hand events the two party values are empty, leaving two spaces after each label.
        assertTrue(text, text.indexOf("_owner") < 0 && text.indexOf("_curpid  _prevparty  ") > 0);
        assertTrue(text, text.endsWith("_sitandgo _buyin 500+50 _blindtimeshort 5 min _payouts 1 _place 70% 2 _place 30% "));
    }

    /** The texts of the labels in w, in order. */
    static String texts(Widget w) throws Exception {
        if (w instanceof Label)
            return ((Label) w).text + " ";
        String s = "";
        if (w instanceof Grid)
            for (int r = 0; r < ((Grid) w).getRowCount(); r++)
                for (int c = 0; c < 2; c++)
                    s += ((Grid) w).getCell(c, r) == null ? "" : texts(((Grid) w).getCell(c, r));
        if (w instanceof ListContainer) {
            Vector children = (Vector) field(w, ListContainer.class, "children");
            for (int i = 0; i < children.size(); i++)
                s += texts((Widget) children.elementAt(i));
        }
        return s;
    }

    @Test
    public void theOwnerUpdatesTheProfileAndTheTableTellsIt() throws Exception {
        Scene scene = join(CASH, "", true);
        event(scene, "4\tt=zoe");
        new GameMenuItems().onMenuAction("_updtprof", null);
        // Asking for the profile form first sends a PARAMS request; the reply below carries the
        // parameter descriptions.
        assertEquals("PARAMS\t11\tupdate", sent());
        App.receive(Strings.split("PARAMS\t11\tupdate\tgametype,1,0,_gametype,chips,chips/jagmoney|stake,2,2,_stake,10,10/20|"
                + "stake,2,2,_stake,20,5/20\tmovetime,2,1,_movetime,30,15/30", '\t'));
        DialogPanel form = ErrorDialog.findDialog(101);
        assertEquals("_updtprof", form.title);
        form.onSoftKey(0);
        String update = sent();
        // Confirming sends UPDATE with the table's current stake of 10.
        assertTrue(update, update.startsWith("UPDATE\t104\tgametype:1:chips;") && update.indexOf("stake:2:10") > 0);
        // The table info event closes the form, tells the user, and stores the new stake of 20.
        event(scene, "3\ti=\t104\tzoe\tNew table\tfalse\tzoe,,,bot\tgametype:1:chips;stake:2:20");
        assertNull(ErrorDialog.findDialog(101));
        assertEquals("_prflupdatedmsg", field(ErrorDialog.findDialog(0), MessageDialog.class, "message"));
        assertEquals(new Integer(20), GameParams.getInt(scene.tableInfo.params, "stake"));
    }

    @Test
    public void comingUpJoinsEachWaitingTableOnceAndCommandScreenGoesBack() throws Exception {
        ErrorDialog.showScreen(App.lobbyScreen, true, null, true);
        // WAITING names two tables, kept in App.pendingTableIds, and shows a command screen with
        // id 108 under a dialog without a right key.
        App.receive(Strings.split("WAITING\t101\t105", '\t'));
        assertEquals(2, App.pendingTableIds.size());
        Widget command = ErrorDialog.getCurrent();
        assertEquals(108, command.getId());
        DialogPanel dialog = ErrorDialog.findDialog(0);
        assertNull(dialog.rightKey);
        dialog.onSoftKey(0);
        // Confirming joins the tables in the order given and clears the list to null.
        assertEquals("JOIN\t101\t\tzoe", in.readLine());
        assertEquals("JOIN\t105\t\tzoe", in.readLine());
        assertNull(App.pendingTableIds);
        // A second confirmation finds no list and sends nothing, so each table is joined once.
        new TableComeUpDialogListener().handleEvent(2, dialog, dialog);
        assertEquals("CHAT\t0\tmark", sent());
        // any soft key of the command screen goes back to the lobby
        command.onSoftKey(1);
        assertSame(App.lobbyScreen, ErrorDialog.getCurrent());

        // the reload dialog lays the screen out again on action 2 only
        App.lobbyScreen.bounds.h = 5;
        // Action 7 leaves the height of 5 alone; only action 2 lays the screen out again.
        new ReloadDialogListener().handleEvent(7, null, null);
        assertEquals(5, App.lobbyScreen.bounds.h);
        new ReloadDialogListener().handleEvent(2, null, null);
        assertTrue(App.lobbyScreen.bounds.h > 5);
    }
}
