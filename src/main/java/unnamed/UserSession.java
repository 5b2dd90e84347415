package unnamed;

/**
 * The user of this program.
 */
public final class UserSession
{
	public static String getUserName()
	{
		return Client.playerName;
	}
}
