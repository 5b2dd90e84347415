package unnamed;

import java.util.Vector;

/**
 * One seat's player in the betting engine. state: 0 out of the hand, 1 in the hand, 2 all-in,
 * 5 sitting out (3 and 4 are neither dealt nor counted for the highest bet).
 */
public class Player implements Participant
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

	public Player(int seatId) {
		this.seatId = seatId;
	}

	public final void adjustPot(long amount) {
		this.bet += amount;
	}

	public final void adjustStack(long amount) {
		this.stack += amount;
	}

	public final void afterAction() {
		this.wordCode = this.lastAction;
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
