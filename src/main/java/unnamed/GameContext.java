package unnamed;

/**
 * The user is at a table: its info.
 */
public final class GameContext extends AppContext
{
	public final TableInfo table;
	/** The hand in play, -1 for none. */
	public long currentPartyId;

	public GameContext(TableInfo table)
	{
		this.table = table;
		currentPartyId = table.partyId == null ? -1 : table.partyId.longValue();
	}
}
