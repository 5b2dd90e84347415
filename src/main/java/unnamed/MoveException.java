package unnamed;

/**
 * A move that the table's engine cannot apply.
 */
public class MoveException extends Exception
{
	public MoveException(String message)
	{
		super(message);
	}
}
