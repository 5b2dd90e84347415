package unnamed;

/**
 * What the user is in (App.get()): the lobby, or a table (GameContext).
 */
public class AppContext
{
}
