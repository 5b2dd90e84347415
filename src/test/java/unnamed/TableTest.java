/*
 * Tests the table scene, Scene, as the program drives it from server lines. join() sends JOINED
 * through App.receive and stops the scene's own loop; event() wraps fields in an EVENT line and
 * drains the scene's queue the way that loop would. Reading the shared reader in checks what the
 * program sends, hex() builds the encoded form of a move, and pixel() renders the view to read one
 * colour. The tests cover seating and buy-in, seat events, timers, parameters, sit-out, a full
 * hand checked against a local Game with the same seed, and how hands are rated.
 */
package unnamed;

import static org.junit.Assert.*;

import java.io.BufferedReader;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;

public class TableTest {

    static final String HUGO = "104\thugo\tNew table\tfalse\t,,,bot\tgametype:1:chips;stake:2:10;movetime:2:45;rake:2:5";
    /**
     * Lines the program sends over the test connection; opened once in setUp and shared with
     * MenuTest.
     */
    static BufferedReader in;

    @BeforeClass
    public static void setUp() throws Exception {
        TestDevice.setUp();
        new ErrorDialog();
        App.lobbyScreen = new ListContainer();
        Client.playerName = "zoe";
        in = TestDevice.connect();
    }

    /** The table joined as the program joins it, its loop stopped: the test passes the events on. */
    static Scene join(String table, String spectators) throws Exception {
        // The lobby is shown first, as when the user joins from the list.
        ErrorDialog.showScreen(App.lobbyScreen, true, null, true);
        App.receive(Strings.split("JOINED\t" + table + "\t" + spectators, '\t'));
        Scene scene = (Scene) App.getTable();
        // The scene's own loop is stopped here, so the events each test feeds in are processed
        // only through event().
        scene.enabled = false;
        Thread.sleep(250);
        return scene;
    }

    /** A table event from the server, routed by App and processed as the table's loop does. */
    static void event(Scene scene, String fields) {
        // App.receive routes the EVENT line to the scene with that id, which queues it.
        App.receive(Strings.split("EVENT\t" + scene.tableId + "\t" + fields, '\t'));
        TableEvent e;
        // Draining until pollEvent returns null handles every event the line queued, in order.
        while ((e = scene.pollEvent()) != null)
            scene.processTableEvent(e);
    }

    static BaseWidget place(Scene scene, int n) {
        return scene.getPlaceByNumber(n);
    }

    static String hex(int type, long amount) {
        // Each byte is masked to 0..255 and given bit 0x100 so toHexString yields three digits;
        // dropping the first keeps two, so byte 5 becomes "105" and then "05".
        byte[] b = Scene.encode(new Move(type, amount));
        StringBuffer s = new StringBuffer();
        for (int i = 0; i < b.length; i++)
            s.append(Integer.toHexString((b[i] & 0xFF) | 0x100).substring(1));
        return s.toString();
    }

    static int pixel(Scene scene, int x, int y) {
        // The view is painted into a 240 by 400 image; the alpha byte is masked off the pixel
        // read.
        Image image = Image.createImage(240, 400);
        scene.tableView.paint(image.getGraphics());
        int[] rgb = new int[1];
        image.getRGB(rgb, 0, 1, x, y, 1, 1);
        return rgb[0] & 0xFFFFFF;
    }

    @Test
    public void joinedTableOffersTheFirstFreeSeatAndFollowsSpectators() throws Exception {
        Scene scene = join(HUGO, "ann");
        assertSame(scene.tableView, ErrorDialog.getCurrent());
        // The seats ",,,bot" give four places, with bot at place 3, and the first free place, 0,
        // is offered.
        assertEquals(4, scene.places.size());
        assertEquals("bot", place(scene, 3).playerName);
        assertSame(scene.places.elementAt(0), scene.getActiveSlot());
        // the offered seat's frame is drawn highlighted (white), the others plain
        assertEquals(0xFFFFFF, pixel(scene, 88, 275));
        assertEquals(0x7F7F7F, pixel(scene, 1, 205));

        assertEquals(1, scene.spectators.size());
        // Spectator names are compared without case: "ANN" is not added again and "Ann" removes
        // ann; an unknown name changes nothing.
        event(scene, "5\tn=ANN");
        event(scene, "5\tn=carl");
        assertEquals(2, scene.spectators.size());
        event(scene, "6\tn=Ann");
        assertEquals("carl", ((PlayerInfo) scene.spectators.elementAt(0)).name);
        event(scene, "6\tn=nobody");
        assertEquals(1, scene.spectators.size());
    }

