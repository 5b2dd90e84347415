package unnamed;

import java.util.Vector;

/**
 * One seat's player in the betting engine. state: 0 out of the hand, 1 in the hand, 2 all-in,
 * 5 sitting out (3 and 4 are neither dealt nor counted for the highest bet).
 */
public class Player implements Participant, Entity
{
	public int seatId;
	public int state;
	public int role;
	public long bet;
	public long stack;
	public boolean allIn;
	public int lastAction;
	public boolean flagged;
	public boolean waiting;
	public boolean joinPending;
	public boolean leaving;
	public boolean forcedSitOut;
	public boolean revealed;
	public int seatIndex;
	public Vector cards = new Vector();
	/**
	 * The last move shown as a word over the seat (the _wordsbig key), -1 for none.
	 */
	public int wordCode = -1;
	/** Indexes of the cards the player holds (draw games); none here. */
	public Vector heldCards = new Vector();
	/** The best hand with the cards out so far, 2 (high card) to 11 (royal flush), as _handN. */
	public int handRank;
	/** The hand shown at the showdown (as handRank), told once (announced). */
	public int hand;
	public boolean announced;
	public long winAmount;
	/** What the player has in play this hand (stack and bet); 0 when out of it. */
	public long inPlay;
	/** The cards are shown face up. */
	public boolean cardsShown;
	/** The player's time ran out. */
	public boolean held;
	/** Cards kept on the seat after the player has gone. */
	public Vector items = new Vector();
	/** The player's seat in the hand, -1 when not dealt in. */
	public int turnIndex = -1;

	public Player(int seatId) {
		this.seatId = seatId;
	}

	public final boolean isTurn(Game game) {
		return game.table.players.getCurrent() == this;
	}

	public final boolean isCardHeld(int index) {
		return heldCards.contains(new Integer(index));
	}

	public final boolean belongsTo(Game game) {
		return game.table.players.indexOf(this) != -1;
	}

	/**
	 * Rates the best five of the player's cards and the board: sets handRank and returns a score
	 * that orders hands (higher wins, equal splits).
	 */
	public final long rate(Vector board) {
		int[] count = new int[15];
		int[] suits = new int[4];
		Vector all = new Vector();
		for (int i = 0; i < cards.size() + board.size(); ++i) {
			Card c = (Card) (i < cards.size() ? cards.elementAt(i) : board.elementAt(i - cards.size()));
			all.addElement(c);
			count[c.rank]++;
			suits[c.suit]++;
		}
		int[] flush = new int[15];
		int flushSuit = -1;
		for (int s = 0; s < 4; ++s)
			if (suits[s] >= 5)
				flushSuit = s;
		for (int i = 0; i < all.size(); ++i)
			if (((Card) all.elementAt(i)).suit == flushSuit)
				flush[((Card) all.elementAt(i)).rank] = 1;
		// ranks by count, then by rank, each once
		int[] order = new int[7];
		int n = 0;
		for (int c = 4; c >= 1; --c)
			for (int r = 14; r >= 2; --r)
				if (count[r] == c)
					order[n++] = r;
		int c1 = count[order[0]];
		int c2 = n > 1 ? count[order[1]] : 0;
		int top = straightTop(flush);
		if (top > 0)
			return score(top == 14 ? 11 : 10, new int[]{top});
		if (c1 == 4)
			return score(9, new int[]{order[0], highest(order, 1, n)});
		if (c1 == 3 && c2 >= 2)
			return score(8, new int[]{order[0], order[1]});
		if (flushSuit != -1) {
			int[] k = new int[5];
			for (int r = 14, i = 0; i < 5; --r)
				if (flush[r] == 1)
					k[i++] = r;
			return score(7, k);
		}
		if ((top = straightTop(count)) > 0)
			return score(6, new int[]{top});
		if (c1 == 3)
			return score(5, new int[]{order[0], order[1], order[2]});
		if (c1 == 2 && c2 == 2)
			return score(4, new int[]{order[0], order[1], highest(order, 2, n)});
		if (c1 == 2)
			return score(3, new int[]{order[0], order[1], order[2], order[3]});
		return score(2, new int[]{order[0], order[1], order[2], order[3], order[4]});
	}

	private long score(int rank, int[] kickers) {
		handRank = rank;
		long s = rank;
		for (int i = 0; i < 5; ++i)
			s = s * 15 + (i < kickers.length ? kickers[i] : 0);
		return s;
	}

	private static int highest(int[] ranks, int from, int n) {
		int h = 0;
		for (int i = from; i < n; ++i)
			h = Math.max(h, ranks[i]);
		return h;
	}

	/** The top rank of the best five in a row (the ace also low), or 0. */
	private static int straightTop(int[] count) {
		for (int top = 14; top >= 5; --top) {
			int r = top;
			while (r > top - 5 && count[r == 1 ? 14 : r] > 0)
				--r;
			if (r == top - 5)
				return top;
		}
		return 0;
	}

	public final void adjustBet(long amount) {
		this.bet += amount;
	}

	public final void adjustStack(long amount) {
		this.stack += amount;
	}

	public final void afterAction() {
		// 0: no act since the round began (a reveal, say), so no word
		this.wordCode = this.lastAction == 0 ? -1 : this.lastAction;
	}

	public final void clearHand() {
		this.cards.removeAllElements();
		this.revealed = false;
	}

	/**
	 * Sitting in again: the player joins from the next hand.
	 */
	public final void joinGame(Game game) {
		this.forcedSitOut = false;
		this.waiting = false;
		this.joinPending = true;
		this.state = 3;
	}
}
