package unnamed;

/**
 * The user is at a table: its info.
 */
public final class GameContext extends AppContext
{
	public final TableInfo table;

	public GameContext(TableInfo table)
	{
		this.table = table;
	}
}