    @Test
    public void sitDownBuysInAndATakenSeatOffersAnother() throws Exception {
        Scene scene = join(HUGO, "");
        // RIGHT moves the offer to place 1, and FIRE asks for that seat.
        scene.tableView.keyPressed(Canvas.RIGHT);
        scene.tableView.keyPressed(Canvas.FIRE);
        assertEquals("SIT\t104\t1", in.readLine());
        // After the refusal and soft key 0, the offer is back at place 0.
        App.receive(Strings.split("NOSEAT\t104", '\t'));
        ErrorDialog.findDialog(0).onSoftKey(0);
        assertSame(scene.places.elementAt(0), scene.getActiveSlot());

        int free = scene.tableInfo.freeSeats.intValue();
        // Being seated sets currentPlace and seatedPlace and takes one free seat off the table's
        // count.
        event(scene, "-1\tp=1\to=false");
        assertEquals(1, scene.currentPlace);
        assertEquals("zoe", place(scene, 1).playerName);
        assertEquals(free - 1, scene.tableInfo.freeSeats.intValue());
        assertEquals(new Integer(1), scene.tableInfo.seatedPlace);
        // Event 30 stores a buy-in parameter, event 34 opens the buy-in dialog (109), and its soft
        // key 0 sends BUYIN for seat 1.
        event(scene, "30\tp=1\tx=userBuyin:2:200");
        event(scene, "34\tp=1");
        ErrorDialog.findDialog(109).onSoftKey(0);
        assertEquals("BUYIN\t104\t1\ttrue\ttrue", in.readLine());
        assertNull(ErrorDialog.findDialog(109));
        assertSame(scene.tableView, ErrorDialog.getCurrent());
        // The stack of 200 is set by event 31; the response event -6 with r=1 marks the seat
        // ready.
        event(scene, "-9\tb=200");
        event(scene, "31\tp=1\tb=200");
        event(scene, "-6\tr=1");
        assertEquals(200, place(scene, 1).amount);
        assertTrue(place(scene, 1).ready);

        // the seat is given up: the user watches again, and the lobby is one soft key away
        event(scene, "-2");
        assertEquals(-1, scene.currentPlace);
        event(scene, "-6\tr=1");
        assertEquals(free, scene.tableInfo.freeSeats.intValue());
        App.receive(Strings.split("NOSEAT\t104", '\t'));
        // On this refusal soft key 1 returns to the lobby rather than staying at the table.
        ErrorDialog.findDialog(0).onSoftKey(1);
        assertSame(App.lobbyScreen, ErrorDialog.getCurrent());
    }

    @Test
    public void theBuyInIsForTheUsersSeatAfterAnotherPlayerSits() throws Exception {
        Scene scene = join(HUGO, "");
        event(scene, "-1\tp=1\to=false");
        // Yan sitting at place 2 leaves the buy-in on seat 1, the user's own.
        event(scene, "7\tp=2\tn=yan");
        event(scene, "34\tp=1");
        ErrorDialog.findDialog(109).onSoftKey(0);
        assertEquals("BUYIN\t104\t1\ttrue\ttrue", in.readLine());
    }

