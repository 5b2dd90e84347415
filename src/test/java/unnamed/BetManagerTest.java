/*
 * Tests the bet manager by building a three-seat table with build(bettingMode) and making moves
 * through move(), then checking bets, stacks, phases, minRaise and whose turn it is. Each seat
 * starts in state 1 with 1000 chips, blinds are 10 and 20, grace time 20 and rake 5 percent, and
 * seat 0 has the turn. setUp builds mode 1 before each test. Tests that need a clean or mode-0
 * table call build again, because it replaces every field.
 */
package unnamed;

import static org.junit.Assert.*;

import org.junit.Before;
import org.junit.Test;

public class BetManagerTest
{
	private GameSettings settings;
	private Table table;
	private Game game;
	private Player[] seats;

	@Before
	public void setUp() {
		build(1);
	}

	/** A table of three seats in the hand with 1000 each, built as Table builds it. */
	private void build(int bettingMode) {
		settings = new GameSettings();
		settings.setBettingMode(bettingMode);
		settings.setSmallBlind(10);
		settings.setBigBlind(20);
		settings.setGraceTime(20);
		settings.setRakePercent(5);
		table = new Table(new ItemList(3), settings, new Random(7), Logger.get());
		game = new Game(table, 1);
		// seats is the table's own player array, so the state and stack set here are the ones the
		// bet manager reads.
		seats = table.players.items;
		for (int i = 0; i < seats.length; ++i) {
			seats[i].state = 1;
			seats[i].stack = 1000;
		}
		// The reset comes after the stacks are set, and then the turn is given to seat 0.
		table.betManager.reset();
		table.players.moveTo(0);
	}

	private boolean move(int seat, int type, long amount) {
		return table.betManager.makeMove(game, seats[seat], new Move(type, amount));
	}

	@Test
	public void blindsBetAndCallMoveTheTurn() {
		seats[1].role = 2;
		game.phase = 1;
		// In phase 1 seat 0's 20 is taken from its 1000, which leaves 980, and the game moves on
		// to phase 2.
		assertTrue(move(0, 1000, 20));
		assertEquals(20, seats[0].bet);
		assertEquals(980, seats[0].stack);
		assertEquals(2, game.phase);
		assertSame(seats[1], table.players.getCurrent());
		assertEquals(1000, seats[0].wordCode);

		assertTrue(move(1, 1001, 10));
		assertEquals(3, seats[1].role);
		assertTrue(table.betManager.pendingSeats.contains(new Integer(1)));
		assertSame(seats[2], table.players.getCurrent());

		assertTrue(move(2, 1002, 20));
		assertEquals(20, seats[2].bet);
		assertEquals(1002, seats[2].lastAction);
		assertSame(seats[0], table.players.getCurrent());
	}

	@Test
	public void blindPassesOverASittingOutBigBlind() {
		seats[1].role = 2;
		seats[1].state = 5;
		// Seat 1 in state 5 is passed over, so after the blind the turn goes to seat 2.
		move(0, 1000, 20);
		assertSame(seats[2], table.players.getCurrent());
		assertEquals(2, game.phase);
	}

	@Test
	public void betWhileSeatsJoinPutsTheSeatInTheHand() {
		game.phase = 24;
		seats[1].state = 3;
		seats[1].joinPending = true;
		// A joining seat in state 3 that bets in phase 24 is expected to join the hand: state 1,
		// role 0, no longer pending.
		move(1, 1001, 10);
		assertEquals(1, seats[1].state);
		assertFalse(seats[1].joinPending);
		assertEquals(0, seats[1].role);
	}

	@Test
	public void raiseInModeOneSetsExtraTime() {
		move(0, 1001, 100);
		// Seat 0 opens with 100 and seat 1 raises to 300, so the expected minRaise is the
		// difference, 200.
		move(1, 1003, 300);
		assertEquals(300, seats[1].bet);
		assertEquals(200, table.betManager.minRaise);
		assertEquals(1003, seats[1].lastAction);
		assertSame(seats[2], table.players.getCurrent());
		assertTrue(table.betManager.canRaise());
	}

	@Test
	public void raisesAreLimitedInModeZero() {
		build(0);
		// Mode 0 allows three raises here. After them raisesLeft is 0 and minRaise stays at the 20
		// big blind.
		for (int i = 0; i < 3; ++i) {
			assertTrue(table.betManager.canRaise());
			move(i, 1003, 100 * (i + 1));
		}
		assertEquals(0, table.betManager.raisesLeft);
		assertFalse(table.betManager.canRaise());
		assertEquals(20, table.betManager.minRaise);
		// a raise above the stack gives one raise back before it uses one
		move(0, 1003, 5000);
		assertEquals(0, table.betManager.raisesLeft);
	}

