package unnamed;

/**
 * One game at a table: its seats, dealer and bets (table), its game type and the phase it is in.
 */
public final class Game
{
	public Table table;
	public int phase;
	public int gameType;

	public Game(Table table, int gameType) {
		this.table = table;
		this.gameType = gameType;
	}

	/**
	 * The step a move leads to becomes the game's phase.
	 */
	public final void setStep(int step) {
		this.phase = step;
	}
}