    @Test
    public void seatEventsKeepTheOccupancyAndTheOffer() throws Exception {
        Scene scene = join(HUGO, "");
        int free = scene.tableInfo.freeSeats.intValue();
        event(scene, "4\tt=zoe");
        assertTrue(scene.isTableOwner());
        // Carl takes place 0, which moves the offer to the next free place, 1.
        event(scene, "7\tp=0\tn=carl");
        assertEquals(1, place(scene, 0).getState());
        assertSame(scene.places.elementAt(1), scene.getActiveSlot());
        // Event 8 also seats a player, but marked as sitting out; two seats are now taken.
        event(scene, "8\tp=1\tn=dora");
        assertTrue(place(scene, 1).sitOut);
        assertEquals(free - 2, scene.tableInfo.freeSeats.intValue());
        event(scene, "9\tp=1");
        assertEquals("", place(scene, 1).playerName);
        event(scene, "31\tp=0\tb=300");
        // Event 28 clears the seat's stack and name.
        event(scene, "28\tp=0");
        assertEquals(0, place(scene, 0).amount);
        assertEquals("", place(scene, 0).playerName);
        event(scene, "35\tp=3\ts=2");
        assertEquals(2, place(scene, 3).status);
        // Event 24 shows an info dialog.
        event(scene, "24\tt=bot");
        assertEquals("_info", ErrorDialog.findDialog(0).title);
        // Event 3 carries a whole table line after "i=" and replaces the table's info, here its
        // name.
        event(scene, "3\ti=\t104\thugo\tRenamed\tfalse\t,,,bot\tgametype:1:chips");
        assertEquals("Renamed", scene.tableInfo.name);
    }

    @Test
    public void timersParametersSitOutAndResponses() throws Exception {
        Scene scene = join(HUGO, "");
        // timer type 1 loads the time on start and zeroes it on stop; type 2 always zeroes it
        event(scene, "25\tp=3\ty=1\tq=5000");
        assertEquals(5000, place(scene, 3).remaining);
        event(scene, "26\tp=3\ty=1\tq=0");
        assertEquals(0, place(scene, 3).remaining);
        event(scene, "25\tp=3\ty=2\tq=5000");
        assertEquals(0, place(scene, 3).remaining);
        // a seat's parameter is replaced by name or appended
        event(scene, "30\tp=3\tx=a:2:1");
        event(scene, "30\tp=3\tx=b:2:2");
        event(scene, "30\tp=3\tx=a:2:3");
        GameParam[] params = scene.tableInfo.seats[3].params;
        assertEquals(2, params.length);
        assertEquals(new Integer(3), params[0].value.integerValue);
        // the blind timer keeps the one before in the table's info, a repeat changes nothing
        scene.setBlindTimer(1200);
        scene.setBlindTimer(1500);
        scene.setBlindTimer(1500);
        assertEquals(new Long(1200), scene.tableInfo.blindTime);
        // while a sit-out is pending the view's sit-out control is left alone
        event(scene, "-1\tp=0\to=false");
        // Between events 38 and 39 the place shows sit-out but the view's sit-out flag is left
        // unchanged.
        event(scene, "38");
        event(scene, "-10\tp=0\to=true\te=true");
        assertTrue(place(scene, 0).sitOut);
        assertFalse(scene.tableView.sitOut);
        event(scene, "39");
        event(scene, "-10\tp=0\to=true\te=true");
        assertTrue(scene.tableView.sitOut);
        // a refused response is shown by the screen
        event(scene, "-6\tr=2\tt=_nomoney");
        assertEquals("_error", ErrorDialog.findDialog(0).title);
        assertFalse(place(scene, 0).ready);
    }

