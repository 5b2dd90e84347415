package unnamed;

/**
 * The seats of a Table, in seat order (a seat's seatId is its index), and the seat whose turn it
 * is.
 */
public final class ItemList
{
	public Player[] items;
	public int seatCount;
	public Logger logger = Logger.get();
	private int current = -1;

	public ItemList(int seatCount) {
		this.seatCount = seatCount;
		this.items = new Player[seatCount];
		for (int i = 0; i < seatCount; ++i) {
			this.items[i] = new Player(i);
		}
	}

	/**
	 * The seat whose turn it is, or null.
	 */
	public final Player getCurrent() {
		return this.current == -1 ? null : this.items[this.current];
	}

	/**
	 * Gives the turn to the seat at index; -1 gives it to nobody.
	 */
	public final void moveTo(int index) {
		this.current = index;
	}

	/**
	 * The seat at index is the one shown (its cards at the showdown); it gets the turn.
	 */
	public final void select(int index) {
		this.moveTo(index);
	}

	/**
	 * The first seat after index, going round, that is in the hand (state 1); -1 when there is
	 * none other than index.
	 */
	public final int findNext(int index) {
		return this.find(index, 1);
	}

	public final int findPrev(int index) {
		return this.find(index, this.seatCount - 1);
	}

	private int find(int index, int step) {
		for (int i = 1; i <= this.seatCount; ++i) {
			int seat = ((index + i * step) % this.seatCount + this.seatCount) % this.seatCount;
			if (seat != index && this.items[seat].state == 1) {
				return seat;
			}
		}
		return -1;
	}

	public final int indexOf(Player player) {
		for (int i = 0; i < this.items.length; ++i) {
			if (this.items[i] == player) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * Takes the player's seat off the turn; the caller gives the turn on.
	 */
	public final void removePlayer(Player player) {
		if (this.getCurrent() == player) {
			this.current = -1;
		}
	}

	/**
	 * Seats still in the hand (state 1 or 2).
	 */
	public final int countSeated() {
		int count = 0;
		for (int i = 0; i < this.items.length; ++i) {
			if (this.items[i].state == 1 || this.items[i].state == 2) {
				++count;
			}
		}
		return count;
	}

	/**
	 * The hand is over: nobody has the turn.
	 */
	public final void clearTurn() {
		this.current = -1;
	}

	/**
	 * True once the hand is over and nobody has the turn.
	 */
	public final boolean isFinal() {
		return this.current == -1;
	}

	/**
	 * The current seat's move is done: the turn goes to the next seat in the hand.
	 */
	public final void handleLeave(Game game) {
		this.moveTo(this.findNext(this.current));
	}

	/**
	 * While seats wait to join, the turn goes to the next one that has not answered yet, or to
	 * nobody.
	 */
	public final void handleStay(Game game) {
		int next = -1;
		for (int i = 1; i <= this.seatCount && next == -1; ++i) {
			int seat = (this.current + i + this.seatCount) % this.seatCount;
			if (this.items[seat].joinPending) {
				next = seat;
			}
		}
		this.moveTo(next);
	}

	/**
	 * After a seat leaves the hand, fewer than two seats in it end the hand (step 11).
	 */
	public final void prepareSeat(Game game) {
		if (this.countSeated() < 2) {
			game.setStep(11);
		}
	}
}