	@Test
	public void checkFoldAndReveal() {
		assertTrue(move(0, 1004, 0));
		assertEquals(1004, seats[0].lastAction);
		assertSame(seats[1], table.players.getCurrent());
		// Seat 1 gets a card and a bet so the fold can be seen clearing both.
		seats[1].cards.addElement(Card.create(0, 2));
		seats[1].bet = 40;
		assertTrue(move(1, 1005, 0));
		assertEquals(0, seats[1].state);
		assertEquals(0, seats[1].cards.size());
		assertEquals(0, seats[1].bet);
		assertSame(seats[2], table.players.getCurrent());
		assertTrue(move(2, 1012, 0));
		assertTrue(seats[2].revealed);
	}

	@Test
	public void foldOfTheLastButOneEndsTheHand() {
		seats[2].state = 0;
		seats[0].bet = 50;
		seats[1].bet = 100;
		// With seat 2 already out, seat 0's fold leaves one seat. The hand ends in phase 11 with
		// no current seat, and seat 0's 50 goes into betAmounts.
		move(0, 1005, 0);
		assertEquals(11, game.phase);
		assertNull(table.players.getCurrent());
		assertTrue(table.players.isFinal());
		assertEquals(50, table.betManager.betAmounts[0]);
	}

	@Test
	public void allInSetsExtraTimeAndLeavesTheTurn() {
		move(0, 1001, 100);
		// Seat 1's all-in of 1000 over seat 0's 100 gives a minRaise of 900, and the move is
		// recorded as 1008.
		assertTrue(move(1, 1006, 1000));
		assertTrue(seats[1].allIn);
		assertEquals(2, seats[1].state);
		assertEquals(0, seats[1].stack);
		assertEquals(1008, seats[1].lastAction);
		assertEquals(900, table.betManager.minRaise);
		assertSame(seats[2], table.players.getCurrent());
		assertFalse(table.betManager.exceedsLimit(seats[2]));
	}

	@Test
	public void sitOutInEachPhase() {
		// Each block rebuilds the table to try 1007 in another phase. In phase 1 with two seats it
		// ends the hand, and in phase 1 with three it passes the blind on. In phase 2 it marks the
		// seat waiting, and in phase 24 it hands the turn to the joining seat.
		game.phase = 1;
		seats[2].state = 0;
		move(1, 1007, 0);
		assertEquals(5, seats[1].state);
		assertTrue(seats[1].forcedSitOut);
		assertEquals(11, game.phase);

		build(1);
		game.phase = 1;
		move(0, 1007, 0);
		assertEquals(2, game.phase);
		assertSame(seats[1], table.players.getCurrent());

		build(1);
		game.phase = 2;
		table.players.moveTo(1);
		move(1, 1007, 0);
		assertTrue(seats[1].waiting);
		assertSame(seats[2], table.players.getCurrent());

		build(1);
		game.phase = 24;
		seats[2].joinPending = true;
		move(0, 1007, 0);
		assertSame(seats[2], table.players.getCurrent());
	}

	@Test
	public void sitInAndStay() {
		seats[1].state = 5;
		seats[1].forcedSitOut = true;
		// 1009 clears the forced sit-out and marks the seat as joining. 1010 then drops that mark
		// and passes the turn to seat 2.
		assertTrue(move(1, 1009, 0));
		assertFalse(seats[1].forcedSitOut);
		assertTrue(seats[1].joinPending);
		seats[2].joinPending = true;
		assertTrue(move(1, 1010, 0));
		assertFalse(seats[1].joinPending);
		assertSame(seats[2], table.players.getCurrent());
	}

	@Test
	public void unknownMoveIsRefused() {
		assertFalse(move(0, 1011, 0));
		// A refused move leaves wordCode at -1.
		assertEquals(-1, seats[0].wordCode);
	}

	@Test
	public void queriesForTheMoveInput() {
		BetManager bets = table.betManager;
		seats[0].bet = 100;
		seats[1].bet = 40;
		seats[1].stack = 80;
		seats[2].state = 4;
		seats[2].bet = 300;
		// getHighestBet is seat 0's 100, while getMaxAllowedBet also counts seat 2's 300 (state
		// 4). The 1100 equals seat 0's stack of 1000 plus its bet of 100.
		assertEquals(100, bets.getHighestBet());
		assertEquals(300, bets.getMaxAllowedBet());
		assertEquals(1100, bets.getMaxOtherTotal(seats[1]));
		assertTrue(bets.canAct(seats[1]));
		assertFalse(bets.canAct(seats[0]));
		bets.minRaise = 50;
		table.players.moveTo(1);
		// 110 to call with a stack of 80: the stack is the minimum, more is cut to it
		assertEquals(80, bets.clampRaise(game, 90));
		assertEquals(-1, bets.clampRaise(game, 70));
		// A call is 60, the highest bet of 100 less seat 1's 40. A fold is 0 whatever amount is
		// given, 1001 and 1000 give the 10 and 20 blinds, and an all-in of 500 is cut to the 80
		// stack.
		assertEquals(60, bets.resolveAmount(game, seats[1], 1002, 0));
		assertEquals(0, bets.resolveAmount(game, seats[1], 1005, 77));
		assertEquals(10, bets.resolveAmount(game, seats[1], 1001, 0));
		assertEquals(20, bets.resolveAmount(game, seats[1], 1000, 0));
		assertEquals(80, bets.resolveAmount(game, seats[1], 1006, 500));
		// 110 is the 60 to call plus the minRaise of 50.
		assertEquals(110, bets.calcMaxAmount(seats[1], 1));
		assertEquals(0, bets.calcMaxAmount(seats[1], 2));
		assertTrue(bets.exceedsLimit(seats[0]));
		// With no current seat no one can act and every raise gives -1.
		table.players.moveTo(-1);
		assertFalse(bets.canAct(seats[1]));
		assertEquals(-1, bets.clampRaise(game, 90));
	}