    @Test
    public void aHandFollowsTheSeedAndTheMovesToTheShowdown() throws Exception {
        Scene scene = join(HUGO, "");
        event(scene, "-1\tp=0\to=false");
        event(scene, "31\tp=0\tb=200");
        event(scene, "31\tp=3\tb=200");
        // Event 13 starts a hand with seed d=42; a local Game built with Random(42) and the same
        // stacks of 200 at places 0 and 3 deals player 0 the same two cards.
        event(scene, "13\tp=0\tg=1\td=42");
        Game game = scene.getGame();
        Player hero = scene.getHeroPlayer();
        Game same = new Game(new Table(new ItemList(4), new GameSettings(), new Random(42), null), 1);
        same.start(new long[]{200, 0, 0, 200}, 0);
        for (int i = 0; i < 2; i++) {
            assertEquals(((Card) same.table.players.items[0].cards.elementAt(i)).rank, ((Card) hero.cards.elementAt(i)).rank);
            assertEquals(((Card) same.table.players.items[0].cards.elementAt(i)).suit, ((Card) hero.cards.elementAt(i)).suit);
        }

        event(scene, "27\tp=0\tm=" + hex(1001, 5));
        event(scene, "27\tp=3\tm=" + hex(1000, 10));
        // The first move of 5 leaves the hero 195.
        assertEquals(195, hero.stack);
        assertTrue(hero.isTurn(game));
        // A move the game refuses returns false and is not sent; the accepted one goes out with
        // amount 5, not the 0 asked for.
        assertFalse(scene.sendMove(1003, 5));
        assertTrue(scene.sendMove(1002, 0));
        assertEquals("MOVE\t104\t" + hex(1002, 5), in.readLine());
        event(scene, "27\tp=0\tm=" + hex(1002, 5));
        event(scene, "27\tp=3\tm=" + hex(1004, 0));
        BetManager bets = game.table.betManager;
        assertEquals(3, game.table.dealer.dealtCards.size());
        // After these moves three cards are dealt and the pot is 19 once the rake is taken off.
        assertEquals(19, bets.totalBet() - bets.rake);
        // Painting is only exercised here; the colour is not checked.
        pixel(scene, 0, 0);
        for (int round = 0; round < 3; round++) {
            event(scene, "27\tp=3\tm=" + hex(1004, 0));
            event(scene, "27\tp=0\tm=" + hex(1004, 0));
        }
        // Three more rounds of the same move from both players end in phase 11; the 400 chips
        // brought in are 399 on the stacks, the 19 won having been paid out.
        assertEquals(11, game.phase);
        Player bot = game.table.players.items[3];
        assertEquals(399, hero.stack + bot.stack);
        assertEquals(19, hero.winAmount + bot.winAmount);

        event(scene, "27\tp=3\tm=" + hex(1012, 0));
        assertTrue(((ItemSlot) place(scene, 3)).isRunning());
        pixel(scene, 0, 0);
        try {
            // Encoded type 1011 arriving as a move is refused with a MoveException.
            scene.onMoveData(Scene.encode(new Move(1011, 0)), 3);
            fail();
        } catch (MoveException e) {
            // not a move
        }
        // The end-of-hand event drops the game and clears place 0's target.
        event(scene, "14");
        assertNull(scene.getGame());
        assertNull(place(scene, 0).target);
    }

    @Test
    public void handsAreRatedByTheirBestFive() {
        // The first value of each pair is the suit and the second the rank, 14 being the ace: a
        // same-suit 10 to ace rates 11, an ace-to-5 straight 6, a full house 8 and a lone pair 3.
        assertEquals(11, rank(new int[][]{{0, 14}, {0, 13}, {0, 12}, {0, 11}, {0, 10}, {1, 2}, {2, 3}}));
        assertEquals(6, rank(new int[][]{{0, 14}, {1, 2}, {2, 3}, {3, 4}, {0, 5}, {1, 9}, {2, 9}}));
        assertEquals(8, rank(new int[][]{{0, 9}, {1, 9}, {2, 9}, {0, 4}, {1, 4}, {0, 2}, {0, 3}}));
        assertEquals(3, rank(new int[][]{{0, 9}, {1, 9}}));
        // two pairs of three: the best two, and the best of the rest as kicker
        assertTrue(score(new int[][]{{0, 9}, {1, 9}, {0, 8}, {1, 8}, {0, 7}, {1, 7}, {2, 2}})
                > score(new int[][]{{0, 9}, {1, 9}, {0, 8}, {1, 8}, {0, 6}, {1, 6}, {2, 2}}));
        // A flush outscores a straight even with lower cards.
        assertTrue(score(new int[][]{{0, 2}, {0, 4}, {0, 6}, {0, 8}, {0, 10}})
                > score(new int[][]{{0, 10}, {1, 11}, {2, 12}, {3, 13}, {0, 14}}));
    }

    /**
     * The hand is rated with an empty Vector beside the player's own cards; score returns rate's
     * value and rank reads handRank.
     */
    static long score(int[][] cards) {
        Player p = new Player(0);
        for (int i = 0; i < cards.length; i++)
            p.cards.addElement(Card.create(cards[i][0], cards[i][1]));
        return p.rate(new Vector());
    }

    static int rank(int[][] cards) {
        Player p = new Player(0);
        for (int i = 0; i < cards.length; i++)
            p.cards.addElement(Card.create(cards[i][0], cards[i][1]));
        p.rate(new Vector());
        return p.handRank;
    }
}
