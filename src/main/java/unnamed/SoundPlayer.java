package unnamed;

/**
 * The sound of a player taking or leaving a seat.
 */
public final class SoundPlayer
{
	public static void play()
	{
		Effects.playMove(7);
	}
}
