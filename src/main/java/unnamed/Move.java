package unnamed;

/**
 * One move of a seat: its type (1000 to 1012, see BetManager.makeMove) and amount.
 */
public final class Move
{
	public int type;
	public long amount;

	public Move(int type, long amount) {
		this.type = type;
		this.amount = amount;
	}
}
