package unnamed;

import java.util.Vector;

/**
 * Interface for the table listener.
 */
public interface TableListener
{
	/**
	 * This method is called, whenever the spectators of the table change.
	 */
	public void onSpectatorsUpdated(Vector spectators);
	
}
