/*
 * Groups one table's player list and settings, and makes a Dealer and a BetManager for it.
 */
package unnamed;

public final class Table
{
	public Dealer dealer;
	public BetManager betManager;
	public ItemList players;
	public GameSettings settings;

	public Table(final ItemList players, final GameSettings settings, final Random random, final Logger logger) {
		this.players = players;
		this.settings = settings;
		this.dealer = new Dealer(random);
		// Must come after players and settings are assigned, because the BetManager constructor
		// reads both.
		this.betManager = new BetManager(this);
	}

	public final ItemList getPlayers() {
		return this.players;
	}

	public final BetManager getBetManager() {
		return this.betManager;
	}

	public final Dealer getDealer() {
		return this.dealer;
	}
}
