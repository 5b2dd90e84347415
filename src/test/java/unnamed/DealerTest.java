/*
 * Checks the dealer in two ways. A reset must shuffle a full 52-card deck in an order fixed by the
 * Random seed. Hole cards must go only to some seat states, and the flop, turn and river must then
 * make a five-card board in deal order.
 */
package unnamed;

import static org.junit.Assert.*;

import java.util.Hashtable;
import java.util.Vector;

import org.junit.Test;

public class DealerTest
{
	/**
	 * Deals count turns and writes the first card of each as suit/rank, so two dealers' orders can
	 * be compared as strings.
	 */
	private static String order(Dealer dealer, int count) {
		StringBuffer buffer = new StringBuffer();
		Vector dealt = new Vector();
		for (int i = 0; i < count; ++i) {
			dealt.addElement(dealer.dealTurn().firstElement());
		}
		for (int i = 0; i < dealt.size(); ++i) {
			Card card = (Card) dealt.elementAt(i);
			buffer.append(card.suit).append('/').append(card.rank).append(' ');
		}
		return buffer.toString();
	}

	@Test
	public void resetShufflesAFullDeckTheSameForTheSameSeed() {
		Dealer dealer = new Dealer(new Random(42));
		dealer.reset();
		Hashtable seen = new Hashtable();
		// 52 river deals after one reset must give 52 distinct cards, each with rank 2 to 14 and
		// suit 0 to 3.
		for (int i = 0; i < 52; ++i) {
			Card card = (Card) dealer.dealRiver().firstElement();
			assertTrue(card.rank >= 2 && card.rank <= 14 && card.suit >= 0 && card.suit < 4);
			seen.put(card.suit + "/" + card.rank, card);
		}
		assertEquals(52, seen.size());
		assertEquals(52, dealer.dealtCards.size());

		Dealer first = new Dealer(new Random(5));
		Dealer second = new Dealer(new Random(5));
		first.reset();
		second.reset();
		String a = order(first, 52);
		assertEquals(a, order(second, 52));
		// The shuffled order must not begin with one suit's four lowest ranks in a row.
		assertFalse(a.startsWith("0/2 0/3 0/4 0/5"));
		first.reset();
		assertEquals(0, first.dealtCards.size());
	}

	@Test
	public void dealsHoleCardsThenTheBoard() {
		Table table = new Table(new ItemList(6), new GameSettings(), new Random(3), Logger.get());
		Game game = new Game(table, 1);
		// Only seats 0 and 2, in states 1 and 2, get two hole cards. dealtCards stays empty, so it
		// holds only the board.
		int[] states = { 1, 0, 2, 3, 4, 5 };
		for (int i = 0; i < states.length; ++i) {
			table.players.items[i].state = states[i];
		}
		table.dealer.reset();
		Hashtable hands = table.dealer.dealHoleCards(game);
		assertEquals(2, hands.size());
		assertEquals(2, ((Vector) hands.get(table.players.items[0])).size());
		assertEquals(2, ((Vector) hands.get(table.players.items[2])).size());
		assertEquals(0, table.dealer.dealtCards.size());

		assertEquals(3, table.dealer.dealFlop().size());
		Vector turn = table.dealer.dealTurn();
		Vector river = table.dealer.dealRiver();
		Vector board = table.dealer.getDealtCards();
		assertEquals(5, board.size());
		assertSame(turn.firstElement(), board.elementAt(3));
		assertSame(river.firstElement(), board.elementAt(4));
	}
}
