/*
 * Pairs a seat count with the settings for a table.
 */
package unnamed;

public final class TableConfig
{
	public int seatCount;
	public GameSettings settings;
}
