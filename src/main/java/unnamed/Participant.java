package unnamed;

/**
 * One who takes part in a game; BetManager.makeMove receives the moving seat as this type.
 */
public interface Participant
{
}