	@Test
	public void modeZeroTakesTheSmallestBound() {
		build(0);
		BetManager bets = table.betManager;
		seats[0].bet = 200;
		seats[1].bet = 50;
		seats[1].stack = 400;
		bets.timeOffset = 100;
		// In mode 0 both moves come to 250: the 150 to call (200 less 50) plus the timeOffset of
		// 100, which is under both the 400 stack and the 999 asked for.
		assertEquals(250, bets.resolveAmount(game, seats[1], 1003, 999));
		assertEquals(250, bets.resolveAmount(game, seats[1], 1006, 999));
		assertEquals(250, bets.calcMaxAmount(seats[1], 0));
	}

	@Test
	public void allInAmountIsTheStackWhenGraceIsAbove() {
		settings.setGraceTime(5000);
		// With a grace time of 5000 the all-in is the whole 1000 stack, not the 10 given. With
		// grace 0 an amount of -5 gives -1.
		assertEquals(1000, table.betManager.resolveAmount(game, seats[0], 1006, 10));
		settings.setGraceTime(0);
		assertEquals(-1, table.betManager.resolveAmount(game, seats[0], 1006, -5));
	}

	@Test
	public void roundCompletion() {
		BetManager bets = table.betManager;
		// No seat has acted yet, so the round is open. All three checking completes it, and an
		// unmatched 100 reopens it until every seat has bet 100.
		assertFalse(bets.isRoundComplete(game));
		for (int i = 0; i < 3; ++i) {
			seats[i].lastAction = 1004;
		}
		assertTrue(bets.isRoundComplete(game));
		seats[0].bet = 100;
		assertFalse(bets.isRoundComplete(game));
		seats[1].bet = 100;
		seats[2].bet = 100;
		assertTrue(bets.isRoundComplete(game));
		// A seat still on pendingSeats in phase 5 keeps the round open, and phase 24 does too. In
		// phase 0 with every seat in state 2 the round is complete.
		game.phase = 5;
		bets.pendingSeats.addElement(new Integer(2));
		assertFalse(bets.isRoundComplete(game));
		game.phase = 24;
		assertFalse(bets.isRoundComplete(game));
		game.phase = 0;
		for (int i = 0; i < 3; ++i) {
			seats[i].state = 2;
		}
		assertTrue(bets.isRoundComplete(game));
	}

	@Test
	public void movesInPhaseFiveTakeTheSeatOffThePendingList() {
		game.phase = 5;
		BetManager bets = table.betManager;
		bets.pendingSeats.addElement(new Integer(0));
		bets.pendingSeats.addElement(new Integer(1));
		bets.pendingSeats.addElement(new Integer(2));
		seats[2].bet = 10;
		// The call and the check take seats 0 and 1 off the list, and seat 2's fold empties it.
		move(0, 1002, 10);
		move(1, 1004, 0);
		assertEquals(1, bets.pendingSeats.size());
		move(2, 1005, 0);
		assertEquals(0, bets.pendingSeats.size());
	}

	@Test
	public void collectAllBetsReturnsTheUncalledPartAndRakes() {
		BetManager bets = table.betManager;
		bets.rakeEnabled = true;
		// Seats 0 and 1 put in 500 each and seat 2 goes all in for 1000. The uncalled 500 goes
		// back to seat 2, which leaves a total of 1500 and a rake of 75 (5 percent).
		move(0, 1001, 500);
		move(1, 1002, 500);
		move(2, 1006, 1000);
		bets.collectAllBets(game);
		assertEquals(500, bets.betAmounts[2]);
		assertEquals(500, seats[2].stack);
		assertEquals(1500, bets.totalBet());
		assertEquals(75, bets.rake);
		for (int i = 0; i < 3; ++i) {
			assertEquals(0, seats[i].bet);
		}
		// rake is computed again from the whole total, not added to
		seats[0].stack = 0;
		// The two 499s raise the total to 2498, so the rake becomes 2498 * 5 / 100 = 124 with
		// integer division.
		seats[0].bet = 499;
		seats[1].bet = 499;
		bets.collectAllBets(game);
		assertEquals(2498 * 5 / 100, bets.rake);

		// reset empties the pot and the rake, turns the rake off, and sets timeOffset and minRaise
		// back to the 20 big blind.
		bets.reset();
		assertEquals(0, bets.totalBet());
		assertEquals(0, bets.rake);
		assertFalse(bets.rakeEnabled);
		assertEquals(20, bets.timeOffset);
		assertEquals(20, bets.minRaise);
	}
}
